/*
 * Checks that the beast cipher turns text into its form and back again, with a fixed start and end
 * around an encoded body. A too-short input gives a fixed message.
 */
package com.solnevik.mooda

import app.ads.CipherUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** K1: the text translator turns text into the beast cipher and back. */
class CipherUtilsTest {
    @Test
    fun beastCipher_roundTripsText() {
        val text = "开不开心，毛滚滚都陪着你 Mooda 2026!"
        val encrypted = CipherUtils.toBeast(text)
        assertTrue(encrypted.startsWith("~呜嗷") && encrypted.endsWith("啊"))
        // The body is what lies between the three-character start and the one-character end.
        assertTrue(encrypted.substring(3, encrypted.length - 1).all { it in CipherUtils.ENCODE_CHARS })
        assertEquals(text, CipherUtils.decrypt(encrypted))
    }

    @Test
    fun decrypt_tooShort_givesFixedMessage() {
        // Input shorter than the fixed start and end gives a message instead of an exception.
        assertEquals("非法密文", CipherUtils.decrypt("~呜"))
    }
}
