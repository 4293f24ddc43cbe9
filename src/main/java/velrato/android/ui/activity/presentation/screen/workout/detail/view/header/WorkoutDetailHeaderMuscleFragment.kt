/*
 * Shows the Muscles tab: inflates a muscle avatar and highlights the muscle groups handed over
 * before the view is created.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.view.header

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import velrato.android.ui.activity.presentation.widget.activityusedmusclegroups.view.MuscleGroupsView
import velrato.android.virtuagym.pro.lasalle45.R

class WorkoutDetailHeaderMuscleFragment : Fragment() {

    /**
     * Set by the header adapter. The value is not kept in saved state, so a recreated fragment has
     * null here.
     */
    var muscleGroupItems: List<MuscleGroupsView.MuscleGroupItem>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_workout_detail_header_muscle, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val muscleGroupItems = muscleGroupItems
        // A null list skips highlighting and leaves the avatar as inflated.
        if (muscleGroupItems != null) {
            requireView().findViewById<MuscleGroupsView>(R.id.muscle_avatar)
                .highlightItems(muscleGroupItems)
        }
    }
}
