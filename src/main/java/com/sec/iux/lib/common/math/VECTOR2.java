/*
 * Mutable 2D float vector whose setters, arithmetic, rotation and normalization change the
 * receiver in place and return it, so calls can be chained. getArray and GetBuffer copy the
 * components out, the buffer being a direct, native-order FloatBuffer.
 */
package com.sec.iux.lib.common.math;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VECTOR2 {
	public float x, y;
	
	public VECTOR2()
	{	
		x = y = 0;
	}
	public VECTOR2(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
	public VECTOR2(VECTOR2 vMat)
	{
		x = vMat.x;
		y = vMat.y;
	}
	public VECTOR2 setValue(float x, float y)
	{
		this.x = x;
		this.y = y;
		return this;
	}
    public VECTOR2 setValue(VECTOR2 v)
    {
        x = v.x;
        y = v.y;
    	return this;
    }	
    public float Length()
    {
    	return (float)Math.sqrt(x * x + y * y);
    }
    public VECTOR2 addition(float fX, float fY)
    {	
		x += fX;
		y += fY;
    	return this;
    }
    public VECTOR2 addition(VECTOR2 v1)
    {	
		x += v1.x;
		y += v1.y;
    	return this; 	
    }
    public VECTOR2 complexMultiple(VECTOR2 vec2)
    {
    	// Both originals are saved because x is overwritten before y is computed from them; (1,2)
    	// times (3,4) becomes (-5,10).
    	float fTempX = x;
    	float fTempY = y;
    	
        x = fTempX * vec2.x - fTempY * vec2.y;
        y = fTempX * vec2.y + fTempY * vec2.x;
    	return this;
    }
    public VECTOR2 computeRightAngleAxis()
    {
    	float fTempX = -y;
    	float fTempY = x;
		// A zero vector makes n infinite, so both components become NaN.
		float n = 1.0f / (float)Math.sqrt(fTempX * fTempX + fTempY * fTempY);
		x = fTempX * n;
		y = fTempY * n;
    	return this;
    }
    public float[] getArray()
    {
    	float  [] pFloat= new float[2];
    	pFloat[0] = x;
    	pFloat[1] = y;
    	
    	return pFloat;
    }
    public FloatBuffer GetBuffer()
    {
    	float  [] pFloat= new float[2];
    	pFloat[0] = x;
    	pFloat[1] = y;
    	
        return getPointer(pFloat);
    }    
    private FloatBuffer getPointer(float[] arr) {
        // Each float takes 4 bytes, and the buffer uses native byte order.
        ByteBuffer vbb = ByteBuffer.allocateDirect(arr.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        FloatBuffer buffer = vbb.asFloatBuffer();
        buffer.put(arr);
        ((Buffer) buffer).position(0);
        return buffer;
    }  
    public void setComponent(int nIndex,float f)
    {
        // Indices are 1-based: 1 sets x, 2 sets y, and any other index is ignored.
        switch(nIndex)
        {    		
            case 1:
                x = f;
                break;
            case 2:
                y = f;
                break;           
        }
    }
    public float getComponent(int nIndex)
    {
        switch(nIndex)
        {    		
            case 1:
                return x;
            case 2:
                return y;
        }
    	// Any index other than 1 or 2 reads as 0.
    	return 0;
    }
    public VECTOR2 normalzie()
    {
		float v = x * x + y * y;
		// A zero vector divides by zero here and leaves x and y as NaN.
		v = 1.0f / (float) Math.sqrt(v);
		x *= v;
		y *= v;
		
		return this;
    }
    /**
     * Like VEC2_Calc.multipleComplexNum, y uses +, which is the true complex product.
     */
    public VECTOR2 multipleComplexNum(VECTOR2 vec2)
    {
    	float fTempX = x;
    	float fTempY = y;
        
        x = fTempX * vec2.x - fTempY * vec2.y;
        y = fTempX * vec2.y + fTempY * vec2.x;
        
        return this;
    }
    public VECTOR2 rotationFromAngle(float _Angle)
    {
        // Rotates counterclockwise by _Angle in radians, the unit Math.cos and Math.sin take;
        // (1,0) rotated by pi/2 becomes about (0,1).
        float _Cos = (float)Math.cos(_Angle);
        float _Sin = (float)Math.sin(_Angle);

    	float fTempX = x;
    	float fTempY = y;
        
        x = fTempX * _Cos - fTempY * _Sin;
        y = fTempX * _Sin + fTempY * _Cos;
        
        return this;
    }
    public VECTOR2 convertToTextureCoord()
    {
    	// Shifts each component by whole units until it lies in [-1,1]: 2.5 becomes 0.5, -1.5
    	// becomes -0.5, and exactly 1 or -1 is kept.
    	while(x > 1)
    		x -= 1.0f;
    	while(x < -1)
    		x += 1.0f;
    	while(y > 1)
    		y -= 1.0f;
    	while(y < -1)
    		y += 1.0f;
    		
    	return this;
    }
    public VECTOR2 copy(VECTOR2 vec)
    {
    	this.x = vec.x;
    	this.y = vec.y;
    	
    	return this;
    }
}
