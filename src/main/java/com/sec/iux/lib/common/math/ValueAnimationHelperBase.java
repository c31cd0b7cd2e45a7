/*
 * Play modes that startAnimation uses to choose its fraction path.
 */
package com.sec.iux.lib.common.math;

public interface ValueAnimationHelperBase {

	public enum PlayMode {
		OneWay,
		GoAndBack
	}
}
