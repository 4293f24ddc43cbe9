/*
 * Backs the account settings screen: onViewSet hides the gender row when the club enables
 * HIDE_GENDER and fills every subtitle, and each profile change is sent by enqueuing a full sync.
 * The distance and weight unit flags are the shared state. Every save attempt, whether offline,
 * finished or failed, hides the loading dialog only when one of them is set and then resets both
 * to false. view must be assigned before any method runs.
 */
package velrato.android.virtuagym.presentation.screen.settings.profile.presenter

import rx.subscriptions.CompositeSubscription
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.WeightConverter
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.model.club.feature.ClubFeatureOption
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.extensions.observeWorkState
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import javax.inject.Inject

class AccountSettingsPresenter @Inject constructor() : Presenter() {
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var networkDetector: NetworkDetector
    @Inject lateinit var weightConverter: WeightConverter
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    @Inject lateinit var syncWorkerManager: SyncWorkerManager

    lateinit var view: View
    val subscriptions = CompositeSubscription()
    /**
     * Read only to decide whether a loading dialog is open; within this class it is only ever
     * reset.
     */
    var distanceUnitChanged = false
    var weightUnitChanged = false

    interface View {
        fun hideGenderView()
        fun hideNameView()
        fun hideUsernameAndEmail()
        fun hideWeightView()
        fun hideHeightView()
        fun hideUnitsHeaderAndViews()
        fun showLoadingDialog()
        fun enableUnitViews()
        fun disableUnitViews()
        fun hideLoadingDialog()
        fun updateSubtitles()
        fun updateWeightSubtitle()
        fun updateHeightSubtitle()
        fun setBirthdaySubtitle(subtitle: String)
        fun showErrorDialog(errorMessage: String)
        fun getNetworkErrorMessage(): String
    }

    fun onViewSet() {
        if (clubFeatures.isFeatureEnabled(ClubFeatureOption.HIDE_GENDER)) {
            view.hideGenderView()
        }
        view.updateSubtitles()
        view.updateWeightSubtitle()
        view.updateHeightSubtitle()
    }

    fun onProfileChanged() {
        saveUserDetails()
    }

    /**
     * Sends the changed profile with a full sync; the unit rows stay disabled until it ends.
     */
    fun saveUserDetails() {
        // Offline, the save stops before the unit rows are disabled, so they need no re-enabling
        // here.
        if (!networkDetector.isConnected()) {
            if (distanceUnitChanged || weightUnitChanged) view.hideLoadingDialog()
            distanceUnitChanged = false
            weightUnitChanged = false
            view.showErrorDialog(view.getNetworkErrorMessage())
            return
        }
        // Disabled before the work is enqueued so units cannot change again while the sync runs.
        view.disableUnitViews()
        // Both callbacks start with onSaveFinished, so rows are re-enabled and flags reset however
        // the work ends; only the first refreshes weight and height, and only the second shows the
        // network error.
        syncWorkerManager.enqueueSync(FitnessSyncWorkerType.FULL_SYNC.type).observeWorkState(
            {
                onSaveFinished()
                view.updateWeightSubtitle()
                view.updateHeightSubtitle()
            },
            {
                onSaveFinished()
                view.showErrorDialog(view.getNetworkErrorMessage())
            })
    }

    /**
     * Shared end step of both work callbacks; it refreshes all subtitles every time.
     */
    private fun onSaveFinished() {
        // The loading dialog is only shown for a unit change.
        if (distanceUnitChanged || weightUnitChanged) view.hideLoadingDialog()
        distanceUnitChanged = false
        weightUnitChanged = false
        view.enableUnitViews()
        view.updateSubtitles()
    }
}
