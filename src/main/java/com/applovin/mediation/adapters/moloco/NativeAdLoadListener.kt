package com.applovin.mediation.adapters.moloco

import android.content.Context
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.NativeAdForMediation

/**
 * Listener for native ad load
 * 
 * @param adapter The Moloco mediation adapter
 * @param adFormatType The ad format type
 * @param nativeAd The Moloco native ad for mediation
 * @param context The context
 * @param template Template type of ad
 * @param listener The AppLovin MAX native ad adapter listener
 */
internal class NativeAdLoadListener(
    private val adapter: MolocoMediationAdapter,
    private val adFormatType: AdFormatType,
    private val nativeAd: NativeAdForMediation,
    private val context: Context,
    private val template: MolocoMediationAdapter.NativeAdTemplate,
    private val listener: MaxNativeAdAdapterListener
) : AdLoad.Listener {
    
    /**
     * Called when the ad is successfully loaded.
     * @param molocoAd The loaded ad.
     */
    override fun onAdLoadSuccess(molocoAd: MolocoAd) {
        // The view builder and wrapper are created before MAX is notified, so the ad MAX receives
        // already carries its assets.
        adapter.logger.adapter("${adFormatType.toTitlecase()} successfully loaded")
        // Prepare template view builder with assets for native ad
        val adViewBuilder = with(adapter) { nativeAd.prepareMaxNativeAdBuilder(context, template) }
        // The wrapper holds the same nativeAd and the same MAX listener that this class notifies,
        // so later events refer to the ad that was loaded.
        val maxNativeAd = MolocoMediationAdapter.MolocoMaxNativeAd(nativeAd, adViewBuilder, listener)
        // Notify AppLovin MAX that the native ad has been loaded
        listener.onNativeAdLoaded(maxNativeAd,null)
    }
    
    /**
     * Called when the ad fails to load.
     * @param molocoAdError The error returned by the Moloco SDK.
     */
    override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
        // Failure does not touch nativeAd. No builder is prepared and no impression is recorded.
        adapter.logger.adapter("${adFormatType.toTitlecase()} " +"Failed to load with error: $molocoAdError")
        // Notify AppLovin MAX that the native ad failed to load
        listener.onNativeAdLoadFailed(MolocoMediationAdapter.toMaxErrorCode(molocoAdError.errorType))
    }
}
