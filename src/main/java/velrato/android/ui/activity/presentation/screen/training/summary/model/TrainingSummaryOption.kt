/*
 * Lists the rows a training summary can show, each with a technical key and a label resource,
 * either a string or a plural form.
 */
package velrato.android.ui.activity.presentation.screen.training.summary.model

import velrato.android.virtuagym.pro.lasalle45.R

enum class TrainingSummaryOption(
    val technicalName: String,
    val nameResId: Int
) {
    MUSCLE_OVERVIEW("muscle", R.string.muscles),
    DURATION("duration", R.string.duration),
    ACTIVITIES("activities", R.plurals.activity_only_text),
    DISTANCE("distance", R.string.distance),
    WEIGHT_LIFTED("weight", R.string.lifted),
    CALORIES_BURNED("calories", R.string.calories),
    SETS_DONE("sets", R.plurals.sets_only_text)
}
