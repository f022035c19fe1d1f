// Stand-in for the ad SDK (not rebuilt here): an ad campaign, with the click URL that opening the ad starts.
package com.mbridge.msdk.out;

public class Campaign {
    private final String clickURL;

    public Campaign(String clickURL) {
        this.clickURL = clickURL;
    }

    public String getClickURL() {
        return clickURL;
    }
}
