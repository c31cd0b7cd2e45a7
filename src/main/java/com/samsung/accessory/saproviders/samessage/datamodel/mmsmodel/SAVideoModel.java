package com.samsung.accessory.saproviders.samessage.datamodel.mmsmodel;

import android.content.Context;
import android.net.Uri;

/**
 * A video of a slide, stored as a message part.
 */
public class SAVideoModel extends SARegionMediaModel {
    public SAVideoModel(Context context, Uri uri, SARegionModel region) throws Exception {
        super(context, "video", uri, region);
    }
}
