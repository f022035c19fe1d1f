/*
 * Loads and shows a Moloco fullscreen ad, interstitial or rewarded interstitial, for AppLovin MAX
 * by turning MAX request parameters and listeners into Moloco calls. load creates the ad for the
 * requested format and keeps it in one field, which show and destroy then act on. load must
 * therefore run before show, and each load replaces the stored ad.
 */
package com.moloco.sdk.adapter.applovin

import android.annotation.SuppressLint
import android.app.Activity
import com.applovin.mediation.MaxReward
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.mediation.adapters.moloco.MOLOCO_MAX
import com.applovin.mediation.adapters.moloco.MOLOCO_MAX_VERSION
import com.applovin.mediation.adapters.moloco.setPrivacy
import com.applovin.sdk.AppLovinSdk
import com.moloco.sdk.adapter.AdapterLogger
import com.moloco.sdk.adapter.loadAd
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.FullscreenAd
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener

/**
 * Applovin MAX adapter for Interstitial and Rewarded Video
 */
@SuppressLint("VisibleForTests")
internal class ApplovinFullscreenAdapter(
    private val logger: AdapterLogger,
    private val applovinSdk: AppLovinSdk,
) {
    /**
     * Holds the ad from the latest load; it stays null before any load or when no ad could be
     * created, and then show and destroy do nothing.
     */
    private var fullscreenAd: FullscreenAd<in RewardedInterstitialAdShowListener>? = null

    fun load(
        parameters: MaxAdapterResponseParameters,
        activity: Activity,
        listener: MaxAdapterListener,
        adFormatType: AdFormatType,
    ) {
        val molocoAdUnitId = parameters.thirdPartyAdPlacementId // Moloco ad unit id
        MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "${adFormatType.toTitlecase()} $molocoAdUnitId")
        // Privacy settings from the MAX request are applied before the ad is created and loaded.
        parameters.setPrivacy()

        // Only INTERSTITIAL and REWARDED map to an ad; any other format, such as banner, gives
        // null.
        fullscreenAd = when (adFormatType) {
            AdFormatType.INTERSTITIAL -> Moloco.createInterstitial(activity, molocoAdUnitId)
            AdFormatType.REWARDED -> Moloco.createRewardedInterstitial(activity, molocoAdUnitId)
            else -> null
        }
        when {
            // A null ad is reported at once as an INVALID_CONFIGURATION load failure, and no load
            // request is made.
            fullscreenAd == null -> with(ApplovinCallbacks.Extensions) {
                listener.onAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
            }
            else -> fullscreenAd?.loadAd(
                activity,
                adFormatType = adFormatType,
                appKey = molocoAdUnitId,
                userIdentifier = applovinSdk.userIdentifier,
                mediator = MOLOCO_MAX,
                mediatorVersion = MOLOCO_MAX_VERSION,
                adLoadListener = ApplovinCallbacks.createLoadListener(logger, listener, adFormatType)
            )
        }
    }

    fun show(
        parameters: MaxAdapterResponseParameters,
        activity: Activity,
        listener: MaxAdapterListener,
        adFormatType: AdFormatType,
        reward: MaxReward? = null,
    ) {
        // The reward, if any, goes to the show listener; with no held ad, the listener gets no
        // callback.
        fullscreenAd?.show(ApplovinCallbacks.createFullscreenAdShowListener(logger, listener, adFormatType, reward))
    }

    fun destroy() {
        fullscreenAd?.destroy()
    }
}
