// Stand-in for the open-measurement SDK (not rebuilt here): a measurement session, created unstarted; it can be made only once the SDK is active.
package com.iab.omid.library.audiomob.adsession;

import com.iab.omid.library.audiomob.Omid;

public final class AdSession {
    private final AdSessionConfiguration configuration;
    private final AdSessionContext context;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (!Omid.isActive()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
        return new AdSession(configuration, context);
    }

    public AdSessionConfiguration getConfiguration() {
        return configuration;
    }

    public AdSessionContext getContext() {
        return context;
    }
}
