// Stand-in for the ad SDK (not rebuilt here): it starts with an app key, issues bid tokens and
// creates ads that load a test creative, all on this machine with no network.
package com.moloco.sdk.publisher

import android.content.Context
import com.moloco.sdk.publisher.init.MolocoInitParams
import java.util.UUID

enum class Initialization {
    SUCCESS,
    FAILURE,
}

class MolocoInitStatus(val initialization: Initialization, val description: String)

class MediationInfo(val name: String)

object Moloco {
    private var context: Context? = null
    private val issuedBidTokens = mutableSetOf<String>()

    /** Succeeds when an app key is given and keeps the context that ads are created with. */
    fun initialize(initParams: MolocoInitParams, listener: (MolocoInitStatus) -> Unit) {
        val appKey = initParams.appKey
        if (appKey.isNullOrBlank()) {
            listener(MolocoInitStatus(Initialization.FAILURE, "Initialization failed: the app key is missing"))
            return
        }
        context = initParams.context
        listener(MolocoInitStatus(Initialization.SUCCESS, "Initialized with app key $appKey"))
    }

    // Before a successful initialize no ad can be created, so each callback gets null.
    fun createBanner(adUnitId: String, callback: (Banner?) -> Unit) = callback(context?.let { Banner(it, AdLoader()) })

    fun createBannerTablet(adUnitId: String, callback: (Banner?) -> Unit) = createBanner(adUnitId, callback)

    fun createInterstitial(adUnitId: String, callback: (InterstitialAd?) -> Unit) =
        callback(context?.let { InterstitialAd(AdLoader()) })

    fun createRewardedInterstitial(adUnitId: String, callback: (RewardedInterstitialAd?) -> Unit) =
        callback(context?.let { RewardedInterstitialAd(AdLoader()) })

    fun createNativeAd(adUnitId: String, callback: (NativeAdForMediation?) -> Unit) =
        callback(context?.let { NativeAdForMediation(AdLoader()) })

    fun getBidToken(listener: (String, MolocoAdError.ErrorType?) -> Unit) {
        if (context == null) {
            listener("", MolocoAdError.ErrorType.SDK_NOT_INITIALIZED)
            return
        }
        val bidToken = UUID.randomUUID().toString()
        issuedBidTokens += bidToken
        listener(bidToken, null)
    }

    internal fun isIssued(bidToken: String?) = bidToken in issuedBidTokens
}
