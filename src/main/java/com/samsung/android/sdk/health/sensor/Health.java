package com.samsung.android.sdk.health.sensor;

import android.os.Bundle;

/**
 * Base of the health sensor records; extra carries values a record type has no field for.
 */
public abstract class Health {
    public Bundle extra = null;
}
