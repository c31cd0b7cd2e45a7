/*
 * Base activity that registers each instance with ActivityStackManager when it is created and
 * removes it when it is destroyed. The key is the "class" intent extra, or the simple class name
 * when that extra is missing.
 */
package com.samsung.android.gearoplugin.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    private String mClassName;
    public static final String TAG = BaseActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Activities launched with the same "class" extra share one key, so starting the second
        // finishes the first.
        mClassName = getIntent().getStringExtra("class");

        if(mClassName == null) {
            mClassName = getClass().getSimpleName();
        }

        ActivityStackManager.getInstance().pushActivityStack(this, mClassName);
        Log.d(TAG, "mClassName : " + mClassName);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().popActivityStack(this);
    }
}
