// Stand-in for the mediation host (not rebuilt here): the parameters that the host fills for initialization.
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

public class MaxAdapterInitializationParameters {
    private final Bundle serverParameters;

    public MaxAdapterInitializationParameters(Bundle serverParameters) {
        this.serverParameters = serverParameters;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }
}
