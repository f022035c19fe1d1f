package com.applovin.mediation.adapters.moloco

import android.app.Activity
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener
import com.moloco.sdk.adapter.mediation.MediationType
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.NativeAdForMediation

/**
 * Invoked with the Native Ad created by the Moloco SDK.
 *
 * @param listener The AppLovin MAX adapter listener for native ads
 * @param adapter The Moloco mediation adapter
 * @param adUnitId The ad unit ID
 * @param adFormatType The ad format type
 * @param activity The activity context
 * @param template Template type of ad.
 */
internal class LoadNativeAd(
    private val listener: MaxNativeAdAdapterListener,
    private val adapter: MolocoMediationAdapter,
    private val adUnitId: String,
    private val adFormatType: AdFormatType,
    private val activity: Activity,
    private val template: MolocoMediationAdapter.NativeAdTemplate,
) : (NativeAdForMediation?) -> Unit {
    /**
     * The Moloco SDK calls this with the created native ad, or null. Each path ends in either a
     * load request or one failure callback.
     */
    override fun invoke(nativeAd: NativeAdForMediation?) {
        // A null ad is reported as SDK_INVALID_CONFIGURATION because no specific error is
        // available.
        if (nativeAd != null) {
            // Official mode fetches a bid token and tags the request MAX_OFFICIAL. Custom mode
            // sends no token and tags it CUSTOM.
            if (adapter.officialMode) {
                // Retrieve bidToken
                Moloco.getBidToken { bidToken, adError ->
                    if (adError != null) {
                        // The token error is logged before MAX is told the load failed.
                        adapter.logger.adapter("${adFormatType.toTitlecase()} "+"Fetched bidToken with error: $adError")
                        listener.onNativeAdLoadFailed(MolocoMediationAdapter.toMaxErrorCode(adError))
                    } else {
                        // The load listener gets the same native ad being loaded, so it
                        // builds the view for that ad.
                        adapter.nativeAdAdapter.loadAndShow(
                            adUnitId = adUnitId,
                            adFormatType = adFormatType,
                            loadedAd = nativeAd,
                            context = activity,
                            adLoadListener = adapter.createNativeAdLoadListener(activity, adFormatType, listener, template, nativeAd),
                            mediationType = MediationType.MAX_OFFICIAL,
                            bidToken = bidToken
                        )
                    }
                }
            }else {
                // The arguments are positional, so they must stay in loadAndShow's parameter
                // order.
                adapter.nativeAdAdapter.loadAndShow(
                    adUnitId,
                    adFormatType,
                    nativeAd,
                    activity,
                    adapter.createNativeAdLoadListener(activity, adFormatType, listener, template, nativeAd),
                    MediationType.CUSTOM
                )
            }
        } else {
            // If ad creation fails, notify listener of failure.
            listener.onNativeAdLoadFailed(MolocoMediationAdapter.toMaxErrorCode(MolocoAdError.ErrorType.SDK_INVALID_CONFIGURATION))
        }
    }
}
