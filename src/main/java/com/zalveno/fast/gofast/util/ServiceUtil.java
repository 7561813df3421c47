/*
 * Casts Context.getSystemService results to LayoutInflater and SensorManager, returning whatever
 * the context provides for each service name.
 */
package com.zalveno.fast.gofast.util;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.LayoutInflater;

public class ServiceUtil {

    public static LayoutInflater getLayoutInflater(Context context) {
        return  (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static SensorManager getSensorManager(Context context) {
        return  (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }
}
