/*
 * Fragment shown as the details tab of the workout header. The owner assigns headerItem before the
 * fragment's view is created, and onViewCreated then fills the plan description and the goal and
 * equipment chip rows from it. Injection runs in onCreate, before any view work.
 */
package velrato.android.virtuagym.presentation.screen.workout.detail.view.header

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.flexbox.FlexboxLayout

import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutDetailHeaderItem
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.extensions.addChip
import velrato.android.virtuagym.pro.lasalle45.R

class WorkoutDetailHeaderDetailFragment : Fragment() {

    var headerItem: WorkoutDetailHeaderItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.fragmentComponent(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_workout_detail_header_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If headerItem was never set, the view stays as inflated, with no text and no chips.
        headerItem?.let { headerItem ->
            val title = headerItem.planName.ifEmpty { "-" }
            requireView().findViewById<TextView>(R.id.workout_description).text = title
            requireView().findViewById<FlexboxLayout>(R.id.goal_chips).addChip(headerItem.goal.name)
            // Equipment arrives as one comma-separated string, and each untrimmed piece becomes
            // its own chip, e.g. "Mat,Dumbbell" gives two chips; an empty string still splits into
            // one empty piece.
            headerItem.equipment.split(",").forEach {
                requireView().findViewById<FlexboxLayout>(R.id.equipment_chips).addChip(it)
            }
        }
    }
}
