/*
 * Abstract base for media placed in a layout region, forwarding construction to SAMediaModel with
 * either raw bytes or a Uri. The Uri-only constructor passes a null content type and source, and
 * the Uri constructors declare throws Exception.
 */
package com.samsung.accessory.saproviders.samessage.datamodel.mmsmodel;

import android.content.Context;
import android.net.Uri;

public abstract class SARegionMediaModel extends SAMediaModel {
    public SARegionMediaModel(Context context,
            String tag, Uri uri, SARegionModel region) throws Exception {
        this(context, tag, null, null, uri, region);
    }

    public SARegionMediaModel(Context context,
            String tag, String contentType, String src, byte[] data, SARegionModel region) {
        super(context, tag, contentType, src, data);
    }

    public SARegionMediaModel(Context context,
            String tag, String contentType, String src, Uri uri, SARegionModel region) throws Exception {
        super(context, tag, contentType, src, uri);
    }

}
