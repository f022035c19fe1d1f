/*
 * Defines the constants the adapter passes to Moloco when loading, a shared initialization flag,
 * and the copying of MAX privacy parameters into Moloco.
 */
package com.applovin.mediation.adapters.moloco

import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.moloco.sdk.publisher.privacy.MolocoPrivacy
import com.moloco.sdk.adapter.applovin.Version
import java.util.concurrent.atomic.AtomicBoolean

const val MOLOCO_MAX = "MOLOCO_SDK_MAX"

val MOLOCO_MAX_VERSION: String = Version.applovinSdkVersion
internal val isMolocoSdkInitialized = AtomicBoolean(false)

/**
 * Builds a fresh settings object on every call, setting only the three flags read here.
 */
fun setPrivacy(parameters: MaxAdapterResponseParameters) {
    val settings = MolocoPrivacy.PrivacySettings()
    settings.isUserConsent = parameters.hasUserConsent()
    settings.isAgeRestrictedUser = parameters.isAgeRestrictedUser()
    settings.isDoNotSell = parameters.isDoNotSell()
    MolocoPrivacy.setPrivacy(settings)
}
