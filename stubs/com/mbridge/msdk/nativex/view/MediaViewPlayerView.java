// Stand-in for the ad SDK (not rebuilt here): the media view's player, with its sound indicator, progress and half-screen loading views.
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class MediaViewPlayerView extends FrameLayout {
    private final View soundIndicator;
    private final View progressView;
    private final View halfLoadingView;
    private boolean playing;

    public MediaViewPlayerView(Context context) {
        super(context);
        soundIndicator = addHidden(new View(context));
        progressView = addHidden(new View(context));
        halfLoadingView = addHidden(new View(context));
    }

    private View addHidden(View view) {
        view.setVisibility(GONE);
        addView(view);
        return view;
    }

    public void showSoundIndicator(boolean show) {
        soundIndicator.setVisibility(show ? VISIBLE : GONE);
    }

    public void showProgressView(boolean show) {
        progressView.setVisibility(show ? VISIBLE : GONE);
    }

    public boolean isProgressViewShown() {
        return progressView.getVisibility() == VISIBLE;
    }

    /** Shown while the video buffers. */
    public void showHalfLoadingView(boolean show) {
        halfLoadingView.setVisibility(show ? VISIBLE : GONE);
    }

    public boolean halfLoadingViewisVisible() {
        return halfLoadingView.getVisibility() == VISIBLE;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isPlaying() {
        return playing;
    }
}
