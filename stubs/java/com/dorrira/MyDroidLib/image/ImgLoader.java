// Stand-in for the MyDroidLib image loader interface that SDCardImageLoader implements.
package com.dorrira.MyDroidLib.image;

public interface ImgLoader {

    void loadImage(String imgUrl, LoadImgListener imgListener);

    void loadImage(String imageUrl, LoadImgListener imgListener, boolean forceLoad);
}
