/*
 * Handles a dialog dismiss for one of two owners, fixed by which public constructor was used. An
 * owning GroupDetailActivity is finished; otherwise the UserHeightDialog runs handleDismiss.
 * Because the full constructor is private, only one owner is set.
 */
package dialog.dismiss

import android.content.DialogInterface
import velrato.android.common.presentation.widget.dialog.height.UserHeightDialog
import velrato.android.virtuagym.presentation.screen.group.detail.view.GroupDetailActivity

class DialogDismissListener private constructor(val dialog: UserHeightDialog?, val activity: GroupDetailActivity?) : DialogInterface.OnDismissListener {

    constructor(dialog: UserHeightDialog) : this(dialog, null)

    constructor(activity: GroupDetailActivity) : this(null, activity)

    override fun onDismiss(dialogInterface: DialogInterface) {
        if (activity != null) {
            activity.finish()
        } else {
            dialog?.handleDismiss()
        }
    }
}
