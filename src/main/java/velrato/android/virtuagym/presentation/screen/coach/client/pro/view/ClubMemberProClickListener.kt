/*
 * Routes a click to one action fixed by the type given at construction: open the start or end date
 * picker through the activity's presenter, clear the end date, or toggle the pro switch.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.pro.view

import android.view.View
import velrato.android.common.presentation.widget.switchcompat.BrandAwareSwitch
import velrato.android.virtuagym.pro.lasalle45.R

class ClubMemberProClickListener(val activity: ClubMemberProDetailActivity, val type: Int) : View.OnClickListener {

    companion object {
        const val START_DATE = 0
        const val PRO_SWITCH = 1
        const val CLEAR_BUTTON = 2
        const val END_DATE = 3
    }

    override fun onClick(view: View?) {

        // Any type other than the first three, not only END_DATE, opens the end-date picker.
        when(type) {
            START_DATE -> activity.presenter.showStartDatePicker()
            PRO_SWITCH -> activity.findViewById<BrandAwareSwitch>(R.id.pro_switch)!!.toggle()
            CLEAR_BUTTON -> activity.presenter.setEndDate(null)
            else -> activity.presenter.showEndDatePicker()
        }
    }
}
