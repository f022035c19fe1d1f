// Stand-in for the ad SDK (not rebuilt here): the listeners that the app gives the SDK's native ads.
package com.mbridge.msdk.out;

public interface NativeListener {
    interface NativeTrackingListener {
        boolean onInterceptDefaultLoadingDialog();

        void onStartRedirection(Campaign campaign, String url);

        void onFinishRedirection(Campaign campaign, String url);

        void onRedirectionFailed(Campaign campaign, String url);

        void onDownloadStart(Campaign campaign);

        void onDownloadFinish(Campaign campaign);

        void onDownloadProgress(int progress);
    }
}
