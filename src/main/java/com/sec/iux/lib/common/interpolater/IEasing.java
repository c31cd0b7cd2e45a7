package com.sec.iux.lib.common.interpolater;

/**
 * An easing curve: each method maps elapsed time pTime (0..pDuration) to a value that starts at
 * pBegin and moves by pChange.
 */
public interface IEasing {
    enum EEasing {
        None, In, Out, InOut, OutIn
    }

    float ease(float pTime, float pBegin, float pChange, float pDuration, EEasing pEasing);

    float easeIn(float pTime, float pBegin, float pChange, float pDuration);

    float easeOut(float pTime, float pBegin, float pChange, float pDuration);

    float easeInOut(float pTime, float pBegin, float pChange, float pDuration);

    float easeOutIn(float pTime, float pBegin, float pChange, float pDuration);
}
