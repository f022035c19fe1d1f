/*
 * Adapts Moloco load and show callbacks to MAX adapter listeners. Each factory returns a Moloco
 * listener that logs the event and then calls an extension in Extensions. That extension checks
 * the runtime type of the MAX listener (ad view, interstitial or rewarded) and invokes the
 * matching MAX callback; a listener of any other type gets nothing. Moloco error details are not
 * passed on: each failure becomes a fixed MAX error code. The fullscreen listener reuses the
 * banner show listener for the four shared events and adds the reward callbacks.
 */
package com.moloco.sdk.adapter.applovin

import android.view.View
import com.applovin.mediation.MaxReward
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.listeners.MaxAdapterListener
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.moloco.sdk.adapter.AdapterLogger
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener

object ApplovinCallbacks {
    // Forwards each event to the callback of the concrete MAX listener type.
    object Extensions {
        /**
         * Only the ad view branch uses bannerAd, which is why it defaults to null for interstitial
         * and rewarded loads.
         */
        fun MaxAdapterListener.onAdLoadSuccess(bannerAd: View? = null) =
            when (this) {
                is MaxAdViewAdapterListener -> onAdViewAdLoaded(bannerAd)
                is MaxInterstitialAdapterListener -> onInterstitialAdLoaded()
                is MaxRewardedAdapterListener -> onRewardedAdLoaded()
                else -> { }
            }

        /**
         * Called directly by ApplovinBannerAdapter when banner creation fails, as well as by the
         * load listener below.
         */
        fun MaxAdapterListener.onAdLoadFailed(error: MaxAdapterError) {
            when (this) {
                is MaxAdViewAdapterListener -> onAdViewAdLoadFailed(error)
                is MaxInterstitialAdapterListener -> onInterstitialAdLoadFailed(error)
                is MaxRewardedAdapterListener -> onRewardedAdLoadFailed(error)
                else -> { }
            }
        }

        fun MaxAdapterListener.onAdClicked() {
            when (this) {
                is MaxAdViewAdapterListener -> onAdViewAdClicked()
                is MaxInterstitialAdapterListener -> onInterstitialAdClicked()
                is MaxRewardedAdapterListener -> onRewardedAdClicked()
                else -> { }
            }
        }

        /**
         * Ad view listeners have no branch here, so a banner's hide event reaches no MAX callback.
         */
        fun MaxAdapterListener.onAdHidden() {
            when (this) {
                is MaxInterstitialAdapterListener -> onInterstitialAdHidden()
                is MaxRewardedAdapterListener -> onRewardedAdHidden()
                else -> {}
            }
        }

        /**
         * As with onAdHidden, a banner's display failure is dropped because ad view listeners are
         * not matched.
         */
        fun MaxAdapterListener.onAdShowFailed(error: MaxAdapterError) {
            when (this) {
                is MaxInterstitialAdapterListener -> onInterstitialAdDisplayFailed(error)
                is MaxRewardedAdapterListener -> onRewardedAdDisplayFailed(error)
                else -> {}
            }
        }

        fun MaxAdapterListener.onAdShowSuccess() {
            when (this) {
                is MaxAdViewAdapterListener -> onAdViewAdDisplayed()
                is MaxInterstitialAdapterListener -> onInterstitialAdDisplayed()
                is MaxRewardedAdapterListener -> onRewardedAdDisplayed()
                else -> { }
            }
        }
    }

    /**
     * Captures bannerAd when the listener is built and hands it over on success, so the MAX ad
     * view listener gets the loaded view; fullscreen formats leave it null.
     */
    fun createLoadListener(
        logger: AdapterLogger,
        maxAdListener: MaxAdapterListener,
        adFormatType: AdFormatType,
        bannerAd: View? = null,
    ): AdLoad.Listener = object : AdLoad.Listener {
        override fun onAdLoadSuccess(molocoAd: MolocoAd) {
            logger.log("${adFormatType.toTitlecase()} ")
            with(Extensions) { maxAdListener.onAdLoadSuccess(bannerAd) }
        }

        override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
            logger.log("${adFormatType.toTitlecase()} ")
            // Every Moloco load failure is reported as NO_FILL, whatever molocoAdError contains.
            with(Extensions) { maxAdListener.onAdLoadFailed(MaxAdapterError.NO_FILL) }
        }
    }

    fun createBannerShowListener(
        logger: AdapterLogger,
        maxAdListener: MaxAdapterListener,
        adFormatType: AdFormatType,
    ): BannerAdShowListener = object : BannerAdShowListener {
        override fun onAdShowSuccess(molocoAd: MolocoAd) {
            logger.log("${adFormatType.toTitlecase()} ")
            with(Extensions) { maxAdListener.onAdShowSuccess() }
        }

        override fun onAdShowFailed(molocoAdError: MolocoAdError) {
            logger.log("${adFormatType.toTitlecase()} ")
            // Display failures are likewise reported as AD_DISPLAY_FAILED regardless of the Moloco
            // error.
            with(Extensions) { maxAdListener.onAdShowFailed(MaxAdapterError.AD_DISPLAY_FAILED) }
        }

        override fun onAdHidden(molocoAd: MolocoAd) {
            logger.log("${adFormatType.toTitlecase()} ")
            with(Extensions) { maxAdListener.onAdHidden() }
        }

        override fun onAdClicked(molocoAd: MolocoAd) {
            logger.log("${adFormatType.toTitlecase()} ")
            with(Extensions) { maxAdListener.onAdClicked() }
        }
    }

    /**
     * One listener serves both interstitial and rewarded formats. The reward is fixed when the
     * listener is built and is forwarded unchanged, possibly null, on each reward event.
     */
    fun createFullscreenAdShowListener(
        logger: AdapterLogger,
        maxAdListener: MaxAdapterListener,
        adFormatType: AdFormatType,
        reward: MaxReward? = null,
    ): RewardedInterstitialAdShowListener = object : RewardedInterstitialAdShowListener {
        // Built once per fullscreen listener and shared by the four delegating overrides, so those
        // events log and dispatch exactly as they do for a banner.
        private val defaultShowListener = createBannerShowListener(logger, maxAdListener, adFormatType)

        override fun onAdShowSuccess(molocoAd: MolocoAd) = defaultShowListener.onAdShowSuccess(molocoAd)

        override fun onAdShowFailed(molocoAdError: MolocoAdError) = defaultShowListener.onAdShowFailed(molocoAdError)

        override fun onAdHidden(molocoAd: MolocoAd) = defaultShowListener.onAdHidden(molocoAd)

        override fun onAdClicked(molocoAd: MolocoAd) = defaultShowListener.onAdClicked(molocoAd)

        // The safe cast turns reward events into no-ops for interstitial listeners; only a
        // MaxRewardedAdapterListener receives them.
        override fun onUserRewarded(molocoAd: MolocoAd) {
            logger.log("${adFormatType.toTitlecase()} ")
            (maxAdListener as? MaxRewardedAdapterListener)?.onUserRewarded(reward)
        }

        // Video start and completion follow the same safe-cast rule, so they are dropped unless
        // the MAX listener is a rewarded one.
        override fun onRewardedVideoStarted(molocoAd: MolocoAd) {
            logger.log("${adFormatType.toTitlecase()} ")
            (maxAdListener as? MaxRewardedAdapterListener)?.onRewardedAdVideoStarted()
        }

        override fun onRewardedVideoCompleted(molocoAd: MolocoAd) {
            logger.log("${adFormatType.toTitlecase()} ")
            (maxAdListener as? MaxRewardedAdapterListener)?.onRewardedAdVideoCompleted()
        }
    }
}
