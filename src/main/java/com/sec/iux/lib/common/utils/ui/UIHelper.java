/*
 * Static helpers for common Android UI tasks: runtime storage permission checks, immersive
 * full-screen setup, measuring or re-laying out a view at its current size, the real screen size,
 * turning a document tree URI into an external-storage path, random colours, and mapping between
 * SeekBar progress and a numeric range. EventCatcherView is an image view that fills its parent
 * and routes touches to a custom listener or to a gesture detector. The class keeps no state;
 * addFullScreenListenr works with setFullScreen so the window goes back to full screen when the
 * system shows its bars.
 */
package com.sec.iux.lib.common.utils.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.documentfile.provider.DocumentFile;

import com.sec.iux.lib.common.math.IUXMathUtils;

import java.util.Random;

/**
 * Utils Class for Common UI Tasks.
 *
 */

public class UIHelper {
    static final String  TAG = "UIHelper";

    /**
     * EventCatcherView returns this method's result as its own touch result.
     */
    public interface EventListener{
        public boolean onTouchEvent(MotionEvent event);
    };

    /**
     * Returns true only when the permission is already held or the API level is below 23;
     * otherwise it starts a request with code 1 and returns false, so the caller must wait for the
     * permission result before writing.
     */
    public static boolean grantExternalStorageWritePermission(Activity activity){
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG,"Storage Write Permission is granted");
                return true;
            } else {
                Log.v(TAG,"Storage Write Permission is revoked");
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically grantedon sdk<23 upon installation
            Toast.makeText(activity, "External Storage Write Permission is Grant", Toast.LENGTH_SHORT).show();
            Log.d(TAG, "External Storage Write  Permission is Grant ");
            return true;
        }
    }

    /**
     * Same flow as the write check; both use request code 1, so a result handler cannot tell them
     * apart by the code alone.
     */
    public static boolean grantExternalStorageReadPermission(Activity activity){
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG,"Storage Read Permission is granted");
                return true;
            } else {
                Log.v(TAG,"Storage Read Permission is revoked");
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically grantedon sdk<23 upon installation
            Toast.makeText(activity, "External Storage Read Permission is Grant", Toast.LENGTH_SHORT).show();
            Log.d(TAG, "External Storage Read Permission is Grant ");
            return true;
        }
    }

    /**
     * Calls setFullScreen again each time a visibility change arrives with the fullscreen flag
     * cleared, as happens when the system bars are shown.
     */
    public static void addFullScreenListenr(Window window){
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                if((i&View.SYSTEM_UI_FLAG_FULLSCREEN) == 0){
                    setFullScreen(window);
                }
            }
        });
    }

    /**
     * IMMERSIVE lets a swipe bring the bars back; on API 28 and later the status bar is also made
     * translucent and content extends into short-edge display cutouts.
     */
    public static void setFullScreen(Window window) {
        // Apply immersive mode.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

    }

    /**
     * Only builds MeasureSpecs from the view's current width and height in the given mode and
     * returns them as {width, height}; nothing is measured.
     */
    public static int[] measureViewSize(View view, int spec){
        int glWidthSpec = View.MeasureSpec.makeMeasureSpec(view.getWidth(), spec);
        int glHeightSpec = View.MeasureSpec.makeMeasureSpec(view.getHeight(),spec);
        return new int[]{glWidthSpec, glHeightSpec};
    }

    /**
     * Forces a measure and layout at exactly the current size, placing the view at 0,0 in its
     * parent, and returns the EXACTLY specs it used.
     */
    public static int[] updateLayoutSize(View view){
        int glWidthSpec = View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY);
        int glHeightSpec = View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY);
        view.measure(glWidthSpec, glHeightSpec);
        view.layout(0,0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.invalidate();
        return new int[]{glWidthSpec, glHeightSpec};
    }

    /**
     * Sets only these two flags, which replaces the immersive and layout flags that setFullScreen
     * applies.
     */
    public static void hideNavigation(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * getRealSize includes system decoration areas, so the result is the whole display size in
     * pixels.
     */
    public static Point getScreenSize(Activity context){
        Display display = context.getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);
        return realSize;
    }

    /**
     * Keeps the text after the last colon of the tree URI path and appends it to the primary
     * external-storage root with a trailing slash. For example, "/tree/primary:DCIM/Camera" gives
     * root + "/DCIM/Camera/". With no colon, the cut position is 0 and the whole path is appended.
     */
    public static String  getRealPathFromUri(Context context, Uri treeUri){
        DocumentFile dir = DocumentFile.fromTreeUri(context, treeUri);
        String path = dir.getUri().getPath();
        int cutPosition = path.lastIndexOf(":")+1;
        String subPath = path.substring(cutPosition);
        String storageDir = Environment.getExternalStorageDirectory().toString();
        Log.i(TAG,"Dir path = "+path);
        return storageDir+"/"+subPath+"/";
    }

    /**
     * Each constructor sets the view to match its parent and sets at most one of the listener or
     * the gesture detector.
     */
    public static class EventCatcherView extends androidx.appcompat.widget.AppCompatImageView{
        EventListener mEventListener = null;
        private GestureDetectorCompat mGestureDetector = null;

        public EventCatcherView(Context context) {
            super(context);
            final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            setLayoutParams(params);
        }

        public EventCatcherView(Context context, GestureDetector.SimpleOnGestureListener gestureListener) {
            super(context);
            final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            setLayoutParams(params);
            mGestureDetector = new GestureDetectorCompat(context, gestureListener);
        }

        public EventCatcherView(Context context, EventListener listener) {
            super(context);
            final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            setLayoutParams(params);
            mEventListener = listener;
        }

        /**
         * A custom listener fully decides whether the event is consumed. With a gesture detector,
         * the event also goes to the default image view handling and is always reported as
         * consumed, so the rest of the gesture keeps arriving.
         */
        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            invalidate();

            if(mEventListener != null)
                return mEventListener.onTouchEvent(motionEvent);
            else if(mGestureDetector != null){
                mGestureDetector.onTouchEvent(motionEvent);
                super.onTouchEvent(motionEvent);
                return true;
            }else{
                return super.onTouchEvent(motionEvent);
            }

        }
    };

    /**
     * Each channel is drawn independently as min plus a value in [0, max - min); for example, min
     * 50 and max 200 give channels from 50 to 199, so max itself is never produced.
     */
    public static int getRandomColor(Random randomGen, int max, int min){

        int range = Math.max(max - min, 0);
        return Color.rgb(Math.abs(randomGen.nextInt(range)) + min, Math.abs(randomGen.nextInt(range)) + min, Math.abs(randomGen.nextInt(range)) + min);
    }

    /**
     * Maps current linearly onto 0..getMax(); for example, 0.25 in 0..1 with a max of 100 gives
     * 25. The product is truncated, and SeekBar clamps any result outside its range.
     */
    public static void setProgressByValue(SeekBar seekBar, float current, float min, float max){
        float offset = current - min;
        float range = max - min;
        seekBar.setProgress( (int) (offset/range * seekBar.getMax()));


    }

    /**
     * Converts to float before dividing so the fraction is kept; for example, 3 in 0..4 with a max
     * of 100 gives 75.
     */
    public static void setProgressByValue(SeekBar seekBar, int current, int min, int max){
        float offset = (float)(current - min);
        float range = (float)(max - min);
        seekBar.setProgress( (int) ( offset/range * seekBar.getMax()));


    }

    /**
     * Reads progress as a fraction of getMax(), for example 30 of 120 gives 0.25, and passes it
     * with min and max to IUXMathUtils.lerp.
     */
    public static float getCalculatedValueFromSeekbar(SeekBar seekBar, float min, float max){
        float value = (float)seekBar.getProgress() / (float)seekBar.getMax();
        return IUXMathUtils.lerp(value, min, max);

    }

    /**
     * Uses the same float fraction; the int overload of lerp decides how the result is rounded.
     */
    public static int getCalculatedValueFromSeekbar(SeekBar seekBar, int min, int max){
        float value = (float)seekBar.getProgress() / (float)seekBar.getMax();
        return IUXMathUtils.lerp(value, min, max);

    }

}
