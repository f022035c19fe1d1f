/*
 * Creates a Moloco banner sized for the MAX ad format, applies the MAX privacy flags, and loads it
 * with the MAX user identifier and adapter constants. Load and display events go back to the MAX
 * listener through ApplovinCallbacks. The adapter keeps the last created banner so that destroy
 * can release it, which means destroy only has work to do after load has run.
 */
package com.moloco.sdk.adapter.applovin

import android.app.Activity
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.mediation.adapters.moloco.MOLOCO_MAX
import com.applovin.mediation.adapters.moloco.MOLOCO_MAX_VERSION
import com.applovin.mediation.adapters.moloco.setPrivacy
import com.applovin.sdk.AppLovinSdk
import com.moloco.sdk.adapter.AdapterLogger
import com.moloco.sdk.adapter.loadAd
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.Banner
import com.moloco.sdk.publisher.Moloco

internal class ApplovinBannerAdapter(
    private val logger: AdapterLogger,
    private val applovinSdk: AppLovinSdk,
) {
    /**
     * Holds the result of the latest load call, so destroy only reaches the most recent banner; a
     * failed creation stores null here.
     */
    private var bannerAd: Banner? = null

    fun load(
        parameters: MaxAdapterResponseParameters,
        adFormat: MaxAdFormat,
        activity: Activity,
        listener: MaxAdapterListener,
        adFormatType: AdFormatType,
    ) {
        val placementId = parameters.thirdPartyAdPlacementId

        logger.log("${adFormatType.toTitlecase()} $placementId")

        // Runs before the banner is created and loaded, so the consent, age and do-not-sell flags
        // from these parameters are already set when loading starts.
        setPrivacy(parameters)

        val bannerAd =
            when {
                // MREC and LEADER get their own sizes; every other format falls through to
                // createBanner.
                adFormat == MaxAdFormat.MREC -> Moloco.createMREC(activity, placementId)
                adFormat == MaxAdFormat.LEADER -> Moloco.createBannerTablet(activity, placementId)
                else -> Moloco.createBanner(activity, placementId)
            }

        // A null banner is reported at once as INVALID_CONFIGURATION, and no load is attempted.
        if (bannerAd == null) {
            with(ApplovinCallbacks.Extensions) { listener.onAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION) }
        } else {
            val userIdentifier = applovinSdk.userIdentifier

            // The show listener is attached before loading starts. The banner itself goes to the
            // load listener, which is only possible because Banner is a View, so onAdViewAdLoaded
            // receives it as the view to display.
            bannerAd.setAdShowListener(ApplovinCallbacks.createBannerShowListener(logger, listener, adFormatType))
            bannerAd.loadAd(
                activity,
                adFormatType,
                placementId,
                userIdentifier,
                MOLOCO_MAX,
                MOLOCO_MAX_VERSION,
                ApplovinCallbacks.createLoadListener(logger, listener, adFormatType, bannerAd),
            )
        }

        this.bannerAd = bannerAd
    }

    /**
     * Does nothing if load has never run or the last creation returned null.
     */
    fun destroy() { bannerAd?.destroy() }
}
