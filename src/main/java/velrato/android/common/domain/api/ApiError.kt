/*
 * Each member pairs the technical name the API uses with the message shown for it. All four e-mail
 * errors share one message, and so do all four password errors.
 */
package velrato.android.common.domain.api

import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Validation errors the API names in its error replies.
 */
enum class ApiError(val technicalName: String, val messageId: Int) {
    EMAIL_INVALID("email_invalid", R.string.email_invalid),
    EMAIL_TOO_SHORT("email_too_short", R.string.email_invalid),
    EMAIL_TOO_LONG("email_too_long", R.string.email_invalid),
    EMAIL_REQUIRED("email_required", R.string.email_invalid),
    PASSWORD_INVALID_CHARS("password_invalid_chars", R.string.password_requirements),
    PASSWORD_TOO_SHORT("password_too_short", R.string.password_requirements),
    PASSWORD_TOO_LONG("password_too_long", R.string.password_requirements),
    PASSWORD_REQUIRED("password_required", R.string.password_requirements),
    /**
     * The only member with a sign-up message of its own, for an address that is already
     * registered.
     */
    EMAIL_IN_USE_CONNECT_ALLOWED("email_in_use_connect_allowed", R.string.signup_already_email_exists),
    /**
     * Falls back to the generic error message and is the one member not tied to an e-mail or
     * password field.
     */
    UNEXPECTED("unexpected", R.string.error)
}
