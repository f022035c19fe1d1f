// Stand-in for the ad SDK (not rebuilt here): how the mediation that loads an ad is set up.
package com.moloco.sdk.adapter.mediation

enum class MediationType {
    MAX_OFFICIAL,
    CUSTOM,
}
