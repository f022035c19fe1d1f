// Stand-in for the mediation host (not rebuilt here): the base class of adapters; it holds the reward that configureReward reads from the server parameters "reward_label" and "reward_amount".
package com.applovin.mediation.adapters;

import android.os.Bundle;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;

public abstract class MediationAdapterBase implements MaxAdapter {
    private MaxReward reward;

    /**
     * The sdk argument is dropped here, while the real base class keeps it.
     */
    public MediationAdapterBase(AppLovinSdk sdk) {
    }

    protected void configureReward(MaxAdapterResponseParameters parameters) {
        Bundle serverParameters = parameters.getServerParameters();
        reward = new MaxReward(serverParameters.getString("reward_label", ""), serverParameters.getInt("reward_amount", 0));
    }

    protected MaxReward getReward() {
        return reward;
    }
}
