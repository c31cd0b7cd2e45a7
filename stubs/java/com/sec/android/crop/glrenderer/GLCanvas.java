// Stand-in for a class of the vendor's gallery crop library (com.sec.android.crop), written from its callers.
package com.sec.android.crop.glrenderer;

/**
 * Drawing surface of the GL views: a matrix stack (save/restore, translate, scale, rotate), filled
 * and outlined rectangles, and the texture upload bookkeeping the render loop drives.
 */
public interface GLCanvas {
    int SAVE_FLAG_ALL = 0xFFFFFFFF;
    int SAVE_FLAG_ALPHA = 0x01;
    int SAVE_FLAG_MATRIX = 0x02;

    /** Sets the viewport size, in pixels, and resets the matrix stack. */
    void setSize(int width, int height);

    void save();

    void save(int saveFlags);

    void restore();

    void translate(float x, float y);

    void scale(float sx, float sy, float sz);

    void rotate(float angle, float x, float y, float z);

    void fillRect(float x, float y, float width, float height, int color);

    void drawRect(float x, float y, float width, float height, GLPaint paint);

    /** Drops the GL names of every texture so they are uploaded again (context lost). */
    void invalidateAllTextures();

    /** Frees the texture memory held now; textures upload again when next drawn. */
    void yieldAllTextures();

    void deleteRecycledResources();

    void resetUploadLimit();

    boolean uploadLimitReached();
}
