/*
 * Shows one calendar day's diary entries in a list and acts as the view for
 * CalendarDayPagePagePresenter, which pushes items, removals, moves and empty-day states into it.
 * Dependencies are injected in onCreate, the list and adapter are built in onViewCreated, and only
 * then is the fragment attached to the presenter. A row's options request becomes a list of
 * actions shown in a reused bottom sheet, and the chosen action, picked date or delete
 * confirmation goes back to the presenter. Empty-day actions and confirmation texts go up to the
 * host's Listener, and the shown day is read from the fragment arguments.
 */
package velrato.android.virtuagym.presentation.widget.calendar.view.daypager.view

import velrato.android.common.extensions.dpToPxInt
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.showFragmentWithHaptic
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.activity_core.domain.db.activity.operation.isBeforeNow
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.feedback.FeedbackDialogClickListener
import velrato.android.common.presentation.widget.nocontent.NoContentView
import velrato.android.ui.activity.presentation.widget.monthcalendar.MonthCalendarBottomSheetFragment
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiarySingleActivitiesItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryVideoWorkoutItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryWorkoutItem
import velrato.android.virtuagym.presentation.screen.diary.overview.view.DiaryVerticalSpaceItemDecoration
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryAdapter
import velrato.android.virtuagym.presentation.widget.calendar.view.daypager.presenter.CalendarDayPagePagePresenter
import velrato.android.virtuagym.presentation.widget.calendar.view.filter.CalendarActionsBottomSheetFragment
import velrato.android.virtuagym.presentation.widget.calendar.view.filter.CalendarActionsOptionItem
import velrato.android.virtuagym.pro.lasalle45.R
import app.ui.dispatch.ActionRunnable
import javax.inject.Inject

class CalendarDayPageFragment : Fragment(), CalendarDayPagePagePresenter.View {
    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var presenter: CalendarDayPagePagePresenter

    @Inject
    lateinit var dialogFactory: DialogFactory

    /**
     * Built in onViewCreated; its bottomItems list is edited in place by removeItem and moveItem,
     * so positions given by the presenter must match that list.
     */
    lateinit var adapter: DiaryAdapter
    /**
     * Set by the host; when it is null, the no-content action and confirmation requests are
     * dropped.
     */
    var listener: Listener? = null
    /**
     * One sheet instance is reused for every row, and showActionOptions overwrites its item,
     * actions and listener before each show.
     */
    var actionsBottomSheet = CalendarActionsBottomSheetFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run here, before onViewCreated reads presenter and the other injected
        // fields.
        Injector.fragmentComponent(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_calendar_day_pager_day_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = DiaryAdapter(object : DiaryAdapter.Listener {
            override fun onItemOptionsRequested(item: ListItem) {
                // MOVE is offered only when the session has no heart rate tracking, while
                // DUPLICATE and DELETE are always added for these three item types. Any other item
                // type gets an empty option list, which is still passed on.
                val options = when (item) {
                    is DiarySingleActivitiesItem -> {
                        mutableListOf<CalendarActionsOptionItem>().apply {
                            if (!item.trainingSessionHasHeartRate) {
                                add(CalendarActionsOptionItem.MOVE)
                            }
                            add(CalendarActionsOptionItem.DUPLICATE)
                            add(CalendarActionsOptionItem.DELETE)
                        }
                    }
                    is DiaryWorkoutItem -> {
                        mutableListOf<CalendarActionsOptionItem>().apply {
                            if (!item.trainingSessionHasHeartRate) {
                                add(CalendarActionsOptionItem.MOVE)
                            }
                            add(CalendarActionsOptionItem.DUPLICATE)
                            add(CalendarActionsOptionItem.DELETE)
                        }
                    }
                    is DiaryVideoWorkoutItem -> {
                        mutableListOf<CalendarActionsOptionItem>().apply {
                            if (!item.isHeartRateTrackingEnabled) {
                                add(CalendarActionsOptionItem.MOVE)
                            }
                            add(CalendarActionsOptionItem.DUPLICATE)
                            add(CalendarActionsOptionItem.DELETE)
                        }
                    }
                    else -> {
                        listOf()
                    }
                }

                // Goes through presenter.view rather than calling showActionOptions on this
                // fragment directly.
                presenter.view.showActionOptions(options, item)
            }

            override fun onItemClicked(item: ListItem) {
                presenter.diaryItemClickInteractor.onItemClicked(item)
            }
        })

        val list = view.findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.addItemDecoration(DiaryVerticalSpaceItemDecoration(requireContext(), adapter))
        list.adapter = adapter
        // Attaching comes last because showItems and the other view calls use the lateinit adapter
        // and the list, which must exist by then.
        presenter.attachView(this)
    }

