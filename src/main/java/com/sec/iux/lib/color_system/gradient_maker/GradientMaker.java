/*
 * Builds float gradient maps in which each texel holds an eased position along a linear or radial
 * gradient. Dithering can be turned on, which lets each texel randomly take the value of a nearby
 * band so that colour steps blur. RS_ColorMapper wraps such a map, turns it into ARGB pixels for a
 * Bitmap in update_cpu, and converts it to and from a little-endian layout of four ints followed
 * by the floats. The usual order is to build a mapper with a getFastScatteredGradationDrawer
 * method, call update_cpu with a bitmap of exactly the map's size, then call release. The static
 * tuning fields are shared by every map builder and are read at the start of each build.
 */
package com.sec.iux.lib.color_system.gradient_maker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Environment;
import android.renderscript.Float4;
import android.renderscript.Int2;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Random;

public class GradientMaker {
    /**
     * Scales how strongly a texel's place in its band tilts the random pick toward later or
     * earlier samples; its setter keeps it in [0,1].
     */
    static float mDirection_effect_val = 0.05f;
    /**
     * Number of rows, or radial steps, that share one set of random samples; the builders clamp it
     * to between 1 and the map height.
     */
    static int mDithering_step_value = 2;
    /**
     * Number of neighbour samples on each side used when dithering; the builders clamp it to at
     * most height/step/2, and they skip dithering when the result is 1 or less.
     */
    static int mDithering_reference_val = 12;
    /**
     * The value goes through find_sqaure2_value, so 300 is stored as 256 while 5 is stored
     * unchanged.
     */
    public static void setDithering_step_value(int val){mDithering_step_value = find_sqaure2_value(val);}
    public static int getDithering_step_value(){return mDithering_step_value;}
    /**
     * Stored without clamping; getGradientMap_linear and getGradientMap_radial clamp it when they
     * use it.
     */
    public static void setDithering_sample_reference_val(int val){mDithering_reference_val = val;}
    /**
     * Returns the same reference count that the setter above stores.
     */
    public static int getDithering_sample_size(){return mDithering_reference_val;}
    /**
     * Values outside [0,1] are clamped, so 1.5 becomes 1 and -0.2 becomes 0.
     */
    public static void setDirection_effect_val(float val){mDirection_effect_val = Math.max(Math.min(val,1),0);}
    public static float getDirection_effect_val(){return mDirection_effect_val;}
    static final String TAG = "GradientMaker";
    /**
     * Written as the first int of every serialized map by getByteArrayFromThisMapper;
     * makeColorMapperFromByte reads it back into identityNumber.
     */
    static final int FILE_IDENTITY_NUMBER = 777;
    /**
     * Chooses the easing curve that gradient_lerp applies when it turns a position into a map
     * value.
     */
    public enum GradientInterpolationFunction{Linear, Sine, Cubic, Bezier, Quad, Circ, Expo, Qunit}
    /**
     * Serialized as 0 for None, 1 for Linear, 2 for Radial and 3 for RadialQuarter; the loader
     * turns any other code into None.
     */
    public enum GradientType{None, Linear, Radial, RadialQuarter}
    /**
     * Reads the whole file at the external-storage root plus file_name and parses it with
     * makeColorMapperFromByte. It returns null when the file is missing, when an IOException
     * occurs, or when the parser rejects the data.
     */
    public static RS_ColorMapper loadColorMapperFromFile(Context context, String file_name){
        String fullPath = Environment.getExternalStorageDirectory()+"/"+ file_name;
        Log.i (TAG, "FileRead::fileRead Start -> "+ fullPath);
        RS_ColorMapper output = null;
        byte[] fileData = null;
        try{
            File checkfile = new File (fullPath);
            if ( ! checkfile.exists()){
                Log.i (TAG, "Err "+ fullPath + "doesn't exist");
                return null;
            }

            // The buffer is sized from the file length, so the file must fit in an int-sized
            // array.
            fileData = new byte[(int)checkfile.length()];
            FileInputStream is  = new FileInputStream(checkfile.getAbsolutePath());
            try{
                is.read(fileData);
            }finally{
                is.close();
            }

            output = makeColorMapperFromByte(context, fileData);
        }catch (java.io.IOException e){
            Log.e(TAG,"fileOut_SDC Err : "+ e);
            e.printStackTrace();
        }
        Log.i (TAG, "FileRead::fileOut_SDC Ended");
        return output;
    }
    /**
     * Works like loadColorMapperFromFile but reads from the app's assets through the context's
     * AssetManager; it returns null on IOException or when the data is rejected.
     */
    public static RS_ColorMapper loadColorMapperFromAssete(Context context, String file_name){
        Log.i (TAG, "FileRead::fileRead Start -> Assets/"+ file_name);
        RS_ColorMapper output = null;
        byte[] fileData = null;
        try{
            InputStream is = context.getAssets().open(file_name);
            if ( is == null){
                Log.i (TAG, "Err Assets/"+ file_name + " doesn't exist");
                return null;
            }
            try{
                // The buffer is sized by available(), and a single read fills it.
                fileData = new byte[is.available()];

                is.read(fileData);
            }finally{
                is.close();
            }
            output = makeColorMapperFromByte(context, fileData);

        }catch (java.io.IOException e){
            Log.e(TAG,"fileOut_SDC Err : "+ e);
            e.printStackTrace();
        }
        Log.i (TAG, "FileRead::fileOut_SDC Ended");

        return output;
    }
    /**
     * Parses four little-endian 32-bit ints (identity, type code, width, height) followed by
     * little-endian floats. It returns null when the data is shorter than the header, when width
     * or height is not positive, or when width*height exceeds the float count. Extra floats stay
     * in the array, and a trailing group of fewer than four bytes is ignored.
     */
    static RS_ColorMapper makeColorMapperFromByte(Context context, final byte[] data){
        int dataLenght = data.length;
        int i;
        int paramIndex = 0;
        int allotedIndex_nextWriteOff = 4;

        // Number of floats after the 16-byte header: 144 bytes give 36-4 = 32 floats, and anything
        // under 16 bytes gives a negative count.
        int parempCount = (dataLenght/ allotedIndex_nextWriteOff) - 4;
        if ( parempCount < 0 ){
            Log.i (TAG, "Err map data too short : "+ dataLenght);
            return null;
        }

        // Each header int is assembled little-endian. XOR acts like OR here because the shifted
        // bytes occupy separate bits, and the top byte needs no mask since its extended sign bits
        // are shifted out.
        int identityNumber = data[paramIndex ++] & 0xFF;
        identityNumber ^= (data[paramIndex ++] & 0xFF)<<8;
        identityNumber ^= (data[paramIndex ++] & 0xFF)<<16;
        identityNumber ^= data[paramIndex ++]<<24;

        int typevalue = data[paramIndex ++] & 0xFF;
        typevalue ^= (data[paramIndex ++] & 0xFF)<<8;
        typevalue ^= (data[paramIndex ++] & 0xFF)<<16;
        typevalue ^= data[paramIndex ++]<<24;

        int mWidth = data[paramIndex ++] & 0xFF;
        mWidth ^= (data[paramIndex ++] & 0xFF)<<8;
        mWidth ^= (data[paramIndex ++] & 0xFF)<<16;
        mWidth ^= data[paramIndex ++]<<24;

        int mHeight = data[paramIndex ++] & 0xFF;
        mHeight ^= (data[paramIndex ++] & 0xFF)<<8;
        mHeight ^= (data[paramIndex ++] & 0xFF)<<16;
        mHeight ^= data[paramIndex ++]<<24;

        // The long products stop width*height from overflowing before the comparison; for example,
        // an 8x4 map needs at least 32 floats.
        if ( mWidth <= 0 || mHeight <= 0 || (long)mWidth * (long)mHeight > parempCount ){
            Log.i (TAG, "Err invalid map size : "+ mWidth + "x" + mHeight);
            return null;
        }

        float[] map = new float[parempCount];

        int typeValue = GradientType.None.ordinal();
        // Converts the stored type code to an enum ordinal, mirroring the switch in
        // getByteArrayFromThisMapper.
        switch(typevalue){
            case 1:
                typeValue = GradientType.Linear.ordinal();
                break;
            case 2:
                typeValue = GradientType.Radial.ordinal();
                break;
            case 3:
                typeValue = GradientType.RadialQuarter.ordinal();
                break;
        }

        i = paramIndex;
        paramIndex = 0;
        // Reads one float per 4 bytes starting at byte 16; the number of floats read equals
        // parempCount, so map is filled exactly.
        for (; i + allotedIndex_nextWriteOff <= dataLenght; ){
            map[paramIndex ++] = ByteBuffer.wrap(data, i, allotedIndex_nextWriteOff).order(ByteOrder.LITTLE_ENDIAN).getFloat();
            i += allotedIndex_nextWriteOff;
        }

        // The mapper keeps map itself, including any floats beyond width*height.
        return new RS_ColorMapper(context, map, mWidth, mHeight, GradientType.values()[typeValue]);
    }

