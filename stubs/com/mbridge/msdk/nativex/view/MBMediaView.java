// Stand-in for the ad SDK's media view (not rebuilt here): a view for one campaign that creates the
// handlers MBMediaView$2, $4, $11 and $14 and hands them on. It declares no anonymous class, so
// that javac's names for those stay free.
package com.mbridge.msdk.nativex.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.iab.omid.library.mmadbridge.adsession.media.MediaEvents;
import com.mbridge.msdk.foundation.tools.y;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.NativeListener;

public class MBMediaView extends FrameLayout {
    /** Whether a tap may open full screen. */
    public boolean d;
    /** Whether the full-screen view is showing. */
    public boolean h_3;
    public final MediaViewPlayerView w;
    /** The full-screen view, once opened. */
    public FrameLayout E;
    /** The full-screen view's call-to-action control, shown with its UI. */
    public Button fullScreenCallToAction;
    /** The context that opens the ad, where one is set; else the tapped view's. */
    public Context al_2;
    public final MediaEvents u_2 = new MediaEvents();
    /** Shown while a click redirects. */
    public final ProgressBar loadingView;
    private Campaign campaign;
    private NativeListener.NativeTrackingListener trackingListener;

    public MBMediaView(Context context) {
        super(context);
        w = new MediaViewPlayerView(context);
        addView(w);
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView);
        setOnClickListener(new MBMediaView$11(this));
    }

    public void setNativeAd(Campaign campaign) {
        this.campaign = campaign;
    }

    public void setAllowFullScreen(boolean allow) {
        d = allow;
    }

    public void setTrackingListener(NativeListener.NativeTrackingListener listener) {
        trackingListener = listener;
    }

    static void access$65600(MBMediaView view) {
        y.b("MBMediaView", "inline tap");
    }

    /** Opens full screen: the full-screen view goes over the window, its controls hidden until shown. */
    static void access$65700(MBMediaView view) {
        Context context = view.getContext();
        view.E = new FrameLayout(context);
        View player = new View(context);
        player.setOnClickListener(new MBMediaView$2(view));
        view.E.addView(player);
        view.fullScreenCallToAction = new Button(context);
        view.fullScreenCallToAction.setText("Learn more");
        view.fullScreenCallToAction.setVisibility(GONE);
        view.fullScreenCallToAction.setOnClickListener(new MBMediaView$4(view));
        view.E.addView(view.fullScreenCallToAction);
        ((ViewGroup) view.getRootView()).addView(view.E);
        view.h_3 = true;
    }

    static void access$65800(MBMediaView view) {
        if (view.fullScreenCallToAction != null) {
            view.fullScreenCallToAction.setVisibility(VISIBLE);
        }
    }

    /** Opens the ad: starts the campaign's click URL with the given context, tracked by $14. */
    static void access$63200(MBMediaView view, Context context) {
        NativeListener.NativeTrackingListener tracking = new MBMediaView$14(view);
        String url = view.campaign.getClickURL();
        tracking.onStartRedirection(view.campaign, url);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (RuntimeException e) {
            tracking.onRedirectionFailed(view.campaign, url);
            return;
        }
        tracking.onFinishRedirection(view.campaign, url);
    }

    static void access$65900(MBMediaView view) {
        view.loadingView.setVisibility(VISIBLE);
    }

    static void access$66000(MBMediaView view) {
        view.w.showProgressView(false);
    }

    static void access$66100(MBMediaView view, Campaign campaign, String url) {
        if (view.trackingListener != null) {
            view.trackingListener.onStartRedirection(campaign, url);
        }
    }

    static void access$66200(MBMediaView view) {
        view.loadingView.setVisibility(GONE);
    }

    static void access$66300(MBMediaView view) {
        view.w.showProgressView(true);
    }

    static void access$66400(MBMediaView view, Campaign campaign, String url) {
        if (view.trackingListener != null) {
            view.trackingListener.onRedirectionFailed(campaign, url);
        }
    }

    static void access$66500(MBMediaView view, Campaign campaign, String url) {
        if (view.trackingListener != null) {
            view.trackingListener.onFinishRedirection(campaign, url);
        }
    }
}
