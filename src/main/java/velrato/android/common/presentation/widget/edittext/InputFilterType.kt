/*
 * Lists the kinds of input filtering an edit text can request.
 */
package velrato.android.common.presentation.widget.edittext

enum class InputFilterType {
    BUSINESS, NO_EMOJI, EMAIL, BUSINESS_CLIENT_NAME, BANK_ACCOUNT, ASCII
}
