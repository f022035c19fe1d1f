/*
 * Adapts one ad network's SDK to the AppLovin MAX mediation interfaces for banner, leader, native,
 * interstitial and rewarded ads. MAX calls initialize once, then a load method and, for fullscreen
 * formats, a show method. Each load pushes privacy flags to Moloco, creates a Moloco ad object for
 * the placement and hands it to a Moloco-side helper or loader along with listeners. Those
 * listeners translate Moloco callbacks and error types into MAX listener calls. The three helper
 * adapters are built once per instance with the same logger, user id, display manager and SDK
 * version. The "already initialized" flag sits in the companion and is shared by every instance in
 * the process.
 */
package com.applovin.mediation.adapters.moloco

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.applovin.impl.sdk.utils.BundleUtils
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxReward
import com.applovin.mediation.adapter.MaxAdViewAdapter
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.MaxAdapter.InitializationStatus
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.MaxInterstitialAdapter
import com.applovin.mediation.adapter.MaxNativeAdAdapter
import com.applovin.mediation.adapter.MaxRewardedAdapter
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.listeners.MaxAdapterListener
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.mediation.adapters.MediationAdapterBase
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.moloco.sdk.adapter.AdapterLogger
import com.moloco.sdk.adapter.applovin.ApplovinBannerAdAdapter
import com.moloco.sdk.adapter.applovin.ApplovinFullscreenAdAdapter
import com.moloco.sdk.adapter.applovin.ApplovinNativeAdAdapter
import com.moloco.sdk.adapter.applovin.Version
import com.moloco.sdk.adapter.mediation.MediationType
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.Banner
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.Initialization
import com.moloco.sdk.publisher.MediationInfo
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.NativeAdForMediation
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener
import com.moloco.sdk.publisher.init.MolocoInitParams
import com.moloco.sdk.publisher.privacy.MolocoPrivacy
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One instance implements all four MAX format interfaces, so the same three helper adapters serve
 * every format that MAX routes to it.
 */
