/*
 * Receives redirection tracking for an MBMediaView's campaign. A start calls access$65900,
 * access$66000 and then access$66100. A finish or a failure first makes the same two calls,
 * access$66200 and access$66300, and then differs only in the last call with the campaign and URL.
 * Each callback catches its own Exception and passes the message to y.d, so the caller never sees
 * it. The loading and download callbacks do nothing.
 */
package com.mbridge.msdk.nativex.view;

import com.mbridge.msdk.foundation.tools.y;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.NativeListener;

final class MBMediaView$14 implements NativeListener.NativeTrackingListener {
    /**
     * Set once in the constructor. Every non-empty callback forwards to this view.
     */
    final MBMediaView mediaView;

    MBMediaView$14(MBMediaView target) {
        this.mediaView = target;
    }

    @Override
    public final void onStartRedirection(Campaign campaign, String url) {
        try {
            MBMediaView.access$65900(this.mediaView);
            MBMediaView.access$66000(this.mediaView);
            MBMediaView.access$66100(this.mediaView, campaign, url);
        } catch (Exception e) {
            y.d("MBMediaView", e.getMessage());
        }
    }

    public final void onDismissLoading(Campaign campaign) {
    }

    @Override
    public final void onRedirectionFailed(Campaign campaign, String url) {
        try {
            MBMediaView.access$66200(this.mediaView);
            MBMediaView.access$66300(this.mediaView);
            MBMediaView.access$66400(this.mediaView, campaign, url);
        } catch (Exception e) {
            y.d("MBMediaView", e.getMessage());
        }
    }

    @Override
    public final void onFinishRedirection(Campaign campaign, String url) {
        try {
            MBMediaView.access$66200(this.mediaView);
            MBMediaView.access$66300(this.mediaView);
            MBMediaView.access$66500(this.mediaView, campaign, url);
        } catch (Exception e) {
            y.d("MBMediaView", e.getMessage());
        }
    }

    /**
     * Always answers true to the intercept query, while onShowLoading and onDismissLoading stay
     * empty.
     */
    @Override
    public final boolean onInterceptDefaultLoadingDialog() {
        return true;
    }

    public final void onShowLoading(Campaign campaign) {
    }

    @Override
    public final void onDownloadStart(Campaign ad) {
    }

    @Override
    public final void onDownloadFinish(Campaign ad) {
    }

    @Override
    public final void onDownloadProgress(int progress) {
    }
}
