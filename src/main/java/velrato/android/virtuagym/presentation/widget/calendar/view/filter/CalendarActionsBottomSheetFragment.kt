/*
 * Shows a bottom sheet of actions for one diary entry and reports the chosen action back to the
 * caller. The caller sets `item`, `actions` and optionally `listener` before the sheet is shown.
 * Once the view exists, the fragment injects the option adapter, builds a toolbar title from the
 * entry's type and fills the list. A tap travels from the row's view holder through the adapter's
 * listener to this fragment's `listener`, together with the entry the sheet was opened for.
 */
package velrato.android.virtuagym.presentation.widget.calendar.view.filter

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import velrato.android.common.extensions.applyStatusInsets
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.widget.bottomsheet.BottomSheetBehaviorConfigurator
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiarySingleActivitiesItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryVideoWorkoutItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryWorkoutItem
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.Locale
import javax.inject.Inject

class CalendarActionsBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Stays unset until the injection in onViewCreated, so any earlier read throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var adapter: CalendarActionsOptionAdapter

    lateinit var item: ListItem
    lateinit var actions: List<CalendarActionsOptionItem>

    /**
     * Nullable, so with no listener a tap on an option does nothing, and the sheet does not close
     * itself.
     */
    var listener: Listener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the same style that getTheme returns, so the dialog and the fragment agree on one
        // theme.
        return BottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme).apply {
            setOnShowListener(BottomSheetBehaviorConfigurator.actionsSetup)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_calendar_actions_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet that the system recreates (a rotation, a restored process) has no item, actions
        // or listener: it closes, and the day page opens a new one on the next tap.
        if (!this::item.isInitialized) {
            dismiss()
            return
        }

        // Injection must run before `adapter` is read below. `item` and `actions` are lateinit, so
        // the caller must set both before the view is created.
        Injector.fragmentComponent(this).inject(this)
        // Picks the title by the entry's runtime type; for example, a single-activities entry with
        // 3 activities gets the plural string for 3, lowercased, while an unknown type gets an
        // empty title.
        val title = when (item) {
            is DiarySingleActivitiesItem -> resources.getQuantityString(
                    R.plurals.number_activities,
                    (item as DiarySingleActivitiesItem).amountOfActivities,
                    (item as DiarySingleActivitiesItem).amountOfActivities
            ).lowercase(Locale.ENGLISH)
            is DiaryWorkoutItem -> (item as DiaryWorkoutItem).planName
            is DiaryVideoWorkoutItem -> (item as DiaryVideoWorkoutItem).contentName
            else -> ""
        }
        requireView().findViewById<Toolbar>(R.id.toolbar).title = title

        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.list).adapter = adapter

        // Set before submitList, because the adapter reads its lateinit listener when it creates
        // each row's view holder.
        adapter.listener = object : CalendarActionsOptionAdapter.ViewHolder.Listener {
            override fun onOptionClicked(option: CalendarActionsOptionItem) {
                // Passes the sheet's own entry along, so the receiver knows which entry the chosen
                // option applies to.
                listener?.onActionSelected(option, item)
            }
        }
        adapter.submitList(actions)

        requireView().findViewById<View>(R.id.list).applyStatusInsets()
    }

    override fun getTheme() = R.style.BottomSheetDialogTheme

    interface Listener {
        fun onActionSelected(option: CalendarActionsOptionItem, item: ListItem)
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
