// Stand-in for the MyDroidLib image source tag (LoadImgListener.onSuccess).
package com.dorrira.MyDroidLib.image;

public enum ImageFrom {
    SDCARD,
    NETWORK_URL
}
