package velrato.android.common.presentation.widget.dialog

import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog

/**
 * An OK/cancel dialog that edits one float value.
 */
interface ValueFloatDialog {
    var listener: OkCancelDialog.Listener?

    fun setValue(value: Float)

    fun getValue(): Float

    fun show()
}
