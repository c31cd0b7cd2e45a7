package com.sec.iux.lib.common.utils.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

public class CustomButton extends AppCompatButton {
	
	ValueAnimator mAnimator = null;
	int mDuration = 100;

	public CustomButton(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		final int action = event.getAction();
		
		switch (action){
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// An UP or CANCEL with no earlier DOWN reaches here with a null animator and
				// throws.
				mAnimator.reverse();
				break;
			case MotionEvent.ACTION_DOWN:
				if( mAnimator == null ){
					mAnimator = new ValueAnimator();
					mAnimator.setDuration(mDuration);
				}else{
					mAnimator.cancel();
					mAnimator.removeAllUpdateListeners();
				}

				// Fades to 30% alpha on press; reverse on release runs back to full alpha.
				mAnimator.setObjectValues(1.0f, 0.3f);
				// A new update listener is added on every press after old ones are removed, so
				// there is one setAlpha call per frame.
				mAnimator.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
	
				   @Override
				   public void onAnimationUpdate(ValueAnimator animation) {
					   final float animAlpha = (float) animation.getAnimatedValue();
						
					   setAlpha(animAlpha);
				   }
				});
				mAnimator.start();
				break;
			default:
				// Events such as MOVE are not consumed here; the base class handles clicks.
				return false;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float strokeWidth = 4.0f;
		
		final Paint paint = new Paint();
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.argb(150, 255, 255, 255));
		// The outline is drawn before the button content, so the text lands above it.
		canvas.drawRect(0.0f,0.0f,getWidth(),getHeight(), paint);
		super.onDraw(canvas);
	}
}