    /**
     * Builds a dithered linear map whose height is find_sqaure2_value(out_height), colours a new
     * bitmap from it and releases the map. update_cpu expects the bitmap to match the map, which
     * holds when out_height is 2 to 127 or a power of two from 256 to 16384; for example, 300
     * gives a 256-row map.
     */
    public static Bitmap getScatteredGradientBitmapLinear(Context context,  int color_start, int color_end, int out_width, int out_height, GradientInterpolationFunction function){
        RS_ColorMapper gradiationDrawer = getFastScatteredGradationDrawer_linear(context, out_width, out_height, function, true);
        Bitmap output = Bitmap.createBitmap(out_width, out_height, Bitmap.Config.ARGB_8888);

        gradiationDrawer.update_cpu(IntColorToFloat4(color_start), IntColorToFloat4(color_end), output);
        gradiationDrawer.release();
        return output;
    }
    /**
     * Same flow for a full radial map. The map side is find_sqaure2_value(out_radius) rounded down
     * to an even number, so a matching bitmap needs an even out_radius that find_sqaure2_value
     * leaves unchanged.
     */
    public static Bitmap getScatteredGradientBitmapRadial(Context context, int color_start, int color_end, int out_radius, GradientInterpolationFunction function){
        RS_ColorMapper gradiationDrawer = getFastScatteredGradationDrawer_radial(context, out_radius, function, true);
        Bitmap output = Bitmap.createBitmap(out_radius, out_radius, Bitmap.Config.ARGB_8888);

        gradiationDrawer.update_cpu(IntColorToFloat4(color_start), IntColorToFloat4(color_end), output);
        gradiationDrawer.release();
        return output;
    }
    /**
     * Clamps t to [0,1] first, so update_cpu never goes past either colour.
     */
    private static float simple_lerp(float t, float start_val, float end_val){
        return start_val + (end_val - start_val)*Math.max(Math.min(t,1f),0f);
    }
    /**
     * Rounds values of 128 or more to the nearest power of two no smaller than 256, with ties
     * going up, and caps the result at 2^14. Values from 2 to 127 come back unchanged, and
     * anything at or below 1 gives 1. For example, 200 gives 256, 20000 gives 16384 and 127 gives
     * 127.
     */
    public static int find_sqaure2_value(int height){
        int sqaureValue =  1;

        if ( height > sqaureValue){
            sqaureValue = (int)Math.pow(2.0,14);
            int newHeight = height;
            for (int i = 0; i < 16; i ++){

                // Step i tests the range [2^(8+i)/2, 2^(8+i)*1.5). The ranges overlap and the loop
                // stops at the first hit, so 256 in effect owns [128,384) and each larger power
                // owns [3/4 of it, 3/2 of it); for example, 512 owns [384,768).
                int largevalue = (int)Math.pow(2.0,8 + i+1);
                int lowvalue = (int)Math.pow(2.0, 8 + i  );
                float midvalue = (largevalue-lowvalue)*.5f;

                if ( newHeight >= (int)(lowvalue-midvalue) && newHeight < (int)(largevalue-midvalue)){
                    newHeight = lowvalue;
                    break;
                }
            }
            // never exceed 2^14
            if ( newHeight < sqaureValue){
                sqaureValue = newHeight;
            }
        }
        return sqaureValue;
    }

