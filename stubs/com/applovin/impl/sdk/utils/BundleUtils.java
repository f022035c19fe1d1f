// Stand-in for the mediation host (not rebuilt here): reads server parameters from a bundle.
package com.applovin.impl.sdk.utils;

import android.os.Bundle;

public class BundleUtils {
    public static String getString(String key, String defaultValue, Bundle bundle) {
        return bundle != null ? bundle.getString(key, defaultValue) : defaultValue;
    }
}