    override fun showItems(listItems: List<ListItem>) {
        adapter.setItems(listItems)
        // Posted to the RecyclerView's queue, so the runnable runs after the new items have been
        // handed to the adapter.
        requireView().findViewById<RecyclerView>(R.id.list).post(ActionRunnable(this))
    }

    override fun removeItem(positionToRemove: Int) {
        val list = requireView().findViewById<RecyclerView>(R.id.list)
        // The row view is looked up before removal, because afterwards this position belongs to a
        // different row. It is null when the row is off screen, and then no shrink animation runs.
        val currentFocusedChild = (list.layoutManager as LinearLayoutManager).findViewByPosition(positionToRemove)
        adapter.bottomItems.removeAt(positionToRemove)
        adapter.notifyItemRemoved(positionToRemove)

        if (currentFocusedChild != null) {
            val initialHeight = list.measuredHeight
            val originalLayoutHeight = list.layoutParams.height
            val interpolator = AccelerateInterpolator(2f)
            // The list is pinned to its measured pixel height so the animation has a concrete
            // start value, since the original layout height may be a wrap or match constant.
            list.layoutParams.height = initialHeight
            list.requestLayout()
            // Shrinks the list by the removed row's height over the animation
            val animation = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                    // Shrinks the list from its pinned height by the removed row's height. With an
                    // 800 px list and a 120 px row, the list is 740 px at interpolatedTime 0.5. At
                    // the end the original layout height is restored.
                    list.layoutParams.height = if (interpolatedTime >= 1f) originalLayoutHeight else initialHeight - (currentFocusedChild.measuredHeight * interpolatedTime).toInt()
                    list.requestLayout()
                }

                override fun willChangeBounds(): Boolean {
                    return true
                }
            }
            animation.duration = 500
            // AccelerateInterpolator with factor 2 makes the shrink start slowly and speed up over
            // the 500 ms.
            animation.interpolator = interpolator
            list.startAnimation(animation)
        }
    }

    override fun showDeleteConfirmation(deleteString: Int) {
        // The dialog has no title, uses the given string resource as its message and has an OK
        // label. OK asks the presenter to confirm the delete, while cancel only closes the dialog.
        val dialog = dialogFactory.createPromptDialogWithIcon(null, deleteString, R.string.dialog_button_ok)
        dialog.listener = object : OkCancelDialog.Listener {
            override fun onCancelClicked(dialogFragment: Dialog?) {
                dialogFragment?.dismiss()
            }

            override fun onOkClicked(dialogFragment: Dialog?) {
                presenter.confirmDelete()
                dialogFragment?.dismiss()
            }
        }
        dialog.show()
    }

    override fun moveItem(item: ListItem, originalIndex: Int, updatedIndex: Int) {
        // The item is removed first, so updatedIndex is read against the shortened list. With 4
        // items moved from 1 to 3, the size is 3 after removal, so the item is appended and ends
        // up at index 3.
        adapter.bottomItems.removeAt(originalIndex)

        if (updatedIndex < adapter.bottomItems.size) {
            adapter.bottomItems.add(updatedIndex, item)
        } else {
            adapter.bottomItems.add(item)
        }

        // The move is notified first so the row animates into place, then it is rebound at its new
        // index.
        adapter.notifyItemMoved(originalIndex, updatedIndex)
        adapter.notifyItemChanged(updatedIndex)
    }

    override fun showActionOptions(options: List<CalendarActionsOptionItem>, listItem: ListItem) {
        val selectedListener = object : CalendarActionsBottomSheetFragment.Listener {
            override fun onActionSelected(option: CalendarActionsOptionItem, listItem: ListItem) {
                presenter.onCalendarActionSelected(option, listItem)
                // The presenter handles the choice before the shared sheet is dismissed.
                actionsBottomSheet.dismiss()
            }
        }
        actionsBottomSheet.apply {
            item = listItem
            this.actions = options
            listener = selectedListener

            // The sheet is shown against the fragment's root view with haptic feedback.
            this.showFragmentWithHaptic(this@CalendarDayPageFragment.requireView().findViewById(R.id.root))
        }
    }

    override fun showDatePicker(action: CalendarActionsOptionItem) {
        // Nothing is shown once the fragment is detached from its context.
        if (context != null) {
            // The picker opens on this page's day. The picked date is sent to the presenter
            // together with the action that asked for it.
            val datePickerCalendarFragment = MonthCalendarBottomSheetFragment.newInstance(currentDate) { dateSelected ->
                presenter.onDatePickerDateSelected(dateSelected, action)
            }

            datePickerCalendarFragment.showFragmentWithHaptic(requireView().findViewById(R.id.root))
        }
    }

    override fun showDeleteOptions(resources: List<Int>) {
        // Resource ids are turned into strings in the given order, and the dialog is titled with
        // the delete workout plan text.
        dialogFactory.createOptionsDialog(
                resources.map { resource ->
                    getResources().getString(resource)
                },
                FeedbackDialogClickListener(this),
                getResources().getString(R.string.delete_workout_plan)
        ).show()
    }

    override fun showList() {
        requireView().findViewById<View>(R.id.list).setVisible()
    }

    override fun showNoContent(day: Timestamp) {
        val noContentView = requireView().findViewById<NoContentView>(R.id.no_content_view)
        val icon = R.drawable.ic_calendar_two_tone
        // Coaching users get a fixed message naming the client, and other users get one randomly
        // chosen variant for the day's tense.
        val content = if (userDetails.hasCoachingFeatures()) {
            // The stored client name is used unless it is null or blank, in which case the generic
            // your client text is used.
            val clientName = VelratoAppBase.prefs.getString("selected_coach_client.name").let {
                if (it.isNullOrBlank()) {
                    getResources().getString(R.string.your_client)
                } else {
                    it
                }
            }
            when {
                // Today is checked before isBeforeNow, so today always gets the today text even if
                // its timestamp is already in the past.
                day.isToday() -> getResources().getString(R.string.calender_widget_no_data_today_1_coach, clientName)

                Timestamp.isBeforeNow(day) -> getResources().getString(R.string.calender_widget_no_data_past_1_coach, clientName)
                else -> getResources().getString(R.string.calender_widget_no_data_future_1_coach, clientName)
            }
        }
        else {
            val options = when {
                day.isToday() -> listOf(
                        R.string.calender_widget_no_data_today_1,
                        R.string.calender_widget_no_data_today_2,
                        R.string.calender_widget_no_data_today_3,
                        R.string.calender_widget_no_data_today_4
                )
                Timestamp.isBeforeNow(day) -> listOf(
                        R.string.calender_widget_no_data_past_1,
                        R.string.calender_widget_no_data_past_2,
                        R.string.calender_widget_no_data_past_3,
                        R.string.calender_widget_no_data_past_4,
                        R.string.calender_widget_no_data_past_5
                )
                else -> listOf(
                        R.string.calender_widget_no_data_future_1,
                        R.string.calender_widget_no_data_future_2,
                        R.string.calender_widget_no_data_future_3,
                        R.string.calender_widget_no_data_future_4,
                        R.string.calender_widget_no_data_future_5
                )
            }
            // random picks one of the 4 today or 5 past or future variants each time the empty
            // state is shown.
            getResources().getString(options.random())
        }

        // Today and the days after it get the today/future action text, past days the past one.
        val action = when {
            day.isSameDay(Timestamp.today()) || !Timestamp.isBeforeNow(day) -> {
                getResources().getString(R.string.calender_widget_no_data_today_future_action)
            }
            else -> getResources().getString(R.string.calender_widget_no_data_past_action)
        }

        // The no-content action calls performNoContentAction, which forwards to the listener's
        // onNoContentAction.
        noContentView.setContentAndAction(icon, content, action, {
            presenter.view.performNoContentAction()
        })

        // The 48 dp size is converted to pixels for this context and used for both width and
        // height of the icon.
        val actionViewImageSize = 48.dpToPxInt(requireContext())
        noContentView.setImageSize(actionViewImageSize, actionViewImageSize)
        noContentView.tintImage()
        // Only this view is made visible here; hiding the list is left to a separate hideList
        // call.
        noContentView.visibility = View.VISIBLE
    }

    override fun hideNoContent() {
        requireView().findViewById<View>(R.id.no_content_view).setGone()
    }

    override fun performNoContentAction() {
        // Forwards to the host's onNoContentAction, and does nothing if no listener is set.
        listener?.onNoContentAction()
    }

    override fun hideList() {
        requireView().findViewById<View>(R.id.list).setGone()
    }

    override fun showConfirmation(confirmationText: String) {
        // The presenter's confirmation text is forwarded to the host to display.
        listener?.onConfirmationRequested(confirmationText)
    }

    /**
     * Reads the Timestamp saved under extra_timestamp in the arguments. The non-null cast means
     * the argument must be present whenever this is read, including when the date picker opens.
     */
    override val currentDate: Timestamp
        get() = arguments?.getSerializable("extra_timestamp") as Timestamp

    companion object

    /**
     * Implemented by the host that owns the day pages, to handle the empty-day action and show
     * confirmation texts.
     */
    interface Listener {
        fun onNoContentAction()
        fun onConfirmationRequested(confirmation: String)
    }
}
