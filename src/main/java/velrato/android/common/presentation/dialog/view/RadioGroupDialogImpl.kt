/*
 * A radio-group dialog that takes its title, options and listener through the constructor, then
 * checks the preselected option after the base class sets up its content views.
 */
package velrato.android.common.presentation.dialog.view

import android.content.Context
import velrato.android.common.presentation.widget.dialog.base.RadioGroupDialog

class RadioGroupDialogImpl : RadioGroupDialog {

    @JvmField
    val selectionListener: Listener
    @JvmField
    val preselectedPosition: Int


    override fun setupContentViews() {
        super.setupContentViews()

        // This runs after the base setup and applies the position the constructor stored.
        setCheckedOption(preselectedPosition)
    }

    constructor(
        context: Context,
        title: String,
        options: List<String>,
        listener: Listener,
        preselectedPosition: Int
    ) : super(context) {
        this.options = options.toMutableList()
        this.selectionListener = listener
        this.preselectedPosition = preselectedPosition
        // The same listener is kept both in selectionListener and in the base class's listener.
        this.listener = listener
        this.title = title
    }
}
