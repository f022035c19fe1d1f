// Stand-in for the mediation host (not rebuilt here): the privacy flags that the host sets; unset flags are null.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    private static Boolean hasUserConsent;
    private static Boolean isAgeRestrictedUser;
    private static Boolean isDoNotSell;

    public static void setHasUserConsent(Boolean value, Context context) {
        hasUserConsent = value;
    }

    public static void setIsAgeRestrictedUser(Boolean value, Context context) {
        isAgeRestrictedUser = value;
    }

    public static void setDoNotSell(Boolean value, Context context) {
        isDoNotSell = value;
    }

    public static Boolean hasUserConsent(Context context) {
        return hasUserConsent;
    }

    public static Boolean isAgeRestrictedUser(Context context) {
        return isAgeRestrictedUser;
    }

    public static Boolean isDoNotSell(Context context) {
        return isDoNotSell;
    }
}
