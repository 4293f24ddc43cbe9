/*
 * Wraps a Timestamp callback so the date picker's selection is passed through to it unchanged.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.view

import velrato.android.common.data.unit.Timestamp

internal class TrainingDetailsActivityShowDatePickerDialogClosure(
    private val callback: (Timestamp) -> Unit
) : (Timestamp) -> Unit {
    override fun invoke(timestamp: Timestamp) {
        callback.invoke(timestamp)
    }
}
