/*
 * Calls the app's helpers as the app does and prints what comes back. It shows the SDK version and
 * OM activation with its log line. It builds two native ad sessions, one with verification
 * parameters and vendor key and one with empty parameters and no key. It shows getURL on a bad
 * string, then a full encrypted request and answer exchange and an AES string round trip. Last, it
 * taps MBMediaView instances with and without full screen allowed, while a recorder listener
 * prints every tracking callback. Nothing is asserted.
 */
package com.evtavio

import android.app.Activity
import android.util.Base64
import android.view.View
import com.applovin.mediation.adapters.moloco.MaxRecorder
import com.evtavio.OM.OMSDKInitializer
import com.evtavio.util.EvtavioSessionUtil
import com.iab.omid.library.audiomob.Omid
import com.mbridge.msdk.nativex.view.MBMediaView
import com.mbridge.msdk.out.Campaign
import com.solrara.androidutility.AndroidVersionUtility
import com.velririx.encryption.Encryption
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.security.KeyPairGenerator
import javax.crypto.spec.SecretKeySpec

/**
 * Plays the app: calls parts B, C and D as the app does and prints what comes back.
 * Run: mvn -q test -Dtest=HelpersExample
 */
@RunWith(RobolectricTestRunner::class)
class HelpersExample {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun visibility(view: View) = if (view.visibility == View.VISIBLE) "shown" else "hidden"

    /** A media view for a campaign, shown in the activity; the app's tracking listener prints what it hears. */
    private fun mediaView(clickUrl: String) = MBMediaView(activity).apply {
        setNativeAd(Campaign(clickUrl))
        activity.setContentView(this)
        setTrackingListener(
            MaxRecorder { name, args -> println("  app tracking <- $name(${args.last()}), loading view ${visibility(loadingView)}") }.listener(),
        )
    }

    @Test
    fun run() {
        println("Android SDK version: ${AndroidVersionUtility.GetAndroidSDKVersion()}")

        // Set before initializing, so the sessions built below carry this script.
        OMSDKInitializer.OMID_JS_SERVICE_CONTENT = "/* OM service script */ var omidService = {};"
        OMSDKInitializer().initializeOmsdk(activity.applicationContext)
        println("initializeOmsdk: active=${Omid.isActive()}, logged: ${ShadowLog.getLogsForTag("EvtaVio").last().msg}")

        // The second pair has empty parameters and no vendor key, so its verification resource
        // prints neither.
        for ((parameters, vendorKey) in listOf("{\"campaign\":7}" to "vendor-7", "" to null)) {
            val session = EvtavioSessionUtil.getNativeAdSession(activity.applicationContext, "ref-7", "https://verify.test/v.js", parameters, vendorKey, "2.1")
            val context = session.context
            val resource = context.verificationScriptResources.single()
            println("getNativeAdSession(parameters='$parameters', vendor key=$vendorKey):")
            println("  configuration: ${session.configuration}")
            println("  partner: ${context.partner.name} ${context.partner.version}; script: ${context.omidJsScriptContent}; reference: ${context.customReferenceData}")
            println("  verification: url=${resource.resourceUrl}, vendor key=${resource.vendorKey}, parameters=${resource.verificationParameters}")
        }
        println("getURL(\"not a url\") = ${EvtavioSessionUtil.getURL("not a url")}; logged: ${ShadowLog.getLogsForTag("EvtaVio").last().msg}")

        val rsa = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val key = Encryption.GenerateKey()
        val request = Encryption.EncryptString("{\"score\":42}", key, Base64.encodeToString(rsa.public.encoded, Base64.NO_WRAP))
        println("EncryptString request: ${request.take(60)}...")
        // The request splits into ciphertext, wrapped AES key and IV, in that order.
        val (text, wrappedKey, iv) = request.split("--").map { Base64.decode(it, Base64.NO_WRAP) }
        val openedKey = SecretKeySpec(Encryption.DecryptRSA(wrappedKey, rsa.private), "AES")
        println("opened with the private key: ${Encryption.Decrypt(text, openedKey, iv)}")
        // The IV bytes 0, 1, 2 and onward make the printed answer the same on every run.
        val answerIv = ByteArray(Encryption.GCM_IV_LENGTH) { it.toByte() }
        val answer = Base64.encodeToString(Encryption.Encrypt("{\"ok\":true}".toByteArray(), openedKey, answerIv), Base64.NO_WRAP) +
            "--" + Base64.encodeToString(answerIv, Base64.NO_WRAP)
        // DecryptResponse splits "ciphertext--IV" and opens it with the key the request was built
        // with.
        println("DecryptResponse($answer) = ${Encryption.DecryptResponse(answer, key)}")
        val aes = Encryption.EncryptAES("level=3", "0123456789abcdef", "abcdef9876543210")
        println("EncryptAES(level=3) = $aes; DecryptAES = ${Encryption.DecryptAES(aes, "0123456789abcdef", "abcdef9876543210")}")

        val view = mediaView("https://click.test/campaign-7")
        println("tap inline while playing, full screen allowed:")
        // Full screen is allowed and playback is marked as running before the tap, so the printed
        // state shows the full-screen path.
        view.setAllowFullScreen(true)
        view.w.setPlaying(true)
        view.performClick()
        println("  full screen=${view.h_3}, full-screen view attached=${view.E?.parent != null}, its control ${visibility(view.fullScreenCallToAction)}")
        println("tap in full screen:")
        // A second tap while in full screen prints the full-screen control's text and whether it
        // is shown.
        view.performClick()
        println("  full-screen control '${view.fullScreenCallToAction.text}' ${visibility(view.fullScreenCallToAction)}")

        println("tap with full screen not allowed:")
        val inline = mediaView("https://click.test/campaign-8")
        inline.performClick()
        // With full screen not allowed the tap starts an activity, and its action and data show
        // where the click leads.
        val intent = shadowOf(activity).nextStartedActivity
        println("  started: ${intent.action} ${intent.dataString}; OM interactions: ${inline.u_2.interactions}; loading view ${visibility(inline.loadingView)}")
    }
}
