/*
 * Forwards every click to access$65800, the same call MBMediaView$11 makes when h_3 is true.
 */
package com.mbridge.msdk.nativex.view;

import android.view.View;

final class MBMediaView$2 implements View.OnClickListener {
    final MBMediaView mediaView;

    MBMediaView$2(MBMediaView target) {
        this.mediaView = target;
    }

    @Override
    public final void onClick(View view) {
        MBMediaView.access$65800(this.mediaView);
    }
}
