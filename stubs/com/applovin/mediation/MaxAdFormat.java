// Stand-in for the mediation host (not rebuilt here): the ad formats that the adapter is asked for.
package com.applovin.mediation;

public enum MaxAdFormat {
    BANNER,
    LEADER,
    MREC,
    NATIVE,
}
