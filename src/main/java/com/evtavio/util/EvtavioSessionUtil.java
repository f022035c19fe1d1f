/*
 * Builds an Open Measurement native ad session for an audio ad. getNativeAdSession fixes the
 * session configuration, names the partner with the supplied version, takes the JS SDK from
 * JsSdkFactory and gets one verification script resource from getVerificationScriptResources,
 * which turns the URL string into a URL through getURL. A malformed URL is only logged, and the
 * null it yields is passed on into the verification resource.
 */
package com.evtavio.util;

import android.content.Context;
import android.util.Log;

import com.iab.omid.library.audiomob.adsession.AdSession;
import com.iab.omid.library.audiomob.adsession.AdSessionConfiguration;
import com.iab.omid.library.audiomob.adsession.AdSessionContext;
import com.iab.omid.library.audiomob.adsession.CreativeType;
import com.iab.omid.library.audiomob.adsession.ImpressionType;
import com.iab.omid.library.audiomob.adsession.Owner;
import com.iab.omid.library.audiomob.adsession.Partner;
import com.iab.omid.library.audiomob.adsession.VerificationScriptResource;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.List;

public class EvtavioSessionUtil {

    public static AdSession getNativeAdSession(Context applicationContext, String customReferenceData, String url, String parameters, String vendorKey, String omsdkVersion) {
        // Audio creative with an audible impression; impression and media events are both owned by
        // native code, and the final false leaves verification scripts not isolated.
        AdSessionConfiguration adSessionConfiguration =
                AdSessionConfiguration.createAdSessionConfiguration(
                        CreativeType.AUDIO,
                        ImpressionType.AUDIBLE,
                        Owner.NATIVE,
                        Owner.NATIVE,
                        false);

        Partner partner = Partner.createPartner("Evtavio", omsdkVersion);

        List<VerificationScriptResource> verificationScriptResources = getVerificationScriptResources(url, parameters, vendorKey);

        AdSessionContext adSessionContext =
                AdSessionContext.createNativeAdSessionContext(
                        partner,
                        JsSdkFactory.GetJsSdk(applicationContext),
                        verificationScriptResources,
                        null /* contentUrl */,
                        customReferenceData);
        // The session is returned without being started, so starting and ending it fall to the
        // caller.
        return AdSession.createAdSession(adSessionConfiguration, adSessionContext);
    }

    private static List<VerificationScriptResource> getVerificationScriptResources(String url,String parameters, String vendorKey) {
        VerificationScriptResource verificationScriptResource = null;
        // A null or empty parameter string picks the form without the vendor key, so vendorKey is
        // read only when parameters are present.
        if(parameters == null || parameters.isEmpty()) {
            verificationScriptResource = VerificationScriptResource.createVerificationScriptResourceWithoutParameters(getURL(url));
        }else{
            verificationScriptResource = VerificationScriptResource.createVerificationScriptResourceWithParameters(vendorKey, getURL(url), parameters);
        }
        // Exactly one resource goes into the list, and singletonList makes it immutable.
        return Collections.singletonList(verificationScriptResource);
    }

    /**
     * Parses the string into a URL, logging the input first; on a MalformedURLException, such as a
     * string with no scheme, it logs the message and returns null rather than throwing.
     */
    public static URL getURL(String url){
        URL url_ = null;
        try {
            Log.i("EvtaVio", "URL: " + url);
            url_ = new URL(url);
        } catch (MalformedURLException e) {
            Log.i("EvtaVio", "OM Error: Failed to load url: " + e.getMessage());
        }
        return url_;
    }

}
