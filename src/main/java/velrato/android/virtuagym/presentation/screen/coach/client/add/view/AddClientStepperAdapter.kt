/*
 * Supplies the two steps of adding a client: basic info at position 0 and advanced info at any
 * other position.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.add.view

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.stepstone.stepper.Step
import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo.AddClientAdvancedInfoFragment
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.basicinfo.ClientBasicInfoFragment

class AddClientStepperAdapter(fm: FragmentManager, context: Context) : AbstractFragmentStepAdapter(fm, context) {

    /**
     * A new fragment is built on each call, and getCount limits positions to 0 and 1.
     */
    override fun createStep(position: Int): Step =
        if (position == 0) ClientBasicInfoFragment() else AddClientAdvancedInfoFragment()

    override fun getCount() = 2
}
