/*
 * Routes a handled view event on MBMediaView down one of three paths: access$65700 to maximize,
 * access$65800 for full screen, or access$63200 followed by an OMID click report. The choice
 * depends on h_3, d and whether E is attached to a parent. Every Throwable is caught and passed to
 * y.b.
 */
package com.mbridge.msdk.nativex.view;

import android.view.View;

import com.iab.omid.library.mmadbridge.adsession.media.InteractionType;
import com.mbridge.msdk.foundation.tools.y;
import com.mbridge.msdk.widget.a;

final class MBMediaView$11 extends a {
    final MBMediaView mediaView;

    MBMediaView$11(MBMediaView target) {
        super();
        this.mediaView = target;
    }

    @Override
    protected final void a(View v) {
        try {
            if (!mediaView.h_3) {
                MBMediaView.access$65600(this.mediaView);
            }
            mediaView.w.showSoundIndicator(true);
            mediaView.w.showProgressView(true);
            // The maximize path needs d true, h_3 false, and E either null or detached. It returns
            // early in both outcomes, so no click is reported from here.
            if (mediaView.d && !mediaView.h_3 && (mediaView.E == null || mediaView.E.getParent() == null)) {
                // stop maximize dialog if is loading or no playing
                if (mediaView.w.halfLoadingViewisVisible() || !mediaView.w.isPlaying()) {
                    y.b("MBMediaView", "is loading or no playing return;");
                    return;
                }

                MBMediaView.access$65700(this.mediaView);
                return;
            }
            if (mediaView.h_3) {
                y.b("MBMediaView", "fullScreenShowUI");
                MBMediaView.access$65800(this.mediaView);
                return;
            } else if (mediaView.al_2 != null){
                MBMediaView.access$63200(this.mediaView, mediaView.al_2);
            } else {
                MBMediaView.access$63200(this.mediaView, v.getContext());
            }
            // Only the access$63200 paths reach this report, because the full-screen and maximize
            // branches return first.
            if (mediaView.u_2 != null) {
                mediaView.u_2.adUserInteraction(InteractionType.CLICK);
            }
        } catch (Throwable e) {
            y.b("MBMediaView", e.getMessage(), e);
        }
    }
}
