/*
 * Two callbacks a My Page host implements to open account screens.
 */
package com.samsung.android.bixbywatch.presentation.mypage;

public interface MyPageContract {
    void launchSamsungAccountMyInfo();
    void launchSamsungAccountPlace();
}
