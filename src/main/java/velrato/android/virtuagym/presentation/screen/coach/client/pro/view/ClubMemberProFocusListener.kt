/*
 * Opens the presenter's start-date picker when the field gains focus with action type 0, and the
 * end-date picker for any other type; losing focus does nothing.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.pro.view

import android.view.View

class ClubMemberProFocusListener(private val activity: ClubMemberProDetailActivity, private val actionType: Int) :
    View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (actionType) {
            0 -> {
                if (hasFocus) activity.presenter.showStartDatePicker()
            }
            else -> {
                if (hasFocus) activity.presenter.showEndDatePicker()
            }
        }
    }
}
