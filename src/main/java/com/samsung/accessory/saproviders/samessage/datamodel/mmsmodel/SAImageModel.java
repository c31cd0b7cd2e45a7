package com.samsung.accessory.saproviders.samessage.datamodel.mmsmodel;

import android.content.Context;
import android.net.Uri;

/**
 * An image of a slide, stored as a message part.
 */
public class SAImageModel extends SARegionMediaModel {
    public SAImageModel(Context context, Uri uri, SARegionModel region) throws Exception {
        super(context, "img", uri, region);
    }
}
