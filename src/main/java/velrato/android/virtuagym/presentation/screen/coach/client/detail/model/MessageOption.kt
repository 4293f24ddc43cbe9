/*
 * Contact channels offered for a client, each holding the string resource id of its label.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.detail.model

import velrato.android.virtuagym.pro.lasalle45.R

enum class MessageOption(val nameResId: Int) {
    CALL(R.string.call),
    EMAIL(R.string.email_capitalized),
    TEXT(R.string.message_option_text),
    WHATSAPP(R.string.message_option_whatsapp);
}
