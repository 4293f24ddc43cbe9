/*
 * Lists the note types, each with the string stored for it and the string resource that names it
 * on screen.
 */
package velrato.android.coaching.domain.model.note

import androidx.annotation.StringRes
import velrato.android.virtuagym.pro.lasalle45.R

enum class MemberNoteType(val technicalValue: String, @StringRes val nameResId: Int) {
    GENERAL("general", R.string.note_type_general),
    COACHING("coaching", R.string.note_type_coaching)
}
