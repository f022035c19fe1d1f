package com.applovin.mediation.adapters.moloco

import android.app.Activity
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.moloco.sdk.adapter.mediation.MediationType
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.RewardedInterstitialAd

/**
 * Invoked with the Rewarded Ad created by the Moloco SDK.
 * @param listener The AppLovin MAX adapter listener for rewarded ads
 * @param adapter The Moloco mediation adapter
 * @param adUnitId The ad unit ID
 * @param adFormatType The ad format type
 * @param activity The activity context
 */
internal class LoadRewardedAd(
    private val listener: MaxRewardedAdapterListener,
    private val adapter: MolocoMediationAdapter,
    private val adUnitId: String,
    private val adFormatType: AdFormatType,
    private val activity: Activity
) : (RewardedInterstitialAd?) -> Unit {
    /**
     * The Moloco SDK calls this with the created rewarded ad, or null. Each path ends in either a
     * load request or one failure callback.
     */
    override fun invoke(ad: RewardedInterstitialAd?) {
        if (ad != null) {
            // If in official adapter mode, get a bid token and load the ad with it.
            if (adapter.officialMode) {
                // The token arrives through a callback, so the load is started from inside it and
                // may happen after invoke has returned.
                Moloco.getBidToken { bidToken, adError ->
                    if (adError != null) {
                        adapter.logger.adapter("${adFormatType.toTitlecase()} "+"Fetched bidToken with error: $adError")
                        // Without a token there is no load attempt; the token error is mapped to a
                        // MAX error code instead.
                        listener.onRewardedAdLoadFailed(MolocoMediationAdapter.toMaxErrorCode(adError))
                    } else {
                        adapter.fullscreenAdAdapter.load(
                            adUnitId = adUnitId,
                            adFormatType = adFormatType,
                            activity = activity,
                            loadedAd = ad,
                            adLoadListener = adapter.createFullscreenAdLoadListener(adFormatType, listener),
                            mediationType = MediationType.MAX_OFFICIAL,
                            bidToken = bidToken
                        )
                    }
                }
            } else {
                // The arguments are positional, so they must match load's parameter order. No bid
                // token is passed in custom mode.
                adapter.fullscreenAdAdapter.load(
                    adUnitId,
                    adFormatType,
                    activity,
                    ad,
                    adapter.createFullscreenAdLoadListener(adFormatType, listener),
                    MediationType.CUSTOM
                )
            }
        } else {
            // A null ad has no error of its own, so SDK_INVALID_CONFIGURATION is reported in its
            // place.
            listener.onRewardedAdLoadFailed(MolocoMediationAdapter.toMaxErrorCode(MolocoAdError.ErrorType.SDK_INVALID_CONFIGURATION))
        }
    }
}
