/*
 * Lists the choices for deleting training days; each pairs a string resource for its label with
 * one for its confirmation text.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.model

import velrato.android.virtuagym.pro.lasalle45.R

enum class DeleteTrainingOption(val nameResId: Int, val confirmationResId: Int) {

    DELETE_THIS_DAY(
        nameResId = R.string.delete_this_day,
        confirmationResId = R.string.confirm_delete_this_day
    ),
    DELETE_TODAY_AND_FUTURE_DAYS(
        nameResId = R.string.delete_today_and_future_days,
        confirmationResId = R.string.confirm_delete_this_and_future_days
    ),
    /**
     * Uses the same confirmation string as DELETE_TODAY_AND_FUTURE_DAYS, so these two options
     * differ only in their labels.
     */
    DELETE_THIS_DAY_AND_FUTURE_DAYS(
        nameResId = R.string.delete_this_and_future_days,
        confirmationResId = R.string.confirm_delete_this_and_future_days
    ),
    DELETE_ALL_DAYS(
        nameResId = R.string.delete_all_days,
        confirmationResId = R.string.confirm_delete_all_days
    )
}
