// Stand-in for the ad SDK (not rebuilt here): a click listener that hands each click to a(View).
package com.mbridge.msdk.widget;

import android.view.View;

public abstract class a implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        a(v);
    }

    protected abstract void a(View v);
}
