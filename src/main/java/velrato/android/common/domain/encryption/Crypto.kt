package velrato.android.common.domain.encryption

import java.security.MessageDigest

/** Obfuscates ids handed to outside services (the billing flow's account id): a one-way SHA-256 hash, hex. */
object Crypto {
    fun hash(value: String): String =
        MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
