/*
 * Accepts an e-mail only if it is not null or blank and the whole string matches Android's e-mail
 * pattern.
 */
package velrato.android.common.data.validation

import android.util.Patterns

object EmailValidator {

    fun isValid(email: String?): Boolean = !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
