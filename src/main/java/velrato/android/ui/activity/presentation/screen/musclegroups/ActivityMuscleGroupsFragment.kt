/*
 * Shows the muscle groups used by one activity definition and forwards the end of a playlist from
 * the activity player bus to a ResultDispatcher. The definition id is kept in the fragment
 * arguments, so each onResume can push it again to the MuscleGroupsView presenter. onPause drops
 * both the widget presenter's subscriptions and the fragment's own, and onResume adds a fresh bus
 * subscription, so the two stay paired across every pause and resume.
 */
package velrato.android.ui.activity.presentation.screen.musclegroups

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import velrato.android.common.presentation.widget.confetti.ResultDispatcher
import velrato.android.ui.activity.domain.activityplayer.ActivityPlayerBus
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.ui.activity.presentation.widget.activityusedmusclegroups.view.MuscleGroupsView
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import rx.subscriptions.CompositeSubscription

class ActivityMuscleGroupsFragment : Fragment() {

    @Inject
    lateinit var activityPlayerBus: ActivityPlayerBus

    companion object {
        const val UNSET_ID = 0
    }

    private val subscriptions = CompositeSubscription()

    /**
     * Needs the arguments bundle to exist and the view to be inflated, since both are dereferenced
     * with !!. Storing the id before telling the presenter lets onResume replay it later.
     */
    fun setActivityDefinitionId(id: Long) {
        arguments!!.putLong("extra_activity_definition_id", id)

        view!!.findViewById<MuscleGroupsView>(R.id.used_muscles_widget).presenter.onActivityIdProvided(id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection here fills activityPlayerBus before onResume subscribes to it.
        InjectorActivityUI.fragmentComponent(this).injectActivityMuscleGroupsFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_activity_muscle_groups, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The view is still set here; the fragment lets go of it only after onDestroyView, so
        // by onDestroy it is gone.
        view?.findViewById<MuscleGroupsView>(R.id.used_muscles_widget)?.presenter?.view?.clearHighlights()
    }

    override fun onPause() {
        super.onPause()

        view!!.findViewById<MuscleGroupsView>(R.id.used_muscles_widget).presenter.subscriptions.clear()
        // clear unsubscribes everything but leaves the composite usable, so the next onResume can
        // add to it again.
        subscriptions.clear()
    }

    override fun onResume() {
        super.onResume()
        // If no id was ever stored, getLong returns 0 and that 0 is passed on.
        setActivityDefinitionId(arguments!!.getLong("extra_activity_definition_id"))
        subscriptions.add(activityPlayerBus.subscribeEndOfPlaylist { ResultDispatcher(this).call(it) })
    }
}
