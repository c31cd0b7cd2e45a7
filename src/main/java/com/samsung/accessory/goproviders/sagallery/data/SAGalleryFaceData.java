/*
 * Two static lookups keyed by an image file path. getFaceRect reads face bounding boxes from one
 * of three face provider URIs, chosen by feature checks, and scales every coordinate by ratio.
 * getFaceMoreInfo reads orientation, width and height from the media provider and scales only the
 * two dimensions. Both methods catch exceptions and close their cursors.
 */
package com.samsung.accessory.goproviders.sagallery.data;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryAppFeatures;

import java.util.ArrayList;

public class SAGalleryFaceData {

    private static final String TAG = SAGalleryFaceData.class.getSimpleName();
    public static final Uri FACES_URI_MEDIA = Uri.parse("content://media/external/faces");
    public static final Uri FACES_URI_FACE = Uri.parse("content://com.sec.face.provider.FaceProvider/external/faces");
    public static final Uri FACES_URI_CMH = Uri.parse("content://com.samsung.cmh/external/faces");
    private static final Uri AUTHORITY_URI = Uri.parse("content://secmedia/images/media");

    public static final String IMAGE_DATA = "data";
    public static final String POS_LEFT = "pos_left";
    public static final String POS_TOP = "pos_top";
    public static final String POS_RIGHT = "pos_right";
    public static final String POS_BOTTOM = "pos_bottom";

    public static ArrayList<Rect> getFaceRect(Context context, String path, float ratio){
        ArrayList<Rect> rectList = new ArrayList<>();
        Uri FACEDB_URI;
        // isUsedCMH is checked before isUsedFACE, so FACES_URI_CMH wins when both are true;
        // FACES_URI_MEDIA is the fallback.
        if (SAGalleryAppFeatures.isUsedCMH(context)) {
            FACEDB_URI = FACES_URI_CMH;
        } else if (SAGalleryAppFeatures.isUsedFACE(context)) {
            FACEDB_URI = FACES_URI_FACE;
        } else {
            FACEDB_URI = FACES_URI_MEDIA;
        }
        String[] proj = new String[] {POS_LEFT, POS_TOP, POS_RIGHT, POS_BOTTOM};
        // The path is passed as a bound argument and matched exactly against the "data" column.
        String clause = IMAGE_DATA + " = ?";
        Cursor c = null;
        try {
            c = context.getContentResolver().query(FACEDB_URI, proj, clause, new String[] {path}, null);
            if(c != null && c.moveToFirst()){
                do{
                    Rect temp = new Rect();
                    // Columns are read by position, 0 to 3, matching the order of proj. Each value
                    // is multiplied by ratio and truncated toward zero, e.g. 101 × 0.5 = 50.5
                    // becomes 50.
                    int pos = c.getInt(0);
                    temp.left = (int)(pos*ratio);
                    pos = c.getInt(1);
                    temp.top = (int)(pos*ratio);
                    pos = c.getInt(2);
                    temp.right = (int)(pos*ratio);
                    pos = c.getInt(3);
                    temp.bottom = (int)(pos*ratio);
                    rectList.add(temp);
                }
                while(c.moveToNext());
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally{
            if(c != null) c.close();
        }
        // An empty result returns null, not an empty list, whether the query found no rows or
        // threw.
        if(!rectList.isEmpty()){
            for(Rect r : rectList){
                Log.i(TAG, "left : "+r.left + " , right : "+r.right+" , top : "+r.top+" , bottm : "+r.bottom);
            }
        }
        else{
            Log.i(TAG, "no face db");
            return null;
        }
        return rectList;
    }

    public static String[] getFaceMoreInfo(Context context, String path, float ratio){
        // The defaults are empty strings, kept when there is no row, a column is missing or the
        // query fails.
        String[] info = {"", "", ""};
        Cursor cursor = null;
        Uri samsungMediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        if (SAGalleryAppFeatures.isSamsungDevice() && Build.VERSION.SDK_INT > 28) {
            samsungMediaUri = AUTHORITY_URI;
        }
        String[] mProjection = {
                MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT
        };
        String query_clause = MediaStore.Images.Media.DATA + " = ?";
        try{
            cursor = context.getContentResolver().query(samsungMediaUri, mProjection, query_clause, new String[] {path}, null);
            if(cursor != null){
                cursor.moveToPosition(-1);
                int oriCol = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
                int widCol = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
                int heiCol = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
                // Only the first matching row is used.
                if(cursor.moveToNext()){
                    // Orientation keeps the cursor's string form unscaled. Width and height are
                    // scaled and truncated, e.g. a width of 4000 with ratio 0.25 becomes "1000".
                    if(oriCol >= 0) info[0] = cursor.getString(oriCol);
                    if(widCol >= 0) info[1] = String.valueOf((int)(cursor.getInt(widCol)*ratio));
                    if(heiCol >= 0) info[2] = String.valueOf((int)(cursor.getInt(heiCol)*ratio));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cursor != null) {
                try{
                    cursor.close();
                } catch (Exception e) {
                    Log.i(TAG, "Cursor close error!");
                }
            }
        }
        // Order: orientation, scaled width, scaled height.
        return info;
    }

}
