// Stand-in for a class of the vendor's particle animation library (com.samsung.td), written from its callers.
package com.samsung.td.particlesystem.watch_oobe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * Layout holder of the OOBE particle animation: init(width, height) puts the particle view in it
 * at that size and sets it up; getParticleView() hands it to the screen for listeners and scenes.
 */
public class ParticleViewManager_Watch_OOBE extends FrameLayout {

	private ParticleView_Watch_OOBE_Base mParticleView = null;

	public ParticleViewManager_Watch_OOBE(Context context) {
		super(context);
	}

	public ParticleViewManager_Watch_OOBE(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ParticleViewManager_Watch_OOBE(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init(int width, int height) {
		if (mParticleView == null) {
			mParticleView = new ParticleView_Watch_OOBE_HighPerformance(getContext());
			addView(mParticleView, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
		}
		if (mParticleView.init(width, height)) {
			mParticleView.initAfterScreenUpdated(width, height);
		}
	}

	public ParticleView_Watch_OOBE_Base getParticleView() {
		return mParticleView;
	}

	public void release() {
		if (mParticleView != null) {
			mParticleView.release();
		}
	}
}
