package com.samsung.android.weather.network.v1.request;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Builds the Volley request queue that RequestManagerV1 sends its weather requests on.
 */
public class WeatherVolley {
    public static RequestQueue newRequestQueue(Context context) {
        return Volley.newRequestQueue(context);
    }
}
