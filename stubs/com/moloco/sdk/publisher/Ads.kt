// Stand-in for the ad SDK (not rebuilt here): its ads, their load and show listeners and errors.
package com.moloco.sdk.publisher

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.moloco.sdk.adapter.mediation.MediationType
import com.moloco.sdk.publisher.privacy.MolocoPrivacy

enum class AdFormatType {
    BANNER,
    INTERSTITIAL,
    REWARDED,
    NATIVE_SMALL_IMAGE,
    NATIVE_MEDIUM_IMAGE,
    ;

    fun toTitlecase(): String = name.lowercase().split('_').joinToString(" ") { it.replaceFirstChar(Char::uppercase) }
}

data class MolocoAd(val adUnitId: String)

data class MolocoAdError(val errorType: ErrorType) {
    enum class ErrorType(val errorCode: Int, val description: String) {
        UNKNOWN(1000, "Unknown error"),
        SDK_INVALID_CONFIGURATION(1002, "Invalid configuration"),
        AD_LOAD_FAILED(2000, "No fill"),
        SDK_NOT_INITIALIZED(2001, "SDK is not initialized"),
        AD_LOAD_TIMEOUT(2003, "Ad load timed out"),
        AD_LOAD_IN_PROGRESS(2004, "Ad load already in progress"),
        AD_SERVER_ERROR(2005, "Ad server error"),
        AD_SHOW_ERROR(3000, "Ad show failed"),
        AD_SHOW_ERROR_NOT_LOADED(3001, "Ad is not loaded"),
        AD_SHOW_ERROR_BAD_REQUEST(3002, "Bad show request"),
        AD_SHOW_ERROR_ALREADY_DISPLAYING(3003, "Ad is already displaying"),
        AD_SHOW_ERROR_WEBVIEW(3004, "WebView failed"),
        AD_BID_PARSE_ERROR(4000, "Bid response could not be parsed"),
    }
}

/** Every detail of one ad request, with the privacy flags in force when it was made. */
data class AdRequest(
    val adUnitId: String,
    val adFormatType: AdFormatType,
    val userId: String?,
    val displayManager: String,
    val sdkVersion: String,
    val mediationType: MediationType,
    val bidToken: String?,
    val privacy: MolocoPrivacy.PrivacySettings = MolocoPrivacy.privacySettings,
)

interface AdLoad {
    val request: AdRequest?

    fun load(request: AdRequest, listener: Listener)

    fun destroy()

    interface Listener {
        fun onAdLoadSuccess(molocoAd: MolocoAd)

        fun onAdLoadFailed(molocoAdError: MolocoAdError)
    }
}

interface AdShowListener {
    fun onAdShowSuccess(molocoAd: MolocoAd)

    fun onAdShowFailed(molocoAdError: MolocoAdError)

    fun onAdHidden(molocoAd: MolocoAd)

    fun onAdClicked(molocoAd: MolocoAd)
}

interface BannerAdShowListener : AdShowListener

interface RewardedInterstitialAdShowListener : AdShowListener {
    fun onUserRewarded(molocoAd: MolocoAd)

    fun onRewardedVideoStarted(molocoAd: MolocoAd)

    fun onRewardedVideoCompleted(molocoAd: MolocoAd)
}

/** Fills a blank ad unit, and in official mode a bid token that the SDK did not issue, with no ad. */
internal class AdLoader : AdLoad {
    override var request: AdRequest? = null
    var ad: MolocoAd? = null
    var destroyed = false

    override fun load(request: AdRequest, listener: AdLoad.Listener) {
        Log.i("Moloco", "Ad request: $request")
        this.request = request
        // The real SDK fetches the ad over the network and calls back later, but this stub decides
        // fill on the spot, so the listener runs before load returns.
        val noFill = request.adUnitId.isBlank() ||
            (request.mediationType == MediationType.MAX_OFFICIAL && !Moloco.isIssued(request.bidToken))
        if (noFill) {
            listener.onAdLoadFailed(MolocoAdError(MolocoAdError.ErrorType.AD_LOAD_FAILED))
        } else {
            val loaded = MolocoAd(request.adUnitId)
            ad = loaded
            listener.onAdLoadSuccess(loaded)
        }
    }

