/*
 * Unit tests of MolocoMediationAdapter, which is initialized with an app_id before each test. They
 * cover banner formats and their show events, interstitial and rewarded callbacks, native ads
 * built from assets and templates, onDestroy, the mapping of ad SDK error types to MAX errors,
 * privacy and official-mode request fields, and a blank ad unit. Each test drives the adapter
 * through listeners from one shared MaxRecorder and asserts on the recorded callback names and
 * arguments. Loaded ads are read back from the recorded onAdViewAdLoaded or onNativeAdLoaded call.
 */
package com.applovin.mediation.adapters.moloco

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxReward
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.moloco.sdk.adapter.mediation.MediationType
import com.moloco.sdk.publisher.Banner
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.NativeAdForMediation
import com.moloco.sdk.publisher.privacy.MolocoPrivacy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MolocoMediationAdapterTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val recorder = MaxRecorder()
    /**
     * Rebuilt before every test; the privacy test replaces it with an official-mode instance.
     */
    private lateinit var adapter: MolocoMediationAdapter

    @Before
    fun initialize() {
        adapter = MolocoMediationAdapter(AppLovinSdk("user-1"))
        // The completion is ignored here; MolocoMediationAdapterInitializeTest checks what
        // initialize reports.
        adapter.initialize(MaxAdapterInitializationParameters(bundleOf("app_id" to "app-1")), activity) { _, _ -> }
    }

    private fun loadBanner(parameters: MaxAdapterResponseParameters, format: MaxAdFormat = MaxAdFormat.BANNER): Banner? {
        adapter.loadAdViewAd(parameters, format, activity, recorder.listener<MaxAdViewAdapterListener>())
        // lastOrNull returns the latest loaded banner when a test loads several, and null when the
        // load failed, as an MREC load does.
        return recorder.calls.lastOrNull { it.first == "onAdViewAdLoaded" }?.second?.get(0) as Banner?
    }

    private fun loadNative(vararg serverParameters: Pair<String, Any>): MaxNativeAd? {
        adapter.loadNativeAd(responseParameters("native-unit", *serverParameters), activity, recorder.listener<MaxNativeAdAdapterListener>())
        // Null when the load failed, for example with the video template.
        return recorder.calls.lastOrNull { it.first == "onNativeAdLoaded" }?.second?.get(0) as MaxNativeAd?
    }

    /**
     * Takes the first argument of the latest call with that name, so a repeated failure checks the
     * newest one.
     */
    private fun errorArg(name: String) = recorder.args(name)[0] as MaxAdapterError

    /** The image that a media view was given, as the framework's ImageView logs it when it opens it. */
    private fun imageOf(view: View?): String {
        assertTrue(view is ImageView)
        // Takes the last word of the last ImageView log message. This depends on the view logging
        // its image when it opens it.
        return ShadowLog.getLogsForTag("ImageView").last().msg.substringAfterLast(" ")
    }

    @Test
    fun bannerAndLeaderLoadAndReportShowEventsWhileOtherFormatsFail() {
        // The load reports success before returning, so the banner is available at once.
        val banner = loadBanner(responseParameters("banner-unit"))!!
        activity.setContentView(banner)
        banner.performClick()
        (banner.parent as FrameLayout).removeView(banner)
        // Attaching to the window gives displayed, performClick gives clicked and removal gives
        // hidden, in that order.
        assertEquals(
            listOf("onAdViewAdLoaded", "onAdViewAdDisplayed", "onAdViewAdClicked", "onAdViewAdHidden"),
            recorder.names,
        )

        // LEADER loads as a banner like BANNER does.
        assertNotNull(loadBanner(responseParameters("leader-unit"), MaxAdFormat.LEADER))
        loadBanner(responseParameters("mrec-unit"), MaxAdFormat.MREC)
        // MREC is not served and fails as a bad configuration.
        assertEquals(MaxAdapterError.INVALID_CONFIGURATION.errorCode, errorArg("onAdViewAdLoadFailed").errorCode)
    }

    @Test
    fun interstitialLoadsThenShows() {
        val listener = recorder.listener<MaxInterstitialAdapterListener>()
        adapter.loadInterstitialAd(responseParameters("interstitial-unit"), activity, listener)
        adapter.showInterstitialAd(responseParameters("interstitial-unit"), activity, listener)
        // Load and show both report before returning, so the full sequence is recorded by this
        // line.
        assertEquals(listOf("onInterstitialAdLoaded", "onInterstitialAdDisplayed", "onInterstitialAdHidden"), recorder.names)
    }

    @Test
    fun rewardedShowPassesTheConfiguredReward() {
        val listener = recorder.listener<MaxRewardedAdapterListener>()
        val parameters = responseParameters("rewarded-unit", "reward_label" to "coins", "reward_amount" to 5)
        adapter.loadRewardedAd(parameters, activity, listener)
        adapter.showRewardedAd(parameters, activity, listener)
        assertEquals(
            listOf(
                "onRewardedAdLoaded", "onRewardedAdDisplayed", "onRewardedAdVideoStarted",
                "onRewardedAdVideoCompleted", "onUserRewarded", "onRewardedAdHidden",
            ),
            recorder.names,
        )
        // The reward comes from the reward_label and reward_amount server parameters given to both
        // load and show.
        val reward = recorder.args("onUserRewarded")[0] as MaxReward
        assertEquals("coins" to 5, reward.label to reward.amount)
    }

    @Test
    fun nativeAdIsBuiltFromTheAssetsAndReportsImpressionAndClicks() {
        val nativeAd = loadNative("template" to "medium")!!
        assertEquals(listOf("onNativeAdLoaded"), recorder.names)
        // The title and icon URI contain the ad unit, so they show that the assets come from this
        // unit's ad.
        assertEquals("Test ad for native-unit", nativeAd.title)
        assertEquals("Install", nativeAd.callToAction)
        assertEquals("creative://native-unit/icon.png", nativeAd.icon.uri.toString())
        val button = View(activity)
        // The null entry in the clickable list is tolerated, and only the button takes clicks.
        nativeAd.prepareForInteraction(listOf(button, null), FrameLayout(activity))
        button.performClick()
        // Displayed is reported after prepareForInteraction and before the click is recorded.
        assertEquals(listOf("onNativeAdLoaded", "onNativeAdDisplayed", "onNativeAdClicked"), recorder.names)

        loadNative("template" to "video")
        // The video template has no native layout here and fails as a bad configuration.
        assertEquals(MaxAdapterError.INVALID_CONFIGURATION.errorCode, errorArg("onNativeAdLoadFailed").errorCode)
    }

    @Test
    fun destroyEndsTheAdsThatTheSubAdaptersHoldSoTheyFailToDisplay() {
        val banner = loadBanner(responseParameters("banner-unit"))!!
        activity.setContentView(banner)
        val listener = recorder.listener<MaxInterstitialAdapterListener>()
        adapter.loadInterstitialAd(responseParameters("interstitial-unit"), activity, listener)

        adapter.onDestroy()

        // onDestroy detaches the displayed banner from its parent.
        assertNull(banner.parent)
        activity.setContentView(banner)
        // Attaching the destroyed banner again reports AD_NOT_READY instead of a display.
        assertEquals(MaxAdapterError.AD_NOT_READY.errorCode, errorArg("onAdViewAdDisplayFailed").errorCode)
        adapter.showInterstitialAd(responseParameters("interstitial-unit"), activity, listener)
        // The whole error object is compared, not just its code, because the show failure is
        // passed on as AD_DISPLAY_FAILED itself.
        assertEquals(MaxAdapterError.AD_DISPLAY_FAILED, recorder.args("onInterstitialAdDisplayFailed")[0])
    }

    @Test
    fun errorCodesMapToMaxErrorsKeepingTheOriginalCode() {
        // Keyed by the ad SDK's error code. Several codes share a MAX error, for example 1002 and
        // 4000 both give INVALID_CONFIGURATION.
        val expected = mapOf(
            1000 to MaxAdapterError.UNSPECIFIED, 1002 to MaxAdapterError.INVALID_CONFIGURATION,
            4000 to MaxAdapterError.INVALID_CONFIGURATION, 2000 to MaxAdapterError.NO_FILL,
            2001 to MaxAdapterError.NOT_INITIALIZED, 2003 to MaxAdapterError.TIMEOUT,
            2004 to MaxAdapterError.INVALID_LOAD_STATE, 2005 to MaxAdapterError.SERVER_ERROR,
            3000 to MaxAdapterError.AD_DISPLAY_FAILED, 3003 to MaxAdapterError.AD_DISPLAY_FAILED,
            3001 to MaxAdapterError.AD_NOT_READY, 3002 to MaxAdapterError.BAD_REQUEST,
            3004 to MaxAdapterError.WEBVIEW_ERROR,
        )
        // Every error type is checked, so a new type without an entry makes getValue throw.
        MolocoAdError.ErrorType.values().forEach {
            val error = MolocoMediationAdapter.toMaxErrorCode(it)
            assertEquals(it.name, expected.getValue(it.errorCode).errorCode, error.errorCode)
            // The mapped error keeps the ad SDK's own code and description as its third-party
            // fields.
            assertEquals(it.errorCode to it.description, error.thirdPartySdkErrorCode to error.thirdPartySdkErrorMessage)
        }
    }

    @Test
    fun templateIsMatchedAsASubstringInAnyCaseWithSmallFirst() {
        // "Small_Medium" contains both words, and small is checked first, so the media view shows
        // the icon. In "MY_MEDIUM_TEMPLATE", medium is matched regardless of case and the main
        // image is shown.
        assertEquals("creative://native-unit/icon.png", imageOf(loadNative("template" to "Small_Medium")!!.mediaView))
        assertEquals("creative://native-unit/main.png", imageOf(loadNative("template" to "MY_MEDIUM_TEMPLATE")!!.mediaView))

        // Privacy is reset first, so the null check below can only pass if this load, with no
        // template parameter, never writes consent=true.
        MolocoPrivacy.setPrivacy(MolocoPrivacy.PrivacySettings())
        adapter.loadNativeAd(responseParameters("native-unit", consent = true), activity, recorder.listener<MaxNativeAdAdapterListener>())
        assertEquals(MaxAdapterError.INVALID_CONFIGURATION.errorCode, errorArg("onNativeAdLoadFailed").errorCode)
        assertNull("no privacy set, so no ad created", MolocoPrivacy.privacySettings.isUserConsent)
    }

    @Test
    fun imageMediaViewReportsItsClickAndAnAbsentAssetLeavesTheDefault() {
        lateinit var created: NativeAdForMediation
        // The callback must run before createNativeAd returns, since created is used on the next
        // line.
        Moloco.createNativeAd("unit") { created = it!! }
        // Not loaded: no asset at all, so the builder keeps its defaults.
        val empty = with(adapter) { created.prepareMaxNativeAdBuilder(activity, MolocoMediationAdapter.NativeAdTemplate.SMALL) }
        assertNull(MaxNativeAd(empty).mediaView)
        assertNull(MaxNativeAd(empty).title)

        val nativeAd = loadNative("template" to "small")!!
        // A click on an image media view reaches the listener as a native click.
        nativeAd.mediaView.performClick()
        assertEquals("onNativeAdClicked", recorder.names.last())
    }

    @Test
    fun privacyFlagsComeFromTheirSourceBeforeTheRequestAndOfficialLoadsCarryABidToken() {
        // In custom mode the request privacy copies the response parameters, nulls included, and
        // no bid token is sent.
        val custom = loadBanner(responseParameters("banner-unit", consent = true, ageRestricted = false, doNotSell = null))!!
        assertEquals(MolocoPrivacy.PrivacySettings(true, false, null), custom.request!!.privacy)
        assertEquals(MediationType.CUSTOM to null, custom.request!!.mediationType to custom.request!!.bidToken)

        AppLovinPrivacySettings.setHasUserConsent(false, activity)
        AppLovinPrivacySettings.setIsAgeRestrictedUser(true, activity)
        AppLovinPrivacySettings.setDoNotSell(true, activity)
        // Set only while the new adapter is built, so official mode is fixed at construction.
        System.setProperty("OFFICIAL_ADAPTER", "true")
        adapter = MolocoMediationAdapter(AppLovinSdk("user-1"))
        System.clearProperty("OFFICIAL_ADAPTER")
        // These parameters contradict the host settings. The expected values below come from
        // AppLovinPrivacySettings, not from the parameters.
        val official = loadBanner(responseParameters("banner-unit", consent = true, ageRestricted = false, doNotSell = false))!!
        assertEquals(MolocoPrivacy.PrivacySettings(false, true, true), official.request!!.privacy)
        assertEquals(MediationType.MAX_OFFICIAL, official.request!!.mediationType)
        assertNotNull(official.request!!.bidToken)
    }

    @Test
    fun blankAdUnitGetsNoFill() {
        // A whitespace-only ad unit counts as blank.
        loadBanner(responseParameters(" "))
        val error = errorArg("onAdViewAdLoadFailed")
        // It fails as NO_FILL and carries the ad SDK's code 2000 as its third-party code.
        assertEquals(MaxAdapterError.NO_FILL.errorCode to 2000, error.errorCode to error.thirdPartySdkErrorCode)
    }
}
