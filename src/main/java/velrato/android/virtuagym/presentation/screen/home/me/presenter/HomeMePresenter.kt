/*
 * Holds the injected collaborators that the Me screen's fragment and action handlers reach through
 * it, plus the view they report back to. The fragment assigns view and puts its subscriptions into
 * the shared CompositeSubscription. The presenter forwards image-picker launches to the view,
 * enqueues a full sync on pull-to-refresh, and logs analytics only while the view reports itself
 * resumed.
 */
package velrato.android.virtuagym.presentation.screen.home.me.presenter

import android.content.Intent
import androidx.work.WorkInfo
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.image.BitmapResizer
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.extensions.observeWorkState
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.home.me.view.profile.ProfilePickerBus
import velrato.android.virtuagym.presentation.screen.profile.model.UserProfileImageInteractor
import velrato.android.virtuagym.presentation.widget.imagepicker.ImagePickerController
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class HomeMePresenter @Inject constructor() : ScreenPresenter(), ImagePickerController.ActivityStarter {

    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var profilePickerBus: ProfilePickerBus
    @Inject
    lateinit var imagePickerController: ImagePickerController
    @Inject
    lateinit var userProfileImageInteractor: UserProfileImageInteractor
    @Inject
    lateinit var bitmapResizer: BitmapResizer
    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    @Inject
    lateinit var syncWorkerManager: SyncWorkerManager

    /**
     * Shared with the fragment, which adds upload and picker-bus subscriptions here and clears
     * them in onPause.
     */
    val subscriptions = CompositeSubscription()

    /**
     * Assigned by the fragment in onViewCreated. Any member that reads view before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: HomeAccountView

    interface HomeAccountView {
        fun showImagePickOptions()
        fun showUploadError()
        fun refreshHeader()
        fun refreshCards()
        fun refreshProducts()
        fun stopRefreshing()
        fun isScreenResumed(): Boolean
        fun startActivityForResult(intent: Intent?, requestCode: Int)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        view.startActivityForResult(intent, requestCode)
    }

    /**
     * The first callback stops the spinner and refreshes cards and products. The second only stops
     * the spinner. The third logs a manual sync start when the work reaches RUNNING while the
     * screen is resumed.
     */
    fun queueFullSync() {
        syncWorkerManager.enqueueSync(FitnessSyncWorkerType.FULL_SYNC.type).observeWorkState(
            {
                view.stopRefreshing()
                view.refreshCards()
                view.refreshProducts()
            },
            {
                view.stopRefreshing()
            },
            { workInfo: WorkInfo ->
                if (workInfo.state == WorkInfo.State.RUNNING) {
                    if (view.isScreenResumed()) {
                        analyticsInteractor.logSyncStarted("manual_me")
                    }
                }
            }
        )
    }

    /**
     * Logs only between the fragment's refreshView (which sets resumed) and onLoadData (which
     * clears it).
     */
    override fun trackScreen() {
        if (view.isScreenResumed()) {
            analyticsInteractor.logScreen(AnalyticsScreen.HOME_ME)
        }
    }
}
