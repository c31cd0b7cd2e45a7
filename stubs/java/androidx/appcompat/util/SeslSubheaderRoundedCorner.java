// Stand-in for the vendor androidx fork's SeslSubheaderRoundedCorner: round corners for a list subheader.
package androidx.appcompat.util;

import android.content.Context;

public class SeslSubheaderRoundedCorner extends SeslRoundedCorner {
    public SeslSubheaderRoundedCorner(Context context) {
        super(context);
    }
}
