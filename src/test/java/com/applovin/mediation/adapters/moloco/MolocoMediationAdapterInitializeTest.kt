/*
 * Checks initialize in a fresh process. Without app_id it reports INITIALIZED_FAILURE with a
 * message about the missing app key. A banner load in that state fails with INVALID_CONFIGURATION.
 * After one initialize with app_id, even a later call without it reports success. results gathers
 * every completion callback in call order, so the assertions also check that each initialize
 * answered at once.
 */
package com.applovin.mediation.adapters.moloco

import android.app.Activity
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.sdk.AppLovinSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Runs in a process of its own (surefire reuseForks=false): nothing has initialized the ad SDK yet. */
@RunWith(RobolectricTestRunner::class)
class MolocoMediationAdapterInitializeTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val adapter = MolocoMediationAdapter(AppLovinSdk("user-1"))
    /**
     * Every completion callback, in call order, as status and message.
     */
    private val results = mutableListOf<Pair<MaxAdapter.InitializationStatus, String?>>()

    private fun initialize(vararg serverParameters: Pair<String, Any>) =
        adapter.initialize(MaxAdapterInitializationParameters(bundleOf(*serverParameters)), activity) { status, message ->
            results += status to message
        }

    @Test
    fun failureIsReportedAndRetriedUntilSuccessThenSucceedsOncePerProcess() {
        initialize()
        // single() also checks that exactly one callback arrived before initialize returned.
        val (status, description) = results.single()
        assertEquals(MaxAdapter.InitializationStatus.INITIALIZED_FAILURE, status)
        assertTrue(description!!.contains("app key is missing"))

        // Until a successful initialize, no ad can be created, which MAX hears as a bad configuration.
        val recorder = MaxRecorder()
        adapter.loadAdViewAd(responseParameters("unit"), MaxAdFormat.BANNER, activity, recorder.listener<MaxAdViewAdapterListener>())
        assertEquals(listOf("onAdViewAdLoadFailed"), recorder.names)
        assertEquals(MaxAdapterError.INVALID_CONFIGURATION.errorCode, (recorder.args("onAdViewAdLoadFailed")[0] as MaxAdapterError).errorCode)

        // After this success, the next call without app_id still reports success. This is why the
        // class needs a process where no earlier test has initialized the ad SDK.
        initialize("app_id" to "app-1")
        initialize()
        // drop(1) skips the failure, leaving the two success reports, each with a null message.
        assertEquals(
            listOf(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS to null, MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS to null),
            results.drop(1),
        )
    }
}