    /**
     * Returns a row-major width*height float map for a top-to-bottom gradient, in which row r
     * holds the eased value of r/(height-1). With dithering, values below 0 or above 1 mark
     * samples reflected past the first or last row, and update_cpu colours them with its outer
     * colour pairs.
     */
    static float[] getGradientMap_linear(int mWidth, int mHeight,GradientInterpolationFunction function,boolean mUseRandomDithering){

        final int mulx = 1;
        final int muly = 1;

        // Local copies shadow the static fields. The step is clamped to [1,height] and the
        // reference count to [1,height/step/2]; for example, height 256 with step 2 allows up to
        // 64.
        int mDithering_step_value = Math.min(Math.max(GradientMaker.mDithering_step_value, 1),mHeight);
        int mDithering_reference_val = Math.min(Math.max(GradientMaker.mDithering_reference_val, 1), (mHeight/mDithering_step_value/2));
        float mDirectionScalar = mDirection_effect_val;

        int mGradientMapWidth = mWidth*mulx;
        int mGradientMapHeight = mHeight*muly;
        float[] mScatteringMap  = new float[mGradientMapHeight*mGradientMapWidth];

        // Dithering needs at least two samples per side; a 3-row map with step 2 has a limit of
        // 3/2/2 = 0, so the plain branch runs.
        if ( mUseRandomDithering == true && mDithering_reference_val > 1 ){
            Random gentor = new Random();
            float val_str[] = new float[mDithering_reference_val];
            float val_end[] = new float[mDithering_reference_val];
            // Size of the random range: with step 2 and 12 samples it is (66+55)*2 = 242. With
            // zero direction effect and index_y 0, the weights below then also sum to exactly 242,
            // so every draw from 0 to 241 is matched inside the loop.
            int randomMoudle = (getArithmeticSequence(1, mDithering_reference_val - 1)+getArithmeticSequence(1, mDithering_reference_val - 2))*mDithering_step_value;

            // Each pass fills mDithering_step_value rows, or fewer in the last pass so that
            // row_off+index_y stays inside the map.
            for (int row_off = 0; row_off < mGradientMapHeight; row_off += mDithering_step_value){
                // Turns a row index into a position in [0,1].
                float red_inter = 1.f/(float)(mGradientMapHeight-1);

                // Samples for this band: val_end[j] is the eased value j+1 steps below the band's
                // top row, and val_str[j] is the value j steps above it, so j=0 is the top row
                // itself.
                for (int jndex = 0; jndex < mDithering_reference_val; jndex ++){
                    int map_access_index = row_off+ (jndex+1)* mDithering_step_value;
                    boolean mReverse = map_access_index >= mGradientMapHeight;
                    if ( mReverse == true ){
                        // A sample past the last row is reflected back about that row and stored
                        // as 2 minus its value, so update_cpu sees a number above 1; for example,
                        // with height 256, row 258 reads row 252.
                        map_access_index = (mGradientMapHeight-1) - (map_access_index-(mGradientMapHeight-1));
                    }
                    float colorVal = gradient_lerp((float) (map_access_index) * red_inter, 0, 1, function);
                    colorVal = mReverse == true ? 1-colorVal+1 : colorVal;
                    val_end[jndex] = colorVal;

                    // A sample above row 0 is reflected about row 0 and stored negated; for
                    // example, row -4 reads row 4 and stores minus its value.
                    map_access_index = row_off-(jndex* mDithering_step_value);
                    mReverse = map_access_index < 0;
                    if ( mReverse == true ){
                        map_access_index = -map_access_index;
                    }
                    colorVal = gradient_lerp((float) (map_access_index) * red_inter, 0, 1, function);
                    colorVal = mReverse == true ? 1-colorVal-1 : colorVal;
                    val_str[jndex] = colorVal;
                }
                // Index of this band's first texel; the inner loop writes up to step rows downward
                // from it, one column at a time.
                int offset = row_off*(mGradientMapWidth);
                for (int col_off = 0 ; col_off <  (mGradientMapWidth); col_off += 1){
                    for(int index_y = 0; index_y < mDithering_step_value && row_off + index_y < mGradientMapHeight; index_y ++){
                        int index_write = offset + col_off+(index_y*mGradientMapWidth);
                        // The draw lies in [0, randomMoudle-1]; taking the remainder before abs
                        // keeps it below randomMoudle.
                        int randomModuleVal = Math.abs(gentor.nextInt()%randomMoudle);


                        float gradientRatio = 0;
                        // gradientRatio depends on the texel's row inside the band and stays 0
                        // when a band is one row. It feeds the two scalars below, which scale the
                        // weights of later rows by 1+ratio*effect and those of earlier rows by
                        // 1+(1-ratio)*effect.
                        if ( mDithering_step_value > 1 ){
                            int lastIndex = mDithering_step_value -1;
                            if ( index_y < lastIndex/2 ){
                                gradientRatio = .5f*lerp_sine_in_out((float)index_y/lastIndex*2.f, 0, 1, 1.f);
                            }
                            else{
                                gradientRatio = .5f*lerp_sine_in_out(((float)index_y/lastIndex-.5f)*2.f, 1, 1, 1.f);
                            }

                        }
                        float directionScalar_end = 1+ gradientRatio*mDirectionScalar;
                        float directionScalar_str = 1+ (1.f-gradientRatio)*mDirectionScalar;
                        float cntVal = 0;
                        // Cumulative weighted pick. Each sample's weight is step*ref minus its row
                        // distance from this texel, floored at 0, so nearer samples are likelier;
                        // the loop alternates end and start samples from j=1.
                        for (int jndex = 1; jndex < mDithering_reference_val; jndex ++){
                            cntVal += Math.max(((mDithering_step_value*mDithering_reference_val)-(Math.abs(((jndex+1)*mDithering_step_value)-index_y))),0)*directionScalar_end ;
                            if ( randomModuleVal < cntVal){
                                mScatteringMap[index_write] = val_end[jndex];
                                break;
                            }

                            cntVal += Math.max(((mDithering_step_value*mDithering_reference_val)-(Math.abs((-((jndex+0)*mDithering_step_value))-index_y))),0)*directionScalar_str ;
                            if ( randomModuleVal < cntVal){
                                mScatteringMap[index_write] = val_str[jndex];
                                break;
                            }
                            // When the draw passes every weight, the band's own j=0 samples are
                            // used: draws below half the range take val_end[0], and the rest take
                            // val_str[0].
                            if (jndex == mDithering_reference_val-1){
                                if ( Math.abs(randomMoudle-randomModuleVal) > randomModuleVal){
                                    mScatteringMap[index_write] = val_end[0];
                                }else{
                                    mScatteringMap[index_write] = val_str[0];
                                }
                            }
                        }
                    }
                }
            }
        }else{
            // Without dithering, every column of a row gets the same eased value, from 0 on the
            // first row to 1 on the last.
            for (int row_off = 0; row_off < mGradientMapHeight; row_off++){
                int offset = row_off*(mGradientMapWidth);

                float y_lerp_val = (float)(row_off)/(mGradientMapHeight-1);

                for (int col_off = 0 ; col_off <  (mGradientMapWidth); col_off += 1){
                    mScatteringMap[offset+col_off] = gradient_lerp(y_lerp_val, 0, 1, function);

                }
            }

        }
        return mScatteringMap;
    }

