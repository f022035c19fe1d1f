package com.evtavio.util;

import android.content.Context;

import com.evtavio.OM.OMSDKInitializer;

public class JsSdkFactory {

    /**
     * Returns the OM service script that the app hands in through OMSDKInitializer.
     */
    public static String GetJsSdk(Context applicationContext) {
        // The context is never read; every call returns the current static field.
        return OMSDKInitializer.OMID_JS_SERVICE_CONTENT;
    }
}
