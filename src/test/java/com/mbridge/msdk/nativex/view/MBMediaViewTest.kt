/*
 * Robolectric tests that tap an MBMediaView showing one campaign and check where each tap leads:
 * into full screen, to the full-screen call-to-action, or to an activity started for the
 * campaign's click URL. JUnit builds a new instance for each test, so each test gets a fresh
 * Activity, view and recorder from the field initialisers. Results are read from the
 * started-activity queue of the Activity or Application shadow, from the interactions listed by
 * u_2, and from the names and arguments the MaxRecorder logged for the tracking listener.
 */
package com.mbridge.msdk.nativex.view

import android.app.Activity
import android.content.Intent
import android.view.View
import com.applovin.mediation.adapters.moloco.MaxRecorder
import com.iab.omid.library.mmadbridge.adsession.media.InteractionType
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.NativeListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The media view's handlers as MBMediaView creates them, in an Activity. */
@RunWith(RobolectricTestRunner::class)
class MBMediaViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val campaign = Campaign("https://click.test/ad-1")
    private val view = MBMediaView(activity).apply {
        setNativeAd(campaign)
        activity.setContentView(this)
    }
    private var loadingAtStart: Int? = null
    /**
     * Records the loading view's visibility at the moment onStartRedirection arrives, so a test
     * can show it was visible during the redirection even though it is hidden again by the end.
     */
    private val tracking = MaxRecorder { name, _ -> if (name == "onStartRedirection") loadingAtStart = view.loadingView.visibility }
        .also { view.setTrackingListener(it.listener<NativeListener.NativeTrackingListener>()) }

    /**
     * Robolectric removes the intent it returns from the queue and gives null when none is left,
     * so each call sees only activities started since the previous call.
     */
    private fun startedIntent(): Intent? = shadowOf(activity).nextStartedActivity

    @Test
    fun tapOpensFullScreenThenShowsItsUiThenItsControlOpensTheAd() {
        view.setAllowFullScreen(true)
        view.w.setPlaying(true)
        view.performClick()
        assertTrue(view.h_3)
        assertNotNull(view.E!!.parent)
        assertEquals(View.GONE, view.fullScreenCallToAction.visibility)

        view.E!!.getChildAt(0).performClick()
        assertEquals(View.VISIBLE, view.fullScreenCallToAction.visibility)
        // Hiding it by hand shows that a further tap in this state brings the call-to-action back
        // rather than opening the ad.
        view.fullScreenCallToAction.visibility = View.GONE
        view.performClick()
        assertEquals(View.VISIBLE, view.fullScreenCallToAction.visibility)
        assertNull(startedIntent())

        view.fullScreenCallToAction.performClick()
        assertEquals("https://click.test/ad-1", startedIntent()!!.dataString)
        assertEquals(listOf(InteractionType.CLICK), view.u_2.interactions)
    }

    @Test
    fun inlineTapWhileLoadingOrNotPlayingDoesNothingMore() {
        view.setAllowFullScreen(true)
        // This first tap comes before playback is on, and the second comes while the half loading
        // view shows; the checks below cover both taps.
        view.performClick()
        view.w.setPlaying(true)
        view.w.showHalfLoadingView(true)
        view.performClick()
        assertFalse(view.h_3)
        assertNull(view.E)
        assertNull(startedIntent())
        assertTrue(view.u_2.interactions.isEmpty())
    }

    @Test
    fun tapWithoutFullScreenOpensTheAdAndTracksTheRedirection() {
        view.performClick()
        val intent = startedIntent()!!
        assertEquals(Intent.ACTION_VIEW to "https://click.test/ad-1", intent.action to intent.dataString)
        // An activity context needs no new-task flag, unlike the application context used in the
        // next test.
        assertEquals("opened with the tapped view's context", 0, intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        assertEquals(listOf(InteractionType.CLICK), view.u_2.interactions)
        assertEquals(View.VISIBLE, loadingAtStart)
        assertEquals(View.GONE, view.loadingView.visibility)
        assertTrue(view.w.isProgressViewShown)
        assertEquals(listOf("onStartRedirection", "onFinishRedirection"), tracking.names)
        assertEquals(listOf(campaign, "https://click.test/ad-1"), tracking.args("onFinishRedirection"))
    }

    @Test
    fun aSetContextOpensTheAdInsteadOfTheTappedViews() {
        // With the application context set, the ad is started from it, so the intent carries the
        // new-task flag and lands in the Application shadow's queue, not the Activity's.
        view.al_2 = activity.applicationContext
        view.performClick()
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, shadowOf(activity.application).nextStartedActivity.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @Test
    fun redirectionFailureHidesTheLoadingView() {
        // Makes starting an activity that nothing resolves throw, so the redirection fails after
        // it has begun.
        shadowOf(activity.application).checkActivities(true)
        view.performClick()
        assertEquals(View.VISIBLE, loadingAtStart)
        assertEquals(View.GONE, view.loadingView.visibility)
        assertEquals(listOf("onStartRedirection", "onRedirectionFailed"), tracking.names)
    }
}