    /**
     * Builds a square radial map whose value grows with distance from the centre. With isQuarter
     * the side is mTex_radius_half and the centre is the top-left texel. Otherwise the side is
     * doubled, only the bottom-right quarter is computed outward from the centre texel, and the
     * other three quarters are mirrored from it.
     */
    static float[] getGradientMap_radial(int mTex_radius_half, GradientInterpolationFunction function,boolean mUseRandomDithering, boolean isQuarter){
        int texel_offset_y = 0;
        int half_sqaure_height = 0;
        int half_sqaure_width = 0;
        if ( isQuarter == false){
            mTex_radius_half*= 2;
            // Index of the centre texel at row half, column half; for example, half 64 gives side
            // 128 and index 64*128+64 = 8256.
            texel_offset_y = (mTex_radius_half/2)*mTex_radius_half+(mTex_radius_half/2);
            half_sqaure_height = mTex_radius_half/2;
            half_sqaure_width = mTex_radius_half/2;
        }
        else{
            texel_offset_y = 0;
            half_sqaure_height = mTex_radius_half;
            half_sqaure_width = mTex_radius_half;
        }
        // Same clamps as in the linear map, checked against the full side length.
        int mDithering_step_value = Math.min(Math.max(GradientMaker.mDithering_step_value, 1),mTex_radius_half);
        int mDithering_reference_val = Math.min(Math.max(GradientMaker.mDithering_reference_val, 1), (mTex_radius_half/mDithering_step_value/2));
        float mDirectionScalar = mDirection_effect_val;

        float[] mScatteringMap  = new float[mTex_radius_half*mTex_radius_half];

        if ( mUseRandomDithering == true && mDithering_reference_val > 1  ){
            Random gentor = new Random();
            float val_str[] = new float[mDithering_reference_val];
            float val_end[] = new float[mDithering_reference_val];

            // The guard above already requires more than one sample, so this inner check always
            // holds and the range is computed as in the linear map.
            int randomMoudle = 1;
            if ( mDithering_reference_val > 1 ){
                randomMoudle = (getArithmeticSequence(1, mDithering_reference_val - 1) + getArithmeticSequence(1, mDithering_reference_val - 2))*mDithering_step_value;
            }

            int stride = (mTex_radius_half);

            // Distances are normalised so that a texel half_sqaure_height-1 away from the centre
            // maps to 1.
            float red_inter = 1.f/(float)(half_sqaure_height-1);
            for (int row_off = 0; row_off < half_sqaure_height; row_off += mDithering_step_value){
                int offset = row_off*(stride);
                for (int col_off = 0 ; col_off < (half_sqaure_width); col_off ++){
                    // The distance uses the band's top row for every row in the band, so all rows
                    // of a band share one set of samples per column.
                    float colorVal = (float)(Math.sqrt((row_off*row_off)+(col_off*col_off)));
                    // Texels at or beyond the radius are set to 1, which update_cpu colours as the
                    // end colour.
                    if ( colorVal >= half_sqaure_height ){
                        for (int index_y = 0; index_y < mDithering_step_value && row_off + index_y < half_sqaure_height; index_y ++){
                            int index_write_ex = offset +col_off + texel_offset_y+(index_y*stride);
                            mScatteringMap[index_write_ex] = 1.f;
                        }
                    }else{

                        // Samples sit at the texel's distance plus j+1 steps and minus j steps;
                        // the cap at 1 keeps outer samples from exceeding the end value.
                        for (int jndex = 0; jndex < mDithering_reference_val; jndex ++){
                            val_end[jndex] = gradient_lerp(Math.min((colorVal+(jndex+1)*mDithering_step_value)*red_inter,1.f), 0, 1, function);
                            val_str[jndex] = gradient_lerp(Math.min((colorVal-(jndex* mDithering_step_value))*red_inter,1.f), 0, 1, function);
                        }

                        for(int index_y = 0; index_y < mDithering_step_value && row_off + index_y < half_sqaure_height; index_y ++){

                            int index_write = offset + col_off+ texel_offset_y+(index_y*stride);
                            int randomModuleVal = Math.abs(gentor.nextInt()%randomMoudle);

                            float gradientRatio = 0;
                            if ( mDithering_step_value > 1 ){
                                int lastIndex = mDithering_step_value -1;
                                if ( index_y < lastIndex/2 ){
                                    gradientRatio = .5f*lerp_sine_in_out((float)index_y/lastIndex*2.f, 0, 1, 1.f);
                                }
                                else{
                                    gradientRatio = .5f*lerp_sine_in_out(((float)index_y/lastIndex-.5f)*2.f, 1, 1, 1.f);
                                }

                            }
                            float directionScalar_end = 1+ gradientRatio*mDirectionScalar;
                            float directionScalar_str = 1+ (1.f-gradientRatio)*mDirectionScalar;

                            // cntVal is an int here, so each compound addition truncates the
                            // weighted sum, unlike the float sum in the linear map.
                            int cntVal = 0;
                            for (int jndex = 1; jndex < mDithering_reference_val; jndex ++){
                                cntVal += Math.max(((mDithering_step_value*mDithering_reference_val)-(Math.abs(((jndex+1)*mDithering_step_value)-index_y))),0)*directionScalar_end ;
                                if ( randomModuleVal < cntVal){
                                    mScatteringMap[index_write] = val_end[jndex];
                                    break;
                                }

                                cntVal += Math.max(((mDithering_step_value*mDithering_reference_val)-(Math.abs((-((jndex+0)*mDithering_step_value))-index_y))),0)*directionScalar_str ;
                                if ( randomModuleVal < cntVal){
                                    mScatteringMap[index_write] = val_str[jndex];
                                    break;
                                }
                                if (jndex == mDithering_reference_val-1){
                                    if ( Math.abs(randomMoudle-randomModuleVal) > randomModuleVal){
                                        mScatteringMap[index_write] = val_end[0];
                                    }
                                    else{
                                        mScatteringMap[index_write] = val_str[0];
                                    }
                                }
                            }



                        }
                    }
                }
            }
        }
        else{
            int stride = (mTex_radius_half);

            for (int row_off = 0; row_off < half_sqaure_height; row_off++){
                int offset = row_off*(stride)+texel_offset_y;
                for (int col_off = 0 ; col_off <  (half_sqaure_width); col_off += 1){
                    // Plain branch: the eased normalised distance, capped at 1 outside the radius;
                    // for example, with half 64 a texel 63 away gets 1.
                    float colorVal = (float)(Math.sqrt((row_off*row_off)+(col_off*col_off)));
                    colorVal = gradient_lerp(Math.min(colorVal/(half_sqaure_height-1),1f), 0, 1, function);
                    mScatteringMap[offset+col_off] = colorVal;
                }
            }
        }
        // Must run after the bottom-right quarter is filled. Each of the three loops reads only
        // from that quarter, so their order among themselves does not matter.
        if ( isQuarter == false ){
            // mirror the computed bottom-right quarter into the other three quarters
            int stride = (mTex_radius_half);
            int offset = 0;
            // Top-right quarter: row r copies row side-1-r in the same column, a vertical flip.
            for (int row_off = 0; row_off < half_sqaure_height; row_off++){
                offset = row_off*stride;
                for (int col_off = 0 ; col_off <  (half_sqaure_width); col_off += 1){
                    mScatteringMap[half_sqaure_width+col_off+(offset)] = mScatteringMap[texel_offset_y+col_off+(half_sqaure_height-1-row_off)*stride];
                }
            }
            // Top-left quarter: row r, column c copies row side-1-r, column side-1-c, flipping
            // both ways.
            for (int row_off = 0; row_off < half_sqaure_height; row_off++){
                offset = row_off*stride;
                for (int col_off = 0 ; col_off <  (half_sqaure_width); col_off += 1){
                    mScatteringMap[0+col_off+(offset)] = mScatteringMap[texel_offset_y+(half_sqaure_width-1-col_off)+(half_sqaure_height-1-row_off)*stride];
                }
            }
            // Bottom-left quarter: row half+r, column c copies the same row at column side-1-c, a
            // horizontal flip.
            offset = stride*half_sqaure_height;
            for (int row_off = 0; row_off < half_sqaure_height; row_off++){

                int offset2 = row_off*stride;
                for (int col_off = 0 ; col_off <  (half_sqaure_width); col_off += 1){
                    mScatteringMap[offset+col_off+(offset2)] = mScatteringMap[texel_offset_y+(half_sqaure_width-1-col_off)+(offset2)];
                }
            }

        }
        return mScatteringMap;
    }