    override fun destroy() {
        destroyed = true
    }

    fun loadedAd(): MolocoAd? = if (destroyed) null else ad
}

/** Reports shown when attached to a window (failed when not loaded), hidden when detached, clicked on click. */
class Banner internal constructor(context: Context, private val loader: AdLoader) :
    FrameLayout(context),
    AdLoad by loader {
    var adShowListener: BannerAdShowListener? = null

    init {
        setOnClickListener { loader.loadedAd()?.let { adShowListener?.onAdClicked(it) } }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val ad = loader.loadedAd()
        if (ad != null) {
            adShowListener?.onAdShowSuccess(ad)
        } else {
            adShowListener?.onAdShowFailed(MolocoAdError(MolocoAdError.ErrorType.AD_SHOW_ERROR_NOT_LOADED))
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        loader.ad?.let { adShowListener?.onAdHidden(it) }
    }

    override fun destroy() {
        loader.destroy()
        (parent as? ViewGroup)?.removeView(this)
    }
}

abstract class FullscreenAd<L : AdShowListener> internal constructor(private val loader: AdLoader) : AdLoad by loader {
    /**
     * Unlike the real SDK, which puts the ad on screen and reports it hidden only when the user
     * closes it, this stub puts nothing on screen and calls onAdShowSuccess, onShown and
     * onAdHidden one after another before show returns.
     */
    fun show(listener: L) {
        val ad = loader.loadedAd()
        if (ad == null) {
            listener.onAdShowFailed(MolocoAdError(MolocoAdError.ErrorType.AD_SHOW_ERROR_NOT_LOADED))
            return
        }
        listener.onAdShowSuccess(ad)
        onShown(ad, listener)
        listener.onAdHidden(ad)
    }

    internal open fun onShown(ad: MolocoAd, listener: L) {}
}

class InterstitialAd internal constructor(loader: AdLoader) : FullscreenAd<AdShowListener>(loader)

class RewardedInterstitialAd internal constructor(loader: AdLoader) :
    FullscreenAd<RewardedInterstitialAdShowListener>(loader) {
    /**
     * The real SDK calls these as the video starts, ends and earns its reward, but this stub calls
     * all three at once, in this order, inside show.
     */
    override fun onShown(ad: MolocoAd, listener: RewardedInterstitialAdShowListener) {
        listener.onRewardedVideoStarted(ad)
        listener.onRewardedVideoCompleted(ad)
        listener.onUserRewarded(ad)
    }
}

/** Once loaded, carries a test creative that names its ad unit; reports impression and clicks to its listener. */
class NativeAdForMediation internal constructor(private val loader: AdLoader) : AdLoad by loader {
    var title: String? = null
    var description: String? = null
    var sponsorText: String? = null
    var callToActionText: String? = null
    var iconUri: String? = null
    var mainImageUri: String? = null
    var rating: Float? = null
    var video: View? = null
    private var interactionListener: InteractionListener? = null

    override fun load(request: AdRequest, listener: AdLoad.Listener) =
        loader.load(
            request,
            object : AdLoad.Listener by listener {
                override fun onAdLoadSuccess(molocoAd: MolocoAd) {
                    val unit = molocoAd.adUnitId
                    title = "Test ad for $unit"
                    description = "A test creative of ad unit $unit"
                    sponsorText = "Test advertiser"
                    callToActionText = "Install"
                    iconUri = "creative://$unit/icon.png"
                    mainImageUri = "creative://$unit/main.png"
                    rating = 4.5f
                    listener.onAdLoadSuccess(molocoAd)
                }
            },
        )

    fun setInteractionListener(listener: InteractionListener) {
        interactionListener = listener
    }

    fun handleImpression() {
        interactionListener?.onImpressionHandled()
    }

    fun handleGeneralAdClick() = handleClick("general")

    fun handleIconClick() = handleClick("icon")

    fun handleMainImageClick() = handleClick("main image")

    private fun handleClick(asset: String) {
        Log.i("Moloco", "Native ad click on $asset")
        interactionListener?.onGeneralClickHandled()
    }

    interface InteractionListener {
        fun onImpressionHandled()

        fun onGeneralClickHandled()
    }
}
