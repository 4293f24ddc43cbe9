package velrato.android.common.domain.api

/**
 * Validation errors the API names in its error replies.
 */
enum class ApiError(val technicalName: String) {
    EMAIL_INVALID("email_invalid"),
    EMAIL_TOO_SHORT("email_too_short"),
    EMAIL_TOO_LONG("email_too_long"),
    EMAIL_REQUIRED("email_required"),
    PASSWORD_INVALID_CHARS("password_invalid_chars"),
    PASSWORD_TOO_SHORT("password_too_short"),
    PASSWORD_TOO_LONG("password_too_long"),
    PASSWORD_REQUIRED("password_required"),
    UNEXPECTED("unexpected")
}
