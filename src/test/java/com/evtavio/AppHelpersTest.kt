/*
 * Tests the app's helpers. It covers OM SDK activation and the line it logs, native ad sessions
 * built by EvtavioSessionUtil, URL parsing, the API level from AndroidVersionUtility, and the
 * Encryption round trips. Logged outcomes are read from ShadowLog under the EvtaVio tag, always
 * taking the latest message.
 */
package com.evtavio

import android.app.Application
import android.util.Base64
import com.evtavio.OM.OMSDKInitializer
import com.evtavio.util.EvtavioSessionUtil
import com.iab.omid.library.audiomob.Omid
import com.solrara.androidutility.AndroidVersionUtility
import com.velririx.encryption.Encryption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.security.KeyPairGenerator
import java.security.SecureRandom
import javax.crypto.AEADBadTagException
import javax.crypto.spec.SecretKeySpec

/** Parts B and C as the app calls them. */
@RunWith(RobolectricTestRunner::class)
class AppHelpersTest {
    private val application: Application = RuntimeEnvironment.getApplication()

    private fun lastLog() = ShadowLog.getLogsForTag("EvtaVio").last().msg

    /**
     * The reference, verification URL and partner version stay fixed, so each test varies only the
     * verification parameters and vendor key.
     */
    private fun session(parameters: String?, vendorKey: String?) =
        EvtavioSessionUtil.getNativeAdSession(application, "ref-1", "https://verify.test/script.js", parameters, vendorKey, "1.2")

    @Test
    fun initializeOmsdkActivatesAndLogsTheOutcome() {
        // A null context cannot be activated and logs the failure line instead.
        OMSDKInitializer().initializeOmsdk(null)
        assertEquals("OM Error: FAiled to activate OM SDK", lastLog())

        OMSDKInitializer().initializeOmsdk(application)
        assertTrue(Omid.isActive())
        assertEquals("OM: OM SDK was activated successfully", lastLog())
    }

    @Test
    fun nativeAdSessionCarriesPartnerScriptAndOneVerificationResource() {
        // The SDK is activated directly, so the session tests do not depend on initializeOmsdk.
        Omid.activate(application)
        // Set before the session is built, since the context must carry exactly this script.
        OMSDKInitializer.OMID_JS_SERVICE_CONTENT = "var omidService = 1;"
        val context = session("{\"id\":1}", "vendor-1").context
        assertEquals("Evtavio" to "1.2", context.partner.name to context.partner.version)
        assertEquals("var omidService = 1;", context.omidJsScriptContent)
        assertEquals("ref-1", context.customReferenceData)
        val resource = context.verificationScriptResources.single()
        assertEquals("vendor-1", resource.vendorKey)
        assertEquals("https://verify.test/script.js", resource.resourceUrl.toString())
        assertEquals("{\"id\":1}", resource.verificationParameters)
    }

    @Test
    fun verificationResourceWithoutParametersLeavesOutTheVendorKey() {
        Omid.activate(application)
        // Empty and null parameters are both treated as absent. The vendor key is then dropped as
        // well, even though "vendor-1" is passed.
        for (parameters in listOf("", null)) {
            val resource = session(parameters, "vendor-1").context.verificationScriptResources.single()
            assertNull(resource.vendorKey)
            assertNull(resource.verificationParameters)
            assertEquals("https://verify.test/script.js", resource.resourceUrl.toString())
        }
    }

    @Test
    fun malformedUrlIsLoggedAndGivesNull() {
        // A string that cannot be parsed as a URL gives null and a logged error, not an exception.
        assertNull(EvtavioSessionUtil.getURL("not a url"))
        assertTrue(lastLog().startsWith("OM Error: Failed to load url"))
    }

    @Test
    fun androidSdkVersionIsTheDevicesApiLevel() {
        // Expects the API level Robolectric runs with, so the value follows the test
        // configuration.
        assertEquals(35, AndroidVersionUtility.GetAndroidSDKVersion())
    }

    @Test
    fun encryptedRequestOpensWithThePrivateKeyAndAnswersWithTheSameKey() {
        val rsa = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        // The public key is passed as Base64 of its standard Java encoding, with no line breaks.
        val publicKey = Base64.encodeToString(rsa.public.encoded, Base64.NO_WRAP)
        val key = Encryption.GenerateKey()

        // The request is three Base64 parts joined by "--": the ciphertext, the AES key wrapped
        // with RSA, and the IV, in that order.
        val (text, wrappedKey, iv) = Encryption.EncryptString("score=42", key, publicKey).split("--").map { Base64.decode(it, Base64.NO_WRAP) }
        // Plays the receiving side: it unwraps the AES key with the private key and decrypts with
        // the given IV.
        val openedKey = SecretKeySpec(Encryption.DecryptRSA(wrappedKey, rsa.private), "AES")
        assertEquals("score=42", Encryption.Decrypt(text, openedKey, iv))

        val answerIv = ByteArray(Encryption.GCM_IV_LENGTH).also { SecureRandom().nextBytes(it) }
        // The answer has the form "ciphertext--IV" and is encrypted under the same AES key the
        // request carried.
        val answer = Base64.encodeToString(Encryption.Encrypt("ok".toByteArray(), openedKey, answerIv), Base64.NO_WRAP) +
            "--" + Base64.encodeToString(answerIv, Base64.NO_WRAP)
        assertEquals("ok", Encryption.DecryptResponse(answer, key))
        // A different key fails the GCM tag check and throws instead of returning wrong text.
        assertThrows(AEADBadTagException::class.java) { Encryption.DecryptResponse(answer, Encryption.GenerateKey()) }
    }

    @Test
    fun aesCbcRoundTrips() {
        // Key and IV are given as 16-character strings.
        val encrypted = Encryption.EncryptAES("hello", "0123456789abcdef", "fedcba9876543210")
        assertNotEquals("hello", encrypted)
        assertEquals("hello", Encryption.DecryptAES(encrypted, "0123456789abcdef", "fedcba9876543210"))
    }
}
