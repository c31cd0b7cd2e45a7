package com.samsung.accessory.saproviders.samessage.datamodel.mmsmodel;

import android.content.Context;
import android.net.Uri;

/**
 * A file attached to the message outside the slides (a "ref" of the SMIL body).
 */
public class SAAttachmentModel extends SAMediaModel {
    public SAAttachmentModel(Context context, Uri uri) throws Exception {
        super(context, "ref", null, null, uri);
    }
}
