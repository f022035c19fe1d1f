/*
 * On each handled view event, runs access$63200 with the view's context and, if u_2 is set,
 * reports an OMID CLICK interaction.
 */
package com.mbridge.msdk.nativex.view;

import android.view.View;

import com.iab.omid.library.mmadbridge.adsession.media.InteractionType;
import com.mbridge.msdk.foundation.tools.y;
import com.mbridge.msdk.widget.a;

final class MBMediaView$4 extends a {
    final MBMediaView mediaView;

    MBMediaView$4(MBMediaView target) {
        super();
        this.mediaView = target;
    }

    @Override
    protected final void a(View v) {
        try {
            MBMediaView.access$63200(this.mediaView, v.getContext());
            if (mediaView.u_2 != null) {
                mediaView.u_2.adUserInteraction(InteractionType.CLICK);
            }
        } catch (Exception e) {
            y.d("MBMediaView", e.getMessage());
        }
    }
}
