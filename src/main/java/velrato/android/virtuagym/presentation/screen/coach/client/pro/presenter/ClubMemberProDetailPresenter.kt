/*
 * Backs a screen for editing a coaching client's pro status and pro period. loadProData must run
 * first: it binds the view, looks the client up by the id the view supplies and sets isPro and the
 * initial start and end dates. The two picker methods read startDate and endDate to bound each
 * other's dialog. saveUpdatedProStatus sends coachClient, isPro and both dates to the interactor
 * and reports the result back to the view.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.pro.presenter

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.virtuagym.presentation.screen.coach.client.pro.model.CoachClientUpdateProInteractor
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

class ClubMemberProDetailPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var coachClientRepository: CoachClientRepository

    @Inject
    lateinit var coachClientUpdateProInteractor: CoachClientUpdateProInteractor

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    /**
     * Assigned only in loadProData; any method that touches it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: View

    /**
     * Set only when the repository finds a client, so saveUpdatedProStatus throws if the lookup
     * returned null.
     */
    lateinit var coachClient: CoachClient

    var isPro = false

    /**
     * Collects each save subscription created by saveUpdatedProStatus.
     */
    val subscriptions = CompositeSubscription()

    private var startDate = Calendar.getInstance()

    private var endDate: Calendar? = null

    /**
     * A null calendar means the pro period has no end, so the end date row is hidden instead of
     * shown.
     */
    fun setEndDate(calendar: Calendar?) {
        endDate = calendar
        view.setEndDateText(calendar?.time)

        if (calendar == null) {
            view.hideEndDate()
        } else {
            view.showEndDate()
        }
    }

    fun setStartDate(calendar: Calendar) {
        startDate = calendar
        view.setStartDateText(calendar.time)
    }

    /**
     * The end must fall at least one day after the later of now and the start. Example: with a
     * start three days ahead, the minimum is start plus one day; with a start today or in the
     * past, it is this time tomorrow.
     */
    private fun getMinimumEndDate(): Timestamp {
        return if (startDate.after(Calendar.getInstance())) {
            val tomorrow = Calendar.getInstance().also { calendar ->
                calendar.timeInMillis = startDate.timeInMillis
                calendar.add(Calendar.DAY_OF_YEAR, 1)
            }
            Timestamp.fromMillis(tomorrow.timeInMillis)
        } else {
            val tomorrow = Calendar.getInstance().also { calendar -> calendar.add(Calendar.DAY_OF_YEAR, 1) }
            Timestamp.fromMillis(tomorrow.timeInMillis)
        }
    }

    fun showEndDatePicker() {
        val endDateCopy = endDate

        if (endDateCopy != null) {
            // An existing end date is preselected but still bounded by the current minimum, since
            // the start may have moved since it was chosen.
            view.showEndDateDialog(endDateCopy, getMinimumEndDate())
        } else {
            val minimumEnd = getMinimumEndDate()

            // With no end date yet, the dialog opens on the earliest allowed day.
            val defaultEnd = Calendar.getInstance().also {
                it.timeInMillis = minimumEnd.millis
            }
            view.showEndDateDialog(defaultEnd, minimumEnd)
        }
    }

    /**
     * The interactor's Boolean result is ignored, and both paths hide the progress indicator so it
     * never stays visible.
     */
    fun saveUpdatedProStatus() {
        view.showProgress()

        val onSuccess: (Boolean) -> Unit = {
            view.hideProgress()
            view.showSaveSuccess()
        }

        val onError: (Throwable) -> Unit = {
            view.hideProgress()
            view.showSaveError()
        }

        val saveSubscription =
                coachClientUpdateProInteractor.updateProStatus(coachClient, isPro, startDate, endDate)
                .singleIoMain()
                .subscribe(onSuccess, onError)

        subscriptions.add(saveSubscription)
    }

    fun showStartDatePicker() {

        // A start date can never be picked in the past.
        val minDate = Timestamp.now()

        // The start must be at least one day before the end. Example: an end on the 10th gives a
        // maximum start on the 9th; with no end date, maxDate is null and there is no upper bound.
        val maxDate = endDate?.let { max ->
            // Do not allow to user to choose a start date after the end date
            Calendar.getInstance().also { maxCalendar ->
                maxCalendar.timeInMillis = max.timeInMillis
                maxCalendar.add(Calendar.DAY_OF_YEAR, -1) // The previous day
            }
        }?.let {
            Timestamp.fromMillis(it.timeInMillis)
        }

        view.showStartOnDateDialog(startDate, minDate, maxDate)
    }

    fun loadProData(view: View) {
        this.view = view

        presenterScope.launch {
            val localMemberId = view.getClientId()

            // If no client matches the id, nothing below runs and the view keeps its initial
            // state.
            coachClientRepository.findByLocalMemberId(localMemberId)?.let { client ->
                coachClient = client

                // The picture is read from shared preferences, falling back to an empty string
                // when the key is missing.
                this@ClubMemberProDetailPresenter.view.setProPicture(
                        pictureUrl = VelratoAppBase.prefs.getString("selected_coach_client.picture", ""))

                // A client whose pro period is scheduled to begin later is treated as pro, so the
                // scheduled dates can be edited.
                isPro = client.isPro || client.proStart?.isInFuture() == true

                if (isPro) {
                    this@ClubMemberProDetailPresenter.view.showProState()
                    this@ClubMemberProDetailPresenter.view.showPro()
                    this@ClubMemberProDetailPresenter.view.showStartDate()

                    // A pro client without a stored start falls back to the current moment.
                    setStartDate(client.proStart?.toCalendar()
                            ?: Calendar.getInstance())
                    setEndDate(client.proEnd?.toCalendar())
                } else {
                    this@ClubMemberProDetailPresenter.view.showNoProState()
                    this@ClubMemberProDetailPresenter.view.hideProFields()
                    this@ClubMemberProDetailPresenter.view.hideProPicker()

                    setStartDate(Calendar.getInstance())
                    setEndDate(null)
                }
            }
        }
    }

    interface View {

        fun showPro()

        fun showStartDate()

        fun hideEndDate()

        fun showEndDate()

        fun showNoProState()

        fun showProState()

        fun hideProFields()

        fun hideProPicker()

        fun showProDatePicker()

        fun showProError()

        fun showSaveButton()

        fun hideSaveButton()

        fun setStartDateText(date: Date?)

        fun setEndDateText(date: Date?)

        fun setProPicture(pictureUrl: String)

        fun showEndDateDialog(realDate: Calendar, minDate: Timestamp)

        fun showStartOnDateDialog(selectedDate: Calendar, minDate: Timestamp, maxDate: Timestamp?)

        fun getClientId(): Long

        fun showProgress()

        fun hideProgress()

        fun showSaveSuccess()

        fun showSaveError()
    }

}
