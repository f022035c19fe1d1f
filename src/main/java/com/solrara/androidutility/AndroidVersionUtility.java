/*
 * Returns the device's Android API level from Build.VERSION.SDK_INT.
 */
package com.solrara.androidutility;

import android.os.Build;

public class AndroidVersionUtility {

    public static int GetAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
}
