package velrato.android.features.habits.presentation.dialog

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.io.Serializable

/***
 * Defines a model for the habitCompletedDialogState passed in on construction as serializable, so it can be passed to and from the pager fragment.
 * Contains the resources necessary for each habitCompletedDialogState to be represented on the pager fragment UI.
 */
data class HabitCompletedDialogModel(var habitCompletedDialogState: HabitCompletedDialogState) : Serializable {

    /**
     * Copied from the state once, at construction, so these stay fixed even if
     * habitCompletedDialogState is later reassigned.
     */
    @StringRes val titleId = habitCompletedDialogState.titleId
    @StringRes val descriptionId = habitCompletedDialogState.descriptionId
    @DrawableRes val iconResId = habitCompletedDialogState.habitType.iconResId
}
