// Stand-in for the mediation host (not rebuilt here): what an ad view (banner) load and show report.
package com.applovin.mediation.adapter.listeners;

import android.view.View;

import com.applovin.mediation.adapter.MaxAdapterError;

public interface MaxAdViewAdapterListener extends MaxAdapterListener {
    void onAdViewAdLoaded(View adView);

    void onAdViewAdLoadFailed(MaxAdapterError error);

    void onAdViewAdDisplayed();

    void onAdViewAdDisplayFailed(MaxAdapterError error);

    void onAdViewAdClicked();

    void onAdViewAdHidden();
}
