// Stand-in for the mediation host (not rebuilt here): the parameters that the host fills for a load or show: the network's ad unit id and the request's privacy flags (null when unset).
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

public class MaxAdapterResponseParameters extends MaxAdapterInitializationParameters {
    private final String thirdPartyAdPlacementId;
    private final Boolean hasUserConsent;
    private final Boolean isAgeRestrictedUser;
    private final Boolean isDoNotSell;

    public MaxAdapterResponseParameters(Bundle serverParameters, String thirdPartyAdPlacementId, Boolean hasUserConsent, Boolean isAgeRestrictedUser, Boolean isDoNotSell) {
        super(serverParameters);
        this.thirdPartyAdPlacementId = thirdPartyAdPlacementId;
        this.hasUserConsent = hasUserConsent;
        this.isAgeRestrictedUser = isAgeRestrictedUser;
        this.isDoNotSell = isDoNotSell;
    }

    public String getThirdPartyAdPlacementId() {
        return thirdPartyAdPlacementId;
    }

    public Boolean hasUserConsent() {
        return hasUserConsent;
    }

    public Boolean isAgeRestrictedUser() {
        return isAgeRestrictedUser;
    }

    public Boolean isDoNotSell() {
        return isDoNotSell;
    }
}
