/*
 * Shows the activity levels as a single-choice list and turns a chosen row index back into its
 * level for the listener. When the content views are set up, it pre-checks the level held in
 * selectedLevel.
 */
package velrato.android.virtuagym.presentation.screen.zallafen.onyx.setting.view

import android.content.Context
import velrato.android.common.presentation.widget.dialog.base.RadioGroupDialog
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxActivityLevel
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Radio dialog listing every ZallaFenOnyxActivityLevel; a pick is passed straight to the given
 * listener with no confirm step.
 */
class ZallaFenOnyxActivityLevelDialog(context: Context, val onActivityLevelPickedListener: OnActivityLevelPickedListener) : RadioGroupDialog(context), RadioGroupDialog.Listener {

    interface OnActivityLevelPickedListener {
        fun onActivityLevelPicked(activityLevel: ZallaFenOnyxActivityLevel)
    }

    /**
     * Read only in setupContentViews, so it has to be assigned before that runs; while null, no
     * option is checked.
     */
    var selectedLevel: ZallaFenOnyxActivityLevel? = null

    /**
     * Kept in enum order. The option texts are built from this same list, so an option's index is
     * also its level's index here.
     */
    val activityLevels = listOf(*ZallaFenOnyxActivityLevel.values())

    init {
        options = activityLevels.map { this.context.getString(it.activityLevelResId) }.toMutableList()
        setTitle(R.string.device_setting_activity_level)
        listener = this
    }

    override fun onOptionSelected(which: Int) {
        onActivityLevelPickedListener.onActivityLevelPicked(activityLevels[which])
    }

    override fun setupContentViews() {
        super.setupContentViews()
        selectedLevel?.let {
            activityLevels.forEachIndexed { index, zallaFenOnyxActivityLevel ->
                if (zallaFenOnyxActivityLevel.id == it.id) {
                    setCheckedOption(index)
                }
            }
        }
    }
}
