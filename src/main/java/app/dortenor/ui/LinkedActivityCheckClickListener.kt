package app.dortenor.ui

import android.view.View

import velrato.android.common.presentation.widget.checkbox.BrandAwareCheckBox
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.TrainingDetailsDorteNorItemViewHolder
import velrato.android.virtuagym.pro.lasalle45.R

class LinkedActivityCheckClickListener : View.OnClickListener {

    val mode: Int
    val holder: TrainingDetailsDorteNorItemViewHolder

    constructor(holder: TrainingDetailsDorteNorItemViewHolder, mode: Int) {
        this.mode = mode
        this.holder = holder
    }

    override fun onClick(view: View) {
        if (holder.item.actionMode == ActivityDiaryDayItem.ActionMode.SELECT) {
            // The checkbox is looked up from the row view twice, once to read its checked state
            // and once to set the inverse.
            holder.itemView.findViewById<BrandAwareCheckBox>(R.id.linked_activities_checkbox).setChecked(!holder.itemView.findViewById<BrandAwareCheckBox>(R.id.linked_activities_checkbox).isChecked)
        }
    }
}
