/*
 * Provides one step of a stepper flow that shows the advanced client info layout, which holds a
 * bank form. The view is inflated and injected in onCreateView, and the bank form's focus callback
 * is wired in onViewCreated. The bank form presenter's subscriptions are cleared on each pause,
 * and the step never blocks moving on.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.stepstone.stepper.Step
import com.stepstone.stepper.VerificationError
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.fragment_add_client_advanced_info.*

/**
 * Fragment that lets the user fill in advanced client info.
 *
 * It holds a bank form.
 */
class AddClientAdvancedInfoFragment : Fragment(), Step {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_add_client_advanced_info, container, false)

        Injector.fragmentComponent(this).inject(this)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scroll the form after a short delay once a bank detail field gets focus
        bank_form.bankDetailFocusListener = {
            scrollview.postDelayed({
                // Runs 100 ms later on the view's message queue rather than inside the focus
                // callback, and scrolls back to the very top.
                scrollview.smoothScrollTo(0, 0)
            }, 100)
        }
    }

    override fun onPause() {
        super.onPause()

        // Drops the bank form presenter's subscriptions each time the fragment pauses.
        bank_form.presenter.subscriptions.clear()
    }

    // Returning null lets the stepper advance without checking any entered data.
    override fun verifyStep(): VerificationError? {
        return null
    }

    override fun onError(error: VerificationError) {
    }

    override fun onSelected() {
        // no-op
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
