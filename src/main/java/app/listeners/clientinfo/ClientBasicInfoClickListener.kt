/*
 * Click listener whose action code picks what a tap on the basic-info screen does. Code 0 sets the
 * presenter's gender to male and code 1 sets it to female, each followed by its animation with the
 * value 200. Any other code calls onNextClicked.
 */
package app.listeners.clientinfo

import android.view.View
import velrato.android.common.data.Gender
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.basicinfo.ClientBasicInfoFragment

class ClientBasicInfoClickListener(val fragment: ClientBasicInfoFragment,
                                   val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                with(fragment) {
                    // The gender is stored on the presenter before the animation starts.
                    presenter.gender = Gender.MALE
                    animateToMale(200L)
                }
            }
            1 -> {
                with(fragment) {
                    presenter.gender = Gender.FEMALE
                    animateToFemale(200L)
                }
            }
           else -> {
               with(fragment) {
                   presenter.onNextClicked()
               }
            }
        }
    }

}
