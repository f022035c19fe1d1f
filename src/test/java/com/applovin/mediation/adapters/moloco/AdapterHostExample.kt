/*
 * Drives MolocoMediationAdapter through a whole host session and prints, for each step, its title,
 * each listener callback as it arrives and the "Ad request" log lines added since the previous
 * step. The session runs as follows. It initializes first without, then with, app_id. It loads
 * banner formats and attaches, clicks and removes each one. It loads and shows an interstitial and
 * a rewarded ad, then a native ad per template, which it renders and clicks. It calls onDestroy
 * and then a show. Finally it repeats banner and interstitial calls on an adapter built in
 * official mode. Nothing is asserted; the output is for reading.
 */
package com.applovin.mediation.adapters.moloco

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.moloco.sdk.publisher.Banner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * Plays the mediation host: builds the adapter with an AppLovinSdk and an Activity, calls it as the
 * host does and prints every callback that reaches MAX. Run: mvn -q test -Dtest=AdapterHostExample
 */
@RunWith(RobolectricTestRunner::class)
class AdapterHostExample {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * One recorder serves every listener, so all callbacks of the session print in the order they
     * happen.
     */
    private val recorder = MaxRecorder { name, args -> println("  MAX <- $name(${args.joinToString { describe(it) }})") }
    /**
     * How many request log lines have been printed so far. Example: with 3 printed and 5 now
     * logged, drop(3) prints only the last 2 and the count becomes 5.
     */
    private var requestsPrinted = 0

    private fun describe(value: Any?): String = when (value) {
        is Banner -> "Banner view"
        is View -> value.javaClass.simpleName
        is MaxNativeAd -> "MaxNativeAd"
        else -> value.toString()
    }

    /** The ad requests that the ad SDK stand-in logged since the last call. */
    private fun printRequests() {
        // ShadowLog keeps every message of the run, which is why the already printed ones are
        // dropped.
        ShadowLog.getLogsForTag("Moloco").filter { it.msg.startsWith("Ad request") }.drop(requestsPrinted).forEach {
            println("  ad SDK got: ${it.msg}")
            requestsPrinted++
        }
    }

    /**
     * The block runs before the requests are printed, so a step's callbacks appear above the
     * requests it caused.
     */
    private fun step(title: String, block: () -> Unit) {
        println(title)
        block()
        printRequests()
    }

    @Test
    fun run() {
        val adapter = MolocoMediationAdapter(AppLovinSdk("user-42"))
        // Each call builds new initialization parameters; bundleOf stores Int values as ints and
        // anything else as its string form.
        val initialize = { serverParameters: Array<Pair<String, Any>> ->
            adapter.initialize(MaxAdapterInitializationParameters(bundleOf(*serverParameters)), activity) { status, message ->
                println("  MAX <- onCompletion($status, $message)")
            }
        }
        // Initializing without app_id first shows the failure report before the successful one.
        step("initialize without app_id") { initialize(arrayOf()) }
        step("initialize with app_id=app-7") { initialize(arrayOf("app_id" to "app-7")) }

        val bannerListener = recorder.listener<MaxAdViewAdapterListener>()
        for (format in listOf(MaxAdFormat.BANNER, MaxAdFormat.LEADER)) {
            step("loadAdViewAd $format, then attach, click and remove the banner") {
                adapter.loadAdViewAd(responseParameters("${format.name.lowercase()}-unit", consent = true), format, activity, bannerListener)
                // The last recorded call must be the load success with the Banner as its first
                // argument; if the load failed, this cast throws.
                val banner = recorder.calls.last().second[0] as Banner
                // Attaching, clicking and removing the banner drives its displayed, clicked and
                // hidden callbacks.
                activity.setContentView(banner)
                banner.performClick()
                (banner.parent as FrameLayout).removeView(banner)
            }
        }
        // MREC is not loaded as a banner, so this step only prints a load failure and nothing is
        // attached.
        step("loadAdViewAd MREC") { adapter.loadAdViewAd(responseParameters("mrec-unit"), MaxAdFormat.MREC, activity, bannerListener) }

        val interstitialListener = recorder.listener<MaxInterstitialAdapterListener>()
        step("loadInterstitialAd, then showInterstitialAd") {
            adapter.loadInterstitialAd(responseParameters("interstitial-unit"), activity, interstitialListener)
            adapter.showInterstitialAd(responseParameters("interstitial-unit"), activity, interstitialListener)
        }
        step("loadRewardedAd, then showRewardedAd with reward 25 gems") {
            // reward_amount is an Int, so bundleOf stores it with putInt while the label goes in
            // as a string.
            val parameters = responseParameters("rewarded-unit", "reward_label" to "gems", "reward_amount" to 25)
            adapter.loadRewardedAd(parameters, activity, recorder.listener<MaxRewardedAdapterListener>())
            adapter.showRewardedAd(parameters, activity, recorder.listener<MaxRewardedAdapterListener>())
        }

        for (template in listOf("medium", "small_banner", "video")) {
            step("loadNativeAd with template $template") {
                // Each template gets a fresh listener but the same recorder, so the lookup below
                // searches everything recorded since the last clear.
                adapter.loadNativeAd(responseParameters("native-$template-unit", "template" to template), activity, recorder.listener<MaxNativeAdAdapterListener>())
                (recorder.calls.firstOrNull { it.first == "onNativeAdLoaded" }?.second?.get(0) as MaxNativeAd?)?.let {
                    println("  ad: title=${it.title}, body=${it.body}, call to action=${it.callToAction}, icon=${it.icon?.uri}, media view=${describe(it.mediaView)}")
                    println("  host renders the ad")
                    // No clickable views are passed, and a new FrameLayout serves as the container
                    // the host renders into.
                    it.prepareForInteraction(emptyList(), FrameLayout(activity))
                    println("  host clicks the media view")
                    it.mediaView?.performClick()
                }
                recorder.calls.clear()
            }
        }

        step("onDestroy, then showInterstitialAd") {
            // The show comes after onDestroy, so it prints how the destroyed interstitial reports
            // its failure.
            adapter.onDestroy()
            adapter.showInterstitialAd(responseParameters("interstitial-unit"), activity, interstitialListener)
        }

        println("official mode: AppLovinPrivacySettings consent=false, age restricted=true, do not sell=true; parameters say consent=true")
        // These host-wide settings contradict the consent=true in the response parameters, so the
        // printed request shows which source official mode uses.
        AppLovinPrivacySettings.setHasUserConsent(false, activity)
        AppLovinPrivacySettings.setIsAgeRestrictedUser(true, activity)
        AppLovinPrivacySettings.setDoNotSell(true, activity)
        // The property is set only while this adapter is built and cleared right after. The
        // earlier adapter is therefore left as it was, and official mode here shows it is fixed at
        // construction.
        System.setProperty("OFFICIAL_ADAPTER", "true")
        val official = MolocoMediationAdapter(AppLovinSdk("user-42"))
        System.clearProperty("OFFICIAL_ADAPTER")
        step("official loadAdViewAd BANNER") {
            official.loadAdViewAd(responseParameters("official-banner-unit", consent = true), MaxAdFormat.BANNER, activity, bannerListener)
        }
        step("official loadInterstitialAd, then showInterstitialAd") {
            official.loadInterstitialAd(responseParameters("official-interstitial-unit", consent = true), activity, interstitialListener)
            official.showInterstitialAd(responseParameters("official-interstitial-unit"), activity, interstitialListener)
        }
    }
}