class MolocoMediationAdapter(applovinSdk: AppLovinSdk) :
    MediationAdapterBase(applovinSdk),
    MaxAdViewAdapter,
    MaxInterstitialAdapter,
    MaxRewardedAdapter,
    MaxNativeAdAdapter {

    companion object {
        const val TAG = "ApplovinAdapter"
        /**
         * Passed unchanged to each of the three helper adapters built in init.
         */
        private val SDK_VERSION = Version.applovinSdkVersion
        private const val DISPLAY_MANAGER = "MOLOCO_SDK_MAX"
        const val MEDIA_VIEW_TAG = "native_ad_media_view"
        /**
         * It lives in the companion, so it is shared by all adapter instances in the process. It
         * is set only after a successful Moloco initialization, which means a failed attempt
         * leaves it false and a later initialize call tries again.
         */
        private val isMolocoSdkInitialized = AtomicBoolean(false)

        /**
         * Maps a Moloco error type to a MAX error by its numeric code. The result keeps MAX's code
         * and message for the chosen category and carries Moloco's own code and description as the
         * extra error fields. For example, code 2000 becomes NO_FILL with 2000 and Moloco's
         * description attached. Any code not listed here falls to UNSPECIFIED.
         */
        internal fun toMaxErrorCode(molocoAdError: MolocoAdError.ErrorType): MaxAdapterError {
            val maxAdapterError = when (molocoAdError.errorCode) {
                1002, 4000 -> MaxAdapterError.INVALID_CONFIGURATION
                2000 -> MaxAdapterError.NO_FILL
                2001 -> MaxAdapterError.NOT_INITIALIZED
                2003 -> MaxAdapterError.TIMEOUT
                2004 -> MaxAdapterError.INVALID_LOAD_STATE
                2005 -> MaxAdapterError.SERVER_ERROR
                3000, 3003 -> MaxAdapterError.AD_DISPLAY_FAILED
                3001 -> MaxAdapterError.AD_NOT_READY
                3002 -> MaxAdapterError.BAD_REQUEST
                3004 -> MaxAdapterError.WEBVIEW_ERROR
                else -> MaxAdapterError.UNSPECIFIED
            }

            return MaxAdapterError(
                maxAdapterError.errorCode,
                maxAdapterError.errorMessage,
                molocoAdError.errorCode,
                molocoAdError.description,
            )
        }

        /**
         * Builds a Throwable but never throws it; it is only passed to MolocoLogger so that an
         * unmatched listener type shows up in the log.
         */
        internal fun UnexpectedListenerThrowable(listener: Any?) =
            Throwable("Unexpected listener type: $listener")
    }

    internal val logger = AdapterLogger(TAG, false)
    /**
     * Read from a JVM system property with a default of "false". Kotlin's toBoolean is true only
     * for "true" in any letter case, so any other value selects the non-official paths: the custom
     * display manager, no MediationInfo, and privacy taken from the response parameters.
     */
    internal val officialMode =
        System.getProperty("OFFICIAL_ADAPTER", "false").toBoolean()
    private val displayManager = if (officialMode) "applovin_mediation" else DISPLAY_MANAGER

    private val bannerAdAdapter: ApplovinBannerAdAdapter
    internal val nativeAdAdapter: ApplovinNativeAdAdapter
    internal val fullscreenAdAdapter: ApplovinFullscreenAdAdapter

    /**
     * Captured once at construction and shared by all three helper adapters.
     */
    private val userId = applovinSdk.userIdentifier

    init {
        bannerAdAdapter = ApplovinBannerAdAdapter(
            logger,
            userId,
            displayManager,
            SDK_VERSION,
        )
        nativeAdAdapter = ApplovinNativeAdAdapter(
            logger,
            userId,
            displayManager,
            SDK_VERSION,
        )
        fullscreenAdAdapter = ApplovinFullscreenAdAdapter(
            logger,
            userId,
            displayManager,
            SDK_VERSION,
        )
    }

    /**
     * Completes through onCompletionListener in every path. It completes at once when an earlier
     * instance already succeeded. Otherwise it completes later from Moloco's init callback, with
     * INITIALIZED_SUCCESS or with INITIALIZED_FAILURE plus Moloco's description.
     */
    override fun initialize(
        parameters: MaxAdapterInitializationParameters,
        activity: Activity,
        onCompletionListener: MaxAdapter.OnCompletionListener,
    ) {
        logger.adapterInfo { "Initializing adapter, isOfficial: $officialMode" }

        // Shared by the early return and the success callback, so both report success the same way
        // with a null message.
        val notifySdkIsInitialized: () -> Unit = {
            onCompletionListener.onCompletion(
                InitializationStatus.INITIALIZED_SUCCESS,
                null,
            )
        }

        // do not initialize more than once per session
        if (isMolocoSdkInitialized.get()) {
            notifySdkIsInitialized()
            return
        }

        val serverParameters = parameters.serverParameters
        logger.adapterInfo { "Initialization start, server params: $serverParameters" }

        // Uses the Bundle getString overload with a null default, so a missing app_id reaches
        // MolocoInitParams as a null appKey. It is not rejected here.
        val appId = serverParameters.getString("app_id", null)
        // Only official mode tags the init with MAX mediation info; otherwise null is passed.
        val mediationInfo = if (officialMode) MediationInfo("MAX") else null

        val molocoInitParams = MolocoInitParams(
            context = activity,
            appKey = appId,
            mediationInfo = mediationInfo,
        )

        Moloco.initialize(molocoInitParams) { status ->
            val description = status.description
            if (status.initialization == Initialization.SUCCESS) {
                logger.adapterInfo { "Initialization success. $description" }
                // The flag is set before MAX is notified, so a call that arrives from the
                // completion handler already sees the SDK as initialized.
                isMolocoSdkInitialized.set(true)
                notifySdkIsInitialized()
            } else {
                logger.adapterInfo { "Initialization failed. $description" }
                onCompletionListener.onCompletion(
                    InitializationStatus.INITIALIZED_FAILURE,
                    description,
                )
            }
        }
    }

    /**
     * Destroys all three helpers together, whichever formats this instance actually loaded.
     */
    override fun onDestroy() {
        bannerAdAdapter.destroy()
        nativeAdAdapter.destroy()
        fullscreenAdAdapter.destroy()
    }

    /**
     * Runs at the start of every load, but not before show. Official mode reads AppLovin's global
     * privacy settings from the context, while custom mode reads the values sent with this ad
     * response. The nullable Booleans are forwarded as they are, so an unknown value stays null.
     */
    private fun setPrivacy(
        parameters: MaxAdapterResponseParameters,
        context: Context,
    ) {
        val isUserConsent: Boolean?
        val isAgeRestrictedUser: Boolean?
        val isDoNotSell: Boolean?

        if (officialMode) {
            isUserConsent = AppLovinPrivacySettings.hasUserConsent(context)
            isAgeRestrictedUser = AppLovinPrivacySettings.isAgeRestrictedUser(context)
            isDoNotSell = AppLovinPrivacySettings.isDoNotSell(context)
        } else {
            isUserConsent = parameters.hasUserConsent()
            isAgeRestrictedUser = parameters.isAgeRestrictedUser()
            isDoNotSell = parameters.isDoNotSell()
        }

        logger.adapterInfo {
            "[AppLovinAdapter] Setting privacy settings: " +
                "isUserConsent: $isUserConsent, " +
                "isAgeRestrictedUser: $isAgeRestrictedUser, " +
                "isDoNotSell: $isDoNotSell"
        }

        val privacySettings =
            MolocoPrivacy.PrivacySettings(
                isUserConsent,
                isAgeRestrictedUser,
                isDoNotSell,
            )

        MolocoPrivacy.setPrivacy(privacySettings)
    }

    /**
     * Chooses the Moloco banner factory by MAX format, and both factories finish in loadBannerAd
     * through a callback. The Moloco format type stays BANNER for leader ads as well.
     */
    override fun loadAdViewAd(
        parameters: MaxAdapterResponseParameters,
        adFormat: MaxAdFormat,
        activity: Activity,
        listener: MaxAdViewAdapterListener,
    ) {
        setPrivacy(parameters, activity)

        val adFormatType = AdFormatType.BANNER
        val adUnitId = parameters.thirdPartyAdPlacementId

        when (adFormat) {
            MaxAdFormat.LEADER ->
                Moloco.createBannerTablet(adUnitId) { bannerTablet ->
                    loadBannerAd(bannerTablet, adUnitId, adFormatType, activity, listener)
                }

            MaxAdFormat.BANNER ->
                Moloco.createBanner(adUnitId) { bannerAd ->
                    loadBannerAd(bannerAd, adUnitId, adFormatType, activity, listener)
                }

            else -> {
                // Any other format, such as MREC, gets no Moloco banner and fails through
                // loadBannerAd's null check with an invalid-configuration error.
                loadBannerAd(null, adUnitId, adFormatType, activity, listener)
            }
        }
    }

    /**
     * A null banner, either from an unsupported format or from a factory that produced nothing,
     * fails the load at once. Official mode first fetches a bid token and fails the load with the
     * mapped token error. Custom mode loads straight away with no token.
     */
    private fun loadBannerAd(
        bannerAd: Banner?,
        adUnitId: String,
        adFormatType: AdFormatType,
        activity: Activity,
        listener: MaxAdViewAdapterListener,
    ) {
        if (bannerAd == null) {
            listener.onAdViewAdLoadFailed(toMaxErrorCode(MolocoAdError.ErrorType.SDK_INVALID_CONFIGURATION))
            return
        }
        if (officialMode) {
            logger.adapterInfo { "${adFormatType.toTitlecase()} Official adapter, loading bidToken" }
            Moloco.getBidToken { bidToken, error ->
                logger.adapterInfo { "${adFormatType.toTitlecase()} Fetched bidToken with error: $error" }

                if (error != null) {
                    listener.onAdViewAdLoadFailed(toMaxErrorCode(error))
                } else {
                    // Load and show happen in one call, and it receives both listeners up front,
                    // so MAX hears about display and click events through the show listener
                    // without a separate show step.
                    bannerAdAdapter.loadAndShow(
                        adUnitId,
                        adFormatType,
                        bannerAd,
                        activity,
                        createAdViewAdLoadListener(
                            adFormatType,
                            listener,
                            bannerAd,
                        ),
                        createAdViewAdShowListener(adFormatType, listener),
                        mediationType = MediationType.MAX_OFFICIAL,
                        bidToken = bidToken,
                    )
                }
            }
        } else {
            bannerAdAdapter.loadAndShow(
                adUnitId,
                adFormatType,
                bannerAd,
                activity,
                createAdViewAdLoadListener(
                    adFormatType,
                    listener,
                    bannerAd,
                ),
                createAdViewAdShowListener(adFormatType, listener),
                mediationType = MediationType.CUSTOM,
            )
        }
    }

    /**
     * On success, MAX is given the same Banner object that was passed in, not the MolocoAd from
     * the callback. Load failures are mapped through toMaxErrorCode.
     */
    private fun createAdViewAdLoadListener(
        adFormatType: AdFormatType,
        listener: MaxAdViewAdapterListener,
        bannerAd: Banner,
    ): AdLoad.Listener =
        object : AdLoad.Listener {
            override fun onAdLoadSuccess(molocoAd: MolocoAd) {
                logger.adapterInfo { "${adFormatType.toTitlecase()} successfully loaded" }
                listener.onAdViewAdLoaded(bannerAd)
            }

            override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
                logger.adapterInfo { "${adFormatType.toTitlecase()} Failed to load with error: $molocoAdError" }
                listener.onAdViewAdLoadFailed(toMaxErrorCode(molocoAdError.errorType))
            }
        }

    /**
     * Each banner show event maps one to one to a MAX ad-view callback, and show failures carry
     * the mapped Moloco error.
     */
    private fun createAdViewAdShowListener(
        adFormatType: AdFormatType,
        listener: MaxAdViewAdapterListener,
    ): BannerAdShowListener =
        object : BannerAdShowListener {
            override fun onAdShowSuccess(molocoAd: MolocoAd) {
                logger.adapterInfo { "${adFormatType.toTitlecase()} " }
                listener.onAdViewAdDisplayed()
            }

            override fun onAdShowFailed(molocoAdError: MolocoAdError) {
                logger.adapterInfo { "${adFormatType.toTitlecase()} " }
                listener.onAdViewAdDisplayFailed(
                    toMaxErrorCode(
                        molocoAdError.errorType,
                    ),
                )
            }

            override fun onAdHidden(molocoAd: MolocoAd) {
                logger.adapterInfo { "${adFormatType.toTitlecase()} " }
                listener.onAdViewAdHidden()
            }

            override fun onAdClicked(molocoAd: MolocoAd) {
                logger.adapterInfo { "${adFormatType.toTitlecase()} " }
                listener.onAdViewAdClicked()
            }
        }

    /**
     * Derives the template from the server's "template" string before touching privacy or Moloco.
     * An invalid template therefore returns early with an invalid-configuration error and never
     * calls setPrivacy.
     */
    override fun loadNativeAd(
        parameters: MaxAdapterResponseParameters,
        activity: Activity,
        listener: MaxNativeAdAdapterListener,
    ) {
        val template =
            BundleUtils.getString("template", "", parameters.serverParameters)

        // This is a case-insensitive substring match, and "small" is checked first. For example,
        // "medium_template_1" gives MEDIUM, a string that contains both words gives SMALL, and the
        // empty default fails.
        val nativeTemplate =
            when {
                template.contains("small", ignoreCase = true) -> NativeAdTemplate.SMALL
                template.contains("medium", ignoreCase = true) -> NativeAdTemplate.MEDIUM
                else -> {
                    logger.adapterInfo { "Native ad invalid template $template" }
                    listener.onNativeAdLoadFailed(
                        toMaxErrorCode(
                            MolocoAdError.ErrorType.SDK_INVALID_CONFIGURATION,
                        ),
                    )
                    return
                }
            }

        setPrivacy(parameters, activity)

        val adFormatType =
            if (nativeTemplate == NativeAdTemplate.SMALL) {
                AdFormatType.NATIVE_SMALL_IMAGE
            } else {
                AdFormatType.NATIVE_MEDIUM_IMAGE
            }
        val adUnitId = parameters.thirdPartyAdPlacementId

        // The created native ad and all load handling go to LoadNativeAd. It receives this adapter
        // so it can reach helpers such as createNativeAdLoadListener.
        Moloco.createNativeAd(
            adUnitId,
            LoadNativeAd(
                listener,
                this,
                adUnitId,
                adFormatType,
                activity,
                nativeTemplate,
            ),
        )
    }

    /**
     * Wraps the arguments into a NativeAdLoadListener bound to this adapter. The chosen template
     * travels with it so the media view can be built to match.
     */
    internal fun createNativeAdLoadListener(
        context: Context,
        adFormatType: AdFormatType,
        listener: MaxNativeAdAdapterListener,
        template: MolocoMediationAdapter.NativeAdTemplate,
        nativeAd: NativeAdForMediation,
    ): AdLoad.Listener =
        NativeAdLoadListener(
            adapter = this,
            adFormatType = adFormatType,
            nativeAd = nativeAd,
            context = context,
            template = template,
            listener = listener,
        )

    /**
     * A MAX native ad that is also Moloco's interaction listener for the same ad. Impressions and
     * clicks Moloco reports are forwarded to MAX with null extra info.
     */
    internal class MolocoMaxNativeAd(
        private val molocoNativeAd: NativeAdForMediation,
        molocoToMaxNativeAdBuilder: MaxNativeAd.Builder,
        private val maxListener: MaxNativeAdAdapterListener,
    ) : MaxNativeAd(molocoToMaxNativeAdBuilder),
        NativeAdForMediation.InteractionListener {
        init {
            // Registration happens during construction, so callbacks are wired as soon as the MAX
            // ad object exists.
            molocoNativeAd.setInteractionListener(this@MolocoMaxNativeAd)
        }

        override fun onImpressionHandled() {
            maxListener.onNativeAdDisplayed(null)
        }

        override fun onGeneralClickHandled() {
            maxListener.onNativeAdClicked(null)
        }

        // MAX calls this when it renders the ad, so the impression is recorded here. Null entries
        // in clickableViews are skipped. Every other view routes its clicks to Moloco's general
        // click handler, and the method always returns true.
        override fun prepareForInteraction(
            clickableViews: List<View?>,
            container: ViewGroup,
        ): Boolean {
            molocoNativeAd.handleImpression()
            clickableViews.forEach {
                it?.setOnClickListener {
                    molocoNativeAd.handleGeneralAdClick()
                }
            }

            return true
        }
    }

    internal enum class NativeAdTemplate {
        SMALL,
        MEDIUM,
    }

    /**
     * Copies each non-null Moloco text asset into a fresh MAX builder, so absent fields are simply
     * left unset. It also adds the icon, a media view and the star rating, and always marks the
     * format as NATIVE. Failures in the icon or the media view are logged and the builder is still
     * returned.
     */
    internal fun NativeAdForMediation.prepareMaxNativeAdBuilder(
        context: Context,
        template: NativeAdTemplate,
    ): MaxNativeAd.Builder {
        val applovinMaxNativeAdBuilder = MaxNativeAd.Builder()

        applovinMaxNativeAdBuilder.setAdFormat(MaxAdFormat.NATIVE)

        title?.let {
            applovinMaxNativeAdBuilder.setTitle(it)
        }

        sponsorText?.let {
            applovinMaxNativeAdBuilder.setAdvertiser(it)
        }

        description?.let {
            applovinMaxNativeAdBuilder.setBody(it)
        }

        callToActionText?.let {
            applovinMaxNativeAdBuilder.setCallToAction(it)
        }

        iconUri?.let {
            // Any exception while wrapping the icon URI is logged and skipped, so the ad still
            // builds without an icon.
            try {
                applovinMaxNativeAdBuilder.setIcon(
                    MaxNativeAd.MaxNativeAdImage(Uri.parse(it)),
                )
            } catch (e: Exception) {
                MolocoLogger.error(
                    TAG,
                    "PrepareMaxNativeAdBuilder failed to setMediaView on applovin adapter with exception",
                    e,
                )
            }
        }

        try {
            // Video takes priority. Without video, MEDIUM shows the main image and SMALL shows the
            // icon as an ImageView, with a click handler that matches that asset. If the chosen
            // URI is null, the view is null.
            val mediaView: View? =
                this.video ?: imageViewFrom(
                    context,
                    if (template == NativeAdTemplate.MEDIUM) mainImageUri else iconUri,
                    mediaViewClick(template, this),
                )

            // The tag marks the view so it can be found later by MEDIA_VIEW_TAG. The safe call
            // leaves a null view untagged, and it is still passed to setMediaView.
            mediaView?.tag = MEDIA_VIEW_TAG

            applovinMaxNativeAdBuilder.setMediaView(mediaView)
        } catch (e: Exception) {
            MolocoLogger.error(
                msg = e.toString(),
            )
        }

        rating?.let {
            // The rating is widened to Double because the builder takes a double star rating.
            applovinMaxNativeAdBuilder.setStarRating(it.toDouble())
        }

        return applovinMaxNativeAdBuilder
    }

    /**
     * The click handler of the image media view: the click is reported on the asset that the view
     * shows, the main image for MEDIUM and the icon for SMALL, and reaches MAX as a click.
     */
    private fun mediaViewClick(
        template: NativeAdTemplate,
        nativeAd: NativeAdForMediation,
    ): () -> Unit = {
        when (template) {
            NativeAdTemplate.MEDIUM -> nativeAd.handleMainImageClick()
            NativeAdTemplate.SMALL -> nativeAd.handleIconClick()
        }
    }

    /**
     * Returns null without creating a view when the URI is null. An exception while building the
     * view is logged and also gives null, so callers see one failure shape.
     */
    private fun imageViewFrom(
        context: Context,
        imageUri: String?,
        onClick: () -> Unit,
    ): View? =
        try {
            imageUri?.let {
                ImageView(context).apply {
                    setImageURI(Uri.parse(it))
                    // Bounds adjust to the image and FIT_CENTER scales it to fit the view with its
                    // aspect ratio kept.
                    adjustViewBounds = true
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setOnClickListener {
                        onClick()
                    }
                }
            }
        } catch (e: Exception) {
            MolocoLogger.error(
                TAG,
                "ImageView parsing failed in function imageViewFrom on applovin adapter with exception",
                e,
            )
            null
        }

    /**
     * Loading only creates the Moloco interstitial and passes control to LoadInterstitialAd.
     * Showing later goes through fullscreenAdAdapter.
     */
    override fun loadInterstitialAd(
        parameters: MaxAdapterResponseParameters,
        activity: Activity,
        listener: MaxInterstitialAdapterListener,
    ) {
        setPrivacy(parameters, activity)

        val adFormatType = AdFormatType.INTERSTITIAL
        val adUnitId = parameters.thirdPartyAdPlacementId

        Moloco.createInterstitial(
            adUnitId,
            LoadInterstitialAd(
                listener,
                this,
                adUnitId,
                adFormatType,
                activity,
            ),
        )
    }

    /**
     * No placement or parameters are passed to show. What is displayed therefore depends on state
     * held in fullscreenAdAdapter from the earlier load.
     */
    override fun showInterstitialAd(
        parameters: MaxAdapterResponseParameters,
        activity: Activity,
        listener: MaxInterstitialAdapterListener,
    ) {
        val adFormatType = AdFormatType.INTERSTITIAL
        fullscreenAdAdapter.show(
            adFormatType,
            createFullscreenAdShowListener(adFormatType, listener),
        )
    }

    /**
     * Loading mirrors the interstitial path, using Moloco's rewarded-interstitial factory and the
     * REWARDED format type.
     */
    override fun loadRewardedAd(
        parameters: MaxAdapterResponseParameters,
        activity: Activity,
        listener: MaxRewardedAdapterListener,
    ) {
        setPrivacy(parameters, activity)

        val adFormatType = AdFormatType.REWARDED
        val adUnitId = parameters.thirdPartyAdPlacementId

        Moloco.createRewardedInterstitial(
            adUnitId,
            LoadRewardedAd(listener, this, adUnitId, adFormatType, activity),
        )
    }

    override fun showRewardedAd(
        parameters: MaxAdapterResponseParameters,
        activity: Activity,
        listener: MaxRewardedAdapterListener,
    ) {
        val adFormatType = AdFormatType.REWARDED
        // This must run before the inherited reward value is read on the next line. The show
        // listener captures that value and later passes it unchanged to onUserRewarded.
        configureReward(parameters)
        fullscreenAdAdapter.show(
            adFormatType,
            createFullscreenAdShowListener(adFormatType, listener, reward),
        )
    }

    /**
     * Used by the fullscreen loaders to get a load listener bound to this adapter for the given
     * format.
     */
    internal fun createFullscreenAdLoadListener(
        adFormatType: AdFormatType,
        listener: MaxAdapterListener,
    ): AdLoad.Listener = FullscreenAdLoadListener(this, adFormatType, listener)

    /**
     * One listener type serves both fullscreen formats, and every callback branches on the runtime
     * type of listener, checking interstitial before rewarded. maxReward defaults to null, so
     * interstitial shows carry no reward. A listener of neither type triggers a logged error
     * instead of a callback.
     */
    private fun createFullscreenAdShowListener(
        adFormatType: AdFormatType,
        listener: MaxAdapterListener,
        maxReward: MaxReward? = null,
    ): RewardedInterstitialAdShowListener {
        return object : RewardedInterstitialAdShowListener {
            override fun onAdShowSuccess(molocoAd: MolocoAd) {
                logger.adapterInfo { "${adFormatType.toTitlecase()} " }
                if (listener is MaxInterstitialAdapterListener) {
                    listener.onInterstitialAdDisplayed()
                } else if (listener is MaxRewardedAdapterListener) {
                    listener.onRewardedAdDisplayed()
                } else {
                    logError(UnexpectedListenerThrowable(listener))
                }
            }

            /**
             * The Moloco error is not mapped here; MAX always receives the generic
             * AD_DISPLAY_FAILED.
             */
            override fun onAdShowFailed(molocoAdError: MolocoAdError) {
                logger.adapterInfo { "${adFormatType.toTitlecase()} " }
                if (listener is MaxInterstitialAdapterListener) {
                    listener.onInterstitialAdDisplayFailed(
                        MaxAdapterError.AD_DISPLAY_FAILED,
                    )
                } else if (listener is MaxRewardedAdapterListener) {
                    listener.onRewardedAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED)
                } else {
                    logError(UnexpectedListenerThrowable(listener))
                }
            }

            override fun onAdHidden(molocoAd: MolocoAd) {
                logger.adapterInfo { "${adFormatType.toTitlecase()} " }
                if (listener is MaxInterstitialAdapterListener) {
                    listener.onInterstitialAdHidden()
                } else if (listener is MaxRewardedAdapterListener) {
                    listener.onRewardedAdHidden()
                } else {
                    logError(UnexpectedListenerThrowable(listener))
                }
            }

            override fun onAdClicked(molocoAd: MolocoAd) {
                logger.adapterInfo { "${adFormatType.toTitlecase()} " }
                if (listener is MaxInterstitialAdapterListener) {
                    listener.onInterstitialAdClicked()
                } else if (listener is MaxRewardedAdapterListener) {
                    listener.onRewardedAdClicked()
                } else {
                    logError(UnexpectedListenerThrowable(listener))
                }
            }

            /**
             * Only rewarded listeners can receive a reward. For an interstitial listener, reward
             * and video-progress events are logged as an unexpected listener type.
             */
            override fun onUserRewarded(molocoAd: MolocoAd) {
                logger.adapterInfo { "${adFormatType.toTitlecase()} " }
                if (listener is MaxRewardedAdapterListener) {
                    listener.onUserRewarded(maxReward)
                } else {
                    logError(UnexpectedListenerThrowable(listener))
                }
            }

            override fun onRewardedVideoStarted(molocoAd: MolocoAd) {
                logger.adapterInfo { "${adFormatType.toTitlecase()} " }
                if (listener is MaxRewardedAdapterListener) {
                    listener.onRewardedAdVideoStarted()
                } else {
                    logError(UnexpectedListenerThrowable(listener))
                }
            }

            override fun onRewardedVideoCompleted(molocoAd: MolocoAd) {
                logger.adapterInfo { "${adFormatType.toTitlecase()} " }
                if (listener is MaxRewardedAdapterListener) {
                    listener.onRewardedAdVideoCompleted()
                } else {
                    logError(UnexpectedListenerThrowable(listener))
                }
            }

            /**
             * Logs through MolocoLogger under the adapter tag, together with the listener that did
             * not match.
             */
            private fun logError(throwable: Throwable) {
                MolocoLogger.error(
                    TAG,
                    "Unknown Fullscreen ad listener type.",
                    throwable,
                    true,
                )
            }
        }
    }

    /**
     * Fixed literal reported to MAX; it is separate from SDK_VERSION, which the helper adapters
     * receive.
     */
    override fun getAdapterVersion(): String = "3.0.1.0"

    /**
     * Fixed literal reported to MAX as the Moloco SDK version; nothing here reads it from the SDK.
     */
    override fun getSdkVersion(): String = "3.0.1"
}