    /**
     * Rounds the height with find_sqaure2_value and keeps the width; for example, 100x300 yields a
     * 100x256 Linear mapper.
     */
    public static RS_ColorMapper getFastScatteredGradationDrawer_linear(Context context, int mWidth, int mHeight,GradientInterpolationFunction function,boolean mUseRandomDithering){
        int tmpTex_height = find_sqaure2_value(mHeight);
        float[] mScatteringMap = getGradientMap_linear(mWidth, tmpTex_height, function, mUseRandomDithering);
        return new RS_ColorMapper(context,mScatteringMap,mWidth, tmpTex_height, GradientType.Linear);
    }

    /**
     * Builds a full radial mapper rather than a quarter one.
     */
    public static RS_ColorMapper getFastScatteredGradationDrawer_radial(Context context, int mTex_radius,GradientInterpolationFunction function,boolean mUseRandomDithering){
        return getFastScatteredGradationDrawer_radial(context, mTex_radius, function, mUseRandomDithering,false);
    }
    /**
     * The side is find_sqaure2_value(mTex_radius). For a full map it is then made even by halving
     * and doubling, so 300 gives 256 with half 128, and 101 gives 100 with half 50. A quarter map
     * uses the rounded value directly as its side.
     */
    public static RS_ColorMapper getFastScatteredGradationDrawer_radial(Context context, int mTex_radius,GradientInterpolationFunction function,boolean mUseRandomDithering, boolean isQuarter){
        int tmpTex_radius = find_sqaure2_value(mTex_radius);
        int tmpRadiusVal = tmpTex_radius;
        if ( isQuarter == false){
            tmpRadiusVal = tmpTex_radius/2;
            tmpTex_radius = tmpRadiusVal*2;
        }
        float[] mScatteringMap = getGradientMap_radial(tmpRadiusVal, function, mUseRandomDithering, isQuarter);
        return new RS_ColorMapper(context,mScatteringMap,tmpTex_radius, tmpTex_radius, isQuarter == true ? GradientType.RadialQuarter :GradientType.Radial);
    }

