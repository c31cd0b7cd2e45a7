package com.samsung.accessory.saproviders.samessage.datamodel.mmsmodel;

import android.content.Context;
import android.net.Uri;

/**
 * A sound of a slide, stored as a message part; it is played, not shown in a region.
 */
public class SAAudioModel extends SAMediaModel {
    public SAAudioModel(Context context, Uri uri) throws Exception {
        super(context, "audio", null, null, uri);
    }
}
