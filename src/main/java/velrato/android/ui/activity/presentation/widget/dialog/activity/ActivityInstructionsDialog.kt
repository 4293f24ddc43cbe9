/*
 * Shows a dialog whose header takes the brand's current primary color and whose list shows
 * instructions as numbered rows. setupContentViews injects dependencies, then binds an inner
 * adapter to the list. The adapter reads its instructions list both for the row count and for each
 * row's text.
 */
package velrato.android.ui.activity.presentation.widget.dialog.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import velrato.android.activity_core.domain.model.activityinstruction.ActivityInstruction
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.presentation.widget.dialog.base.OkDialog
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class ActivityInstructionsDialog(context: Context) : OkDialog(context) {

    @Inject
    lateinit var primaryColor: PrimaryColor

    override fun setupContentViews() {
        // Injection has to run before the color lookup below, because primaryColor is a lateinit
        // field and reading it while unset throws.
        InjectorActivityUI.viewComponent(dialogContentView).injectActivityInstructionsDialog(this)

        findViewById<TextView>(R.id.header).setTextColor(primaryColor.currentColor())

        val adapter = WorkoutInstructionAdapter(context)
        findViewById<ListView>(R.id.instructions_list).adapter = adapter
        // No instructions are ever provided to this dialog, so the list stays empty
        adapter.instructions = ArrayList()
        adapter.notifyDataSetChanged()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_activity_instructions
    }

    inner class WorkoutInstructionAdapter(context: Context) : ArrayAdapter<String>(context, -1) {

        var instructions: List<ActivityInstruction> = ArrayList()

        /**
         * The count comes from instructions, not from the ArrayAdapter's own item storage, which
         * nothing here fills.
         */
        override fun getCount(): Int {
            return instructions.size
        }

        /**
         * Reuses convertView when one is passed. For example, position 0 shows the index "1." next
         * to the first instruction's description.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(parent.context)
                    .inflate(R.layout.dialog_instruction_item, parent, false)

            view.findViewById<TextView>(R.id.index).text = (position + 1).toString() + "."
            (view.findViewById<TextView>(androidx.media.R.id.text)).text = instructions[position].description

            return view
        }
    }
}
