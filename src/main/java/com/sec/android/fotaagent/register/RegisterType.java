/*
 * Names the registration kinds: none, foreground, background (optionally delayed), polling and
 * push.
 */
package com.sec.android.fotaagent.register;

public enum RegisterType
{
    NONE,
    FOREGROUND,
    BACKGROUND,
    BACKGROUND_WITH_DELAY,
    POLLING,
    PUSH
}