    /**
     * Draws a two-colour vertical LinearGradient from the top to dstHeight into a new bitmap,
     * rotated by angle degrees and scaled by scale about the bitmap centre. MIRROR tiling reflects
     * the colours wherever the rotated or shrunken gradient does not cover the bitmap.
     */
    public static Bitmap getGradientByAndroid(final int startColor, final int endColor,
                                              final int dstWidth,final int dstHeight,final float angle, final float scale){
        ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                Shader lg = new LinearGradient(
                        0, 0, 0, dstHeight,
                        new int[]{startColor, endColor},
                        new float[]{0, 1},
                        Shader.TileMode.MIRROR);
                Matrix matrix = new Matrix();
                matrix.setRotate(angle, dstWidth/2, dstHeight/2);

                Matrix matrix2 = new Matrix();
                // matrix2 starts as identity, so this concatenation leaves it equal to the
                // rotation.
                matrix2.setConcat(matrix, matrix2);

                Matrix matrix3 = new Matrix();
                matrix3.setScale(scale, scale,dstWidth/2, dstHeight/2);

                // A rotation and a uniform scale about the same pivot commute, so the
                // concatenation order does not change the result.
                matrix2.setConcat(matrix2,matrix3);

                lg.setLocalMatrix(matrix2);
                return lg;
            }
        };
        PaintDrawable guide = new PaintDrawable();
        guide.setShape(new RectShape());
        guide.setShaderFactory(sf);
        Bitmap bitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        guide.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        guide.draw(canvas);
        return bitmap;
    }

    /**
     * Returns a square bitmap 2*radius on a side filled with participatingColor. Its alpha falls
     * from the colour's own alpha at the centre to 0 at the radius, shaped by the easing function.
     * For example, with radius 10, texel (10,10) gets full alpha, while texel (10,0) and every
     * corner get 0.
     */
    public static Bitmap getMeshGradient(int participatingColor, int participating_radius,GradientInterpolationFunction function){
        int tmp_texel_size = participating_radius*2;
        int[] pixelArray = new int[tmp_texel_size*tmp_texel_size];

        // The square root of the square gives the absolute radius.
        float participating_radius_closure = (float)Math.sqrt(participating_radius*participating_radius);

        int activatedColorAlpha = Color.alpha(participatingColor);
        int activatedColorRed = Color.red(participatingColor);
        int activatedColorGreen = Color.green(participatingColor);
        int activatedColorBlue = Color.blue(participatingColor);

        for (int row = 0; row < tmp_texel_size; row ++){
            for (int col = 0; col < tmp_texel_size; col ++){
                int texelNumberVal = row*tmp_texel_size+col;
                pixelArray[texelNumberVal] = 0;

                float dx = participating_radius - col;
                float dy = participating_radius - row;

                // Normalised distance from the centre, inverted and clamped so it runs from 1 at
                // the centre to 0 at or beyond the radius.
                float rangeClamp = (float)(Math.sqrt(dx*dx+dy*dy))/participating_radius_closure;
                rangeClamp = 1.f-Math.min(rangeClamp,1.f);

                float calculatedAlpha = gradient_lerp(rangeClamp, 0.f, 1.f, function);
                pixelArray[texelNumberVal] = Color.argb((int)(activatedColorAlpha*calculatedAlpha),activatedColorRed,activatedColorGreen,activatedColorBlue);
            }
        }
        Bitmap output = Bitmap.createBitmap(tmp_texel_size, tmp_texel_size, Bitmap.Config.ARGB_8888);
        output.setPixels(pixelArray, 0, tmp_texel_size, 0, 0, tmp_texel_size, tmp_texel_size);
        Bitmap output2 = Bitmap.createScaledBitmap(output, tmp_texel_size, tmp_texel_size, true);
        output.recycle();
        return output2;
    }


    /**
     * Holds one gradient map with its size and type, plus a reusable pixel buffer of the same size
     * that update_cpu and getMapImage_cpu fill before copying it into a bitmap.
     */
    public static class RS_ColorMapper{
        int mWidth;
        int mHeight;
        int [] mPixelArray = null;
        float[] mScatteringMap;
        GradientType mGradientType;
        String mSaveDirName = "gradient";
        String mLastFullPath;
        RS_ColorMapper(Context pContext, float[] pScatteringMap, int pWidth, int pHeight, GradientType type){
            mGradientType = type;
            mWidth = pWidth;
            mHeight = pHeight;
            // Keeps the caller's array itself, so later changes to that array show up in this
            // mapper.
            mScatteringMap = pScatteringMap;
            // The pixel buffer is width*height, so the map must hold at least that many floats.
            mPixelArray = new int[pWidth*pHeight];
            float[] gradient = new float[pWidth*pHeight];
            for (int texel_number = 0; texel_number < gradient.length; texel_number ++)
                gradient[texel_number] = 1.f;

        }

        public void setSaveDirName(String name){mSaveDirName = new String(name);}
        public String getSaveDirName(){return mSaveDirName;}
        public Int2 getMapSize(){return new Int2(mWidth, mHeight);}
        public String getLastFullPath(){return mLastFullPath;}

        /**
         * Picks the first free name among file_name_0.gm, file_name_1.gm and so on in
         * Pictures/<mSaveDirName>, creating that folder if it is absent. For example, with _0 and
         * _1 present it returns the _2 path.
         */
        String findFullPathOfSaveData(String file_name){
            String extStorageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                    +"/"+mSaveDirName;
            File folder = new File(extStorageDirectory);
            if (folder.exists() == false){
                folder.mkdir();
            }

            int fileIndex = 0;
            String fullPath = null;
            boolean isEmptyFullPath = true;
            while(isEmptyFullPath){
                fullPath = extStorageDirectory + "/" + file_name + "_" + String.valueOf(fileIndex++) + ".gm";

                File source = new File(fullPath);
                isEmptyFullPath = source.exists();

            }
            return fullPath;
        }

        /**
         * Serializes the map and writes it to a fresh numbered path. It returns false on
         * IOException, and mLastFullPath changes only after a successful write.
         */
        public boolean saveMapDataAsFile(String file_name){
            byte[] mWriteBuffer = getByteArrayFromThisMapper();

            String fullPath = findFullPathOfSaveData(file_name);
            Log.i (TAG, "FileRead::fileOut Start -> "+fullPath);
            try
            {
                File source = new File(fullPath);
                source.createNewFile();
                FileOutputStream output = new FileOutputStream(source.getAbsolutePath());
                try{
                    output.write(mWriteBuffer, 4,  mWriteBuffer.length-7);
                }finally{
                    output.close();
                }
                mLastFullPath = new String(fullPath);
            }
            catch(IOException e){
                Log.e(TAG,"fileOut_SDC Err : "+ e);
                e.printStackTrace();
                return false;
            }
            Log.i (TAG, "FileRead::fileOut_SDC Ended");
            return true;
        }

        /**
         * Lays out four little-endian ints (FILE_IDENTITY_NUMBER, type code, width, height)
         * followed by every map float, which is the layout makeColorMapperFromByte parses. A
         * 256x256 map needs (65536+4)*4 = 262160 bytes.
         */
        public byte[] getByteArrayFromThisMapper(){
            ByteBuffer dataBuffer = ByteBuffer.allocateDirect((mScatteringMap.length+4)<<2);
            dataBuffer.order(ByteOrder.LITTLE_ENDIAN);
            // The order is set before this view is made, so the int and float views share the byte
            // buffer's storage and little-endian order, and their writes land in the bytes
            // returned below.
            IntBuffer tmpBuffer = dataBuffer.asIntBuffer();
            tmpBuffer.position(0);
            tmpBuffer.put(FILE_IDENTITY_NUMBER);

            // None keeps type code 0.
            int shaderType = 0;
            switch (mGradientType){
                case Linear:
                    shaderType = 1;
                    break;
                case Radial:
                    shaderType = 2;
                    break;
                case RadialQuarter:
                    shaderType = 3;
                    break;
            }

            tmpBuffer.put(shaderType);
            tmpBuffer.put(mWidth);
            tmpBuffer.put(mHeight);

            FloatBuffer tmpByteBufferfloat = dataBuffer.asFloatBuffer();
            // Float position 4 is byte 16, just after the header ints.
            tmpByteBufferfloat.position(4);
            tmpByteBufferfloat.put(mScatteringMap);
            tmpByteBufferfloat.position(0);
            byte[] dataBytes = dataBuffer.array();
            System.gc();
            return dataBytes;
        }

        /**
         * Returns the 8 bytes in ByteBuffer's default big-endian order, unlike the little-endian
         * map layout.
         */
        public static byte[] long2ByteArray (long value){
            ByteBuffer bytebuffer = ByteBuffer.allocate(8).putLong(value);
            return bytebuffer.array();
        }

        /**
         * Returns the 4 bytes in big-endian order.
         */
        public static byte[] float2ByteArray (float value){
            ByteBuffer bytebuffer = ByteBuffer.allocate(4).putFloat(value);
            return bytebuffer.array();
        }


        /**
         * Uses colorStart for both start colours and colorEnd for both end colours, so map values
         * below 0 come out as colorStart and values above 1 as colorEnd.
         */
        public void update_cpu(Float4 colorStart, Float4 colorEnd, Bitmap outputBitmap){
            update_cpu(colorStart, colorStart, colorEnd, colorEnd, outputBitmap);
        }
        /**
         * Colours each texel from its map value v. Below 0 it blends start toward gradStart by
         * v+1, above 1 it blends gradEnd toward end by v-1, and otherwise it blends gradStart
         * toward gradEnd by v. The Float4 channels are x red, y green, z blue and w alpha in
         * [0,1]; for example, v = -0.25 lands 75% of the way to gradStart.
         */
        public void update_cpu(Float4 start, Float4 gradStart, Float4 gradEnd, Float4 end, Bitmap outputBitmap){
            // A size mismatch is only logged; the loops still run over the map's own size.
            if ( outputBitmap.getWidth() != mWidth || outputBitmap.getHeight() != mHeight)
            {
                Log.e(GradientMaker.class.getName(), "Bitmap size should be same with map size");
            }

            Float4 colorStart= start;
            Float4 color_gradient_start = gradStart;
            Float4 color_gradient_end = gradEnd;
            Float4 colorEnd = end;

            GradientInterpolationFunction gradientFunction = GradientInterpolationFunction.Sine;

            for (int getRowIndex = 0; getRowIndex < mHeight; getRowIndex++) {
                int getRowOffset = getRowIndex * mWidth;
                for (int getColIndex = 0; getColIndex < mWidth; getColIndex++) {
                    int getIndex = getRowOffset + getColIndex;

                    if (mScatteringMap[getIndex] < 0) {

                        float gradientRatio = mScatteringMap[getIndex] + 1;

                        int color = Color.argb((int)(255*simple_lerp(gradientRatio,colorStart.w,color_gradient_start.w)),
                                (int)(255*simple_lerp(gradientRatio,colorStart.x,color_gradient_start.x)),
                                (int)(255*simple_lerp(gradientRatio,colorStart.y,color_gradient_start.y)),
                                (int)(255*simple_lerp(gradientRatio,colorStart.z,color_gradient_start.z)));

                        mPixelArray[getIndex] = color;
                    } else if (mScatteringMap[getIndex] > 1) {
                        float gradientRatio = mScatteringMap[getIndex] - 1;
                        mPixelArray[getIndex] = Color.argb((int)(255*simple_lerp(gradientRatio,color_gradient_end.w,colorEnd.w)),
                                (int)(255*simple_lerp(gradientRatio,color_gradient_end.x,colorEnd.x)),
                                (int)(255*simple_lerp(gradientRatio,color_gradient_end.y,colorEnd.y)),
                                (int)(255*simple_lerp(gradientRatio,color_gradient_end.z,colorEnd.z)));
                    } else {
                        float gradientRatio = mScatteringMap[getIndex];

                        int color = Color.argb((int)(255*simple_lerp(gradientRatio,color_gradient_start.w,color_gradient_end.w)),
                                (int)(255*simple_lerp(gradientRatio,color_gradient_start.x,color_gradient_end.x)),
                                (int)(255*simple_lerp(gradientRatio,color_gradient_start.y,color_gradient_end.y)),
                                (int)(255*simple_lerp(gradientRatio,color_gradient_start.z,color_gradient_end.z)));

                        mPixelArray[getIndex] = color;
                    }
                }
            }
            outputBitmap.setPixels(mPixelArray, 0, mWidth, 0, 0, mWidth, mHeight);
        }

        /**
         * Debug view of the map. In-range values show as green intensity, values below 0 as red of
         * strength -v, and values above 1 as blue of strength v-1; for example, v = -0.3 gives red
         * 76.
         */
        public void getMapImage_cpu(Bitmap outputBitmap){
            if ( outputBitmap.getWidth() != mWidth || outputBitmap.getHeight() != mHeight)
            {
                Log.e(GradientMaker.class.getName(), "Bitmap size should be same with map size");
            }

            for (int getRowIndex = 0; getRowIndex < mHeight; getRowIndex++) {
                int getRowOffset = getRowIndex * mWidth;
                for (int getColIndex = 0; getColIndex < mWidth; getColIndex++) {
                    int getIndex = getRowOffset + getColIndex;

                    float redVal = 0;
                    float greenVal = 0;
                    float blueVal = 0;
                    if (mScatteringMap[getIndex] < 0) {
                        redVal = 1.f-(mScatteringMap[getIndex] + 1);
                    } else if (mScatteringMap[getIndex] > 1) {
                        blueVal = mScatteringMap[getIndex] - 1;
                    } else {
                        greenVal = Math.max(Math.min((mScatteringMap[getIndex]),1),0);
                    }
                    mPixelArray[getIndex] = Color.argb(255,(int)(255*redVal),(int)(255*greenVal),
                            (int)(255*blueVal));
                }
            }
            outputBitmap.setPixels(mPixelArray, 0, mWidth, 0, 0, mWidth, mHeight);
        }

        
        /**
         * Drops both arrays; the update methods dereference them, so the mapper must not be drawn
         * with after this call.
         */
        public void release(){
            mPixelArray = null;
            mScatteringMap = null;
            System.gc();
        }
    }

    /**
     * Sum of the integers from start to end; for example, (1,11) gives 12*11/2 = 66 and (1,0)
     * gives 0.
     */
    static int getArithmeticSequence(int start, int end){
        return (start+end)*Math.abs((end-(start-1)))/2;
    }

    /**
     * Maps t in [0,1] to a value between begin and end through the chosen easing. It passes change
     * = end-begin and duration 1 to helpers that take (time, start, change, duration).
     */
    static float gradient_lerp(float t, float begin, float end, GradientInterpolationFunction type) {
        float output;

        switch (type) {
            case Linear:
                output = lerp_linear(t, begin, end - begin, 1);
                break;
            case Sine:
                output = lerp_sine_in_out(t, begin, end - begin, 1);
                break;
            case Cubic:
                output = lerp_cubic_in_out(t, begin, end - begin, 1);
                break;
            case Bezier:
                // Bezier uses fixed inner control values of 0.4 and 0.6 between 0 and 1.
                output = lerp_bezier(t, begin, end - begin, .4f, .6f);
                break;
            case Quad:
                output = lerp_quad_in_out(t, begin, end - begin, 1);
                break;
            case Circ:
                output = lerp_circ_in_out(t, begin, end - begin, 1);
                break;
            case Expo:
                output = lerp_expo_in_out(t, begin, end - begin, 1);
                break;
            case Qunit :
                output = lerp_quint_in_out(t, begin, end - begin, 1);
                break;
            default:
                output = lerp_linear(t, begin, end - begin, 1);
                break;

        }
        return output;
    }

    /**
     * Circular ease-in-out with time scaled to [0,2]: the first half follows one circular arc and
     * the second half the mirrored arc. For example, t = 0.5 with d 1 gives b + c/2.
     */
    static float lerp_circ_in_out(float t, float b, float c, float d) {

        t = t / (d / 2);
        if (t < 1)
            return -c / 2f * ((float) Math.sqrt(1 - t * t) - 1) + b;
        t = t - 2;
        return c / 2f * ((float) Math.sqrt(1 - t * t) + 1) + b;

    }

    /**
     * Cubic Bezier of the time fraction with endpoints 0 and 1 and inner control values p1 and p2.
     * With 0.4 and 0.6 at t = 0.5, the terms are 0, 0.15, 0.225 and 0.125, giving 0.5.
     */
    static float lerp_bezier(float t, float start, float change, float p1, float p2) {

        float time = t;
        double a = Math.pow((1 - time), 3) * 0;
        double b = 3f * time * Math.pow((1 - time), 2) * (p1);
        double c = 3 * Math.pow(time, 2) * (1 - time) * (p2);
        double d = Math.pow(time, 3) * 1f;
        t = (float) (a + b + c + d);

        return change * t + start;

    }

    /**
     * Quintic ease-in-out with time scaled to [0,2]; for example, t = 0.25 with d 1 gives b +
     * c/2*0.5^5 = b + 0.015625c.
     */
    static float lerp_quint_in_out(float t, float b, float c, float d) {

        t = t / (d / 2);
        if (t < 1)
            return c / 2f * t * t * t * t * t + b;

        t = t - 2;
        return c / 2f * (t * t * t * t * t + 2) + b;

    }


    /**
     * Quadratic ease-in-out; for example, t = 0.25 with d 1 gives b + c/2*0.25 = b + 0.125c.
     */
    static float lerp_quad_in_out(float t, float b, float c, float d) {

        t = t / (d / 2);

        if (t < 1) {
            return (c / 2f) * t * t + b;
        } else {
            return -(c / 2f) * ((t - 1) * ((t - 1) - 2) - 1) + b;
        }

    }

    /**
     * Exponential ease-in-out. The exact ends are returned up front because the formula alone
     * gives b + c/2*2^-10 at t = 0 rather than b.
     */
    public static float lerp_expo_in_out(float t, float b, float c, float d) {
        if (t == 0) {
            return b;
        }

        if (t == d)
            return b + c;
        float divT = t / (d / 2);
        if (divT < 1) {
            return (c / 2) * (float) Math.pow(2, (divT - 1) * 10) + b;
        } else {

            return (c / 2) * (-(float) Math.pow(2, (divT - 1) * (-10)) + 2) + b;
        }

    }

    /**
     * Straight line from b at t = 0 to b + c at t = d.
     */
    static float lerp_linear(float t, float b, float c, float d) {

        return c * t / d + b;

    }

    /**
     * Cubic ease-in-out; for example, t = 0.25 with d 1 gives b + c/2*0.125 = b + 0.0625c.
     */
    static float lerp_cubic_in_out(float t, float b, float c, float d) {

        t = t / (d / 2);

        if (t < 1) {
            return ((c / 2) * t * t * t) + b;
        } else {
            t = t - 2;
            return (c / 2) * ((t) * t * t + 2) + b;

        }

    }

    /**
     * Sine ease-in-out without rescaling time; for example, t = 0.5 with d 1 gives b + c/2, and t
     * = d gives b + c.
     */
    static float lerp_sine_in_out(float t, float b, float c, float d) {
        return -(c / 2) * ((float) Math.cos(Math.PI * t / d) - 1) + b;
    }

    /**
     * Packs w as alpha and x, y, z as red, green and blue, scaling [0,1] to 0..255 by truncation.
     */
    public static int Float4ToIntColor(Float4 color_float_4)
    {
        return Color.argb((int)(255*color_float_4.w),(int)(255*color_float_4.x),(int)(255*color_float_4.y),(int)(255*color_float_4.z));
    }

    /**
     * Splits the colour into red, green, blue and alpha floats, with 255 mapping to about 1.0, in
     * the x, y, z, w order that update_cpu reads.
     */
    public static Float4 IntColorToFloat4(int color){
        return new Float4(Color.red(color)*0.003921569f,Color.green(color)*0.003921569f,Color.blue(color)*0.003921569f,Color.alpha(color)*0.003921569f);
    }
}
