/*
 * Derives an AES key from a seed string and encrypts text with AES in CBC mode and PKCS5 padding.
 * The output is Base64 with no line wraps, holding a random IV followed by the ciphertext.
 */
package velrato.android.common.domain.encryption

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.inject.Inject

class CryptLib @Inject constructor() {

    /**
     * SHA-256 yields 32 bytes, so the decoded key in encrypt is 256 bits. The same seed always
     * gives the same key.
     */
    fun createKey(seed: String): String =
        Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(seed.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)

    fun encrypt(plainText: String, key: String): String {
        // A fresh random IV of 16 bytes, the AES block size, is made on each call, so equal
        // plaintexts give different outputs.
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val secretKey = SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES")
        val cipher = Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(iv)) }
        // The IV is put in front of the ciphertext before Base64 encoding, so a reader must take
        // the first 16 decoded bytes as the IV.
        return Base64.encodeToString(iv + cipher.doFinal(plainText.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    companion object {
        private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    }
}
