// Stand-in for the ad SDK (not rebuilt here): the privacy flags that the next ad request carries.
package com.moloco.sdk.publisher.privacy

object MolocoPrivacy {
    var privacySettings = PrivacySettings()
        private set

    fun setPrivacy(privacySettings: PrivacySettings) {
        this.privacySettings = privacySettings.copy()
    }

    data class PrivacySettings(
        var isUserConsent: Boolean? = null,
        var isAgeRestrictedUser: Boolean? = null,
        var isDoNotSell: Boolean? = null,
    )
}
