// Stand-in for the mediation host (not rebuilt here): the SDK instance that loads the adapter.
package com.applovin.sdk;

public class AppLovinSdk {
    /**
     * A fixed string here, whereas the real SDK reports its own build version.
     */
    public static final String VERSION = "1.0.0";

    private final String userIdentifier;

    public AppLovinSdk(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }
}
