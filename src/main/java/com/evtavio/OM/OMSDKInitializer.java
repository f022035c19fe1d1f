/*
 * Activates the Open Measurement SDK with the given context and logs whether activation took
 * effect.
 */
package com.evtavio.OM;

import android.content.Context;
import android.util.Log;

import com.iab.omid.library.audiomob.Omid;

public class OMSDKInitializer {

    public static String OMID_JS_SERVICE_CONTENT;

    public void initializeOmsdk(Context applicationContext){
        Omid.activate(applicationContext);
        if (Omid.isActive() == false){
            Log.i("EvtaVio", "OM Error: FAiled to activate OM SDK");
        }
        else{
            Log.i("EvtaVio", "OM: OM SDK was activated successfully");
        }

        // Runs whether or not activation succeeded.
        Omid.updateLastActivity();

    }

}
