/*
 * Muscles tab of the workout header. The owner sets muscleGroups before the view exists, and
 * onViewCreated passes them to the muscle avatar for highlighting. If the list was never set, the
 * avatar stays as inflated.
 */
package velrato.android.virtuagym.presentation.screen.workout.detail.view.header

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import velrato.android.ui.activity.presentation.widget.activityusedmusclegroups.view.MuscleGroupsView
import velrato.android.virtuagym.pro.lasalle45.R

class WorkoutDetailHeaderMuscleFragment : Fragment() {

    var muscleGroups: List<MuscleGroupsView.MuscleGroupItem>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_workout_detail_header_muscle, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only null skips the call; an empty list is still passed to highlightItems.
        muscleGroups?.let { muscleGroups ->
            requireView().findViewById<MuscleGroupsView>(R.id.muscle_avatar).highlightItems(muscleGroups)
        }
    }

}
