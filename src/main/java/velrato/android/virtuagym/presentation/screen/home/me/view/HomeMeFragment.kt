/*
 * Hosts the Me home screen: a toolbar with settings, pull-to-refresh, and a stack of cards whose
 * visibility it refreshes. After onCreate injects HomeMePresenter, onViewCreated makes this
 * fragment the presenter's view. onResume subscribes to profile-picker signals and onPause clears
 * those subscriptions. A picked image returns through onActivityResult, is resized, uploaded
 * through the presenter, and its result is sent to HomeMeActionHandler. A private resumed flag,
 * driven by the bottom-navigation callbacks, gates analytics and card refreshes.
 */
package velrato.android.virtuagym.presentation.screen.home.me.view

import rx.functions.Action1
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.card.progress.view.ProgressCard
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.feedback.FeedbackDialogClickListener
import velrato.android.common.presentation.widget.swiperefreshlayout.BrandAwareSwipeRefreshLayout
import velrato.android.common.presentation.widget.toolbar.BrandAwareToolbar
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.home.me.presenter.HomeMeActionHandler
import velrato.android.virtuagym.presentation.screen.home.me.presenter.HomeMePresenter
import velrato.android.virtuagym.presentation.screen.home.me.view.club.AccountClubView
import velrato.android.virtuagym.presentation.screen.home.me.view.devices.DevicesConnectionsWidget
import velrato.android.virtuagym.presentation.screen.home.me.view.pro.ProPromotionCard
import velrato.android.virtuagym.presentation.screen.home.me.view.profile.ProfilePickerBus
import velrato.android.virtuagym.presentation.screen.profile.view.header.view.HomeMeHeaderView
import velrato.android.virtuagym.presentation.widget.bottomnavigation.model.BottomNavigationItem
import velrato.android.virtuagym.presentation.widget.card.achievement.view.AchievementCard
import velrato.android.virtuagym.presentation.widget.card.bodycomposition.view.BodyCompositionCard
import velrato.android.virtuagym.presentation.widget.card.history.view.HistoryCard
import velrato.android.virtuagym.presentation.widget.card.productscard.view.HomeMeProductsCard
import velrato.android.virtuagym.presentation.widget.imagepicker.ImagePickerController
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class HomeMeFragment : Fragment(), HomeMePresenter.HomeAccountView, BottomNavigationItem.BottomNavItemView {

    @Inject
    lateinit var presenter: HomeMePresenter
    @Inject
    lateinit var dialogFactory: DialogFactory
    /**
     * Set true by refreshView and false by onLoadData. The lifecycle's onResume and onPause never
     * change it, and isScreenResumed returns it.
     */
    private var resumed = false

    /**
     * Looked up on every access, so it is null while the fragment has no view.
     */
    private val swipeRefreshLayout: BrandAwareSwipeRefreshLayout?
    get() = view?.findViewById(R.id.swipe_refresh)

    companion object {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_home_me, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
        // Must run here, before onViewCreated and onResume dereference presenter.
        Injector.fragmentComponent(this).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()

        // The spinner stays visible until one of the presenter's sync callbacks calls
        // stopRefreshing.
        swipeRefreshLayout!!.setOnRefreshListener { presenter.queueFullSync() }
        requireView().findViewById<ProgressCard>(R.id.progress_card).setTargetDestination(ProgressCard.Destination.PROGRESS_OVERVIEW)
        // Must be assigned before refreshCards or any presenter callback that reads
        // presenter.view.
        presenter.view = this
        refreshCards()
    }

    fun setupToolbar() {
        // refreshView also calls this method, so it needs both an activity and a view before
        // touching them.
        if (activity != null && view != null) {
            val activity = requireActivity() as AppCompatActivity
            activity.setSupportActionBar(view?.findViewById(R.id.toolbar))
            activity.supportActionBar?.setTitle(R.string.me)

            requireView().findViewById<Toolbar>(R.id.toolbar).setStatusBarPadding()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Items are inflated into the toolbar found by id, and onOptionsItemSelected handles its
        // settings entry.
        requireView().findViewById<BrandAwareToolbar>(R.id.toolbar).inflateMenu(R.menu.menu_settings)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun setActionbarTitle(name: String) {}

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.settings) {
            presenter.navigator.openSettings()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun setInAnimation(animationRes: Int) {}


    override fun setOutAnimation(animationRes: Int) {}
    override fun onHidden() {
        // Jumps to the top, then flings upward at -5000 so leftover momentum from an earlier fling
        // is replaced.
        if (view?.findViewById<NestedScrollView>(R.id.scroll_view) != null) {
            requireView().findViewById<NestedScrollView>(R.id.scroll_view).scrollTo(0, 0)
            requireView().findViewById<NestedScrollView>(R.id.scroll_view).fling(-5000)
        }
    }

    override fun onPause() {
        super.onPause()
        // clear() unsubscribes everything, including the picker-bus subscription and any in-flight
        // upload, but leaves each CompositeSubscription usable for the next onResume.
        presenter.subscriptions.clear()
        // Hides the spinner in case a sync is still pending when the screen pauses.
        presenter.view.stopRefreshing()
        requireView().findViewById<AccountClubView>(R.id.club_account_view).presenter.subscriptions.clear()
        requireView().findViewById<BodyCompositionCard>(R.id.body_composition_view).presenter.subscriptions.clear()
        requireView().findViewById<HistoryCard>(R.id.history_card).presenter.subscriptions.clear()
        requireView().findViewById<HomeMeHeaderView>(R.id.me_profile_header).presenter.subscriptions.clear()
        requireView().findViewById<ProgressCard>(R.id.progress_card).pause()
    }

    override fun refreshView() {
        setupToolbar()
        (activity as BaseActivity?)?.setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        resumed = true

        // Lets refreshView be called before onCreate has injected the presenter without throwing.
        if (this::presenter.isInitialized) {
            presenter.view.refreshCards()
            presenter.view.refreshProducts()
            presenter.trackScreen()
        }
    }

    override fun onLoadData() {
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        // Re-subscribed on every resume because onPause cleared it. Each picker signal opens the
        // pick options dialog.
        presenter.subscriptions.add(
            presenter.profilePickerBus.subscribe(ProfilePickerBus.pickerSignals,
                HomeMeActionHandler(presenter, HomeMeActionHandler.PICK_OPTIONS)))

        presenter.trackScreen()
        // Cards are refreshed here only if refreshView has already marked the screen resumed.
        if (presenter.view.isScreenResumed()) {
            presenter.view.refreshCards()
        }
    }

    override fun showImagePickOptions() {
        val imagePickOptions = resources.getStringArray(R.array.image_pick_options).toList()
        // The option labels come from a string array resource and are copied into an ArrayList for
        // the dialog factory.
        dialogFactory.createOptionsDialog(ArrayList(imagePickOptions), FeedbackDialogClickListener(this), null).show()
    }

    override fun refreshCards() {
        // The club view is checked as proof that the layout exists. The other cards are then
        // fetched with requireView and expected to be present.
        if (view?.findViewById<AccountClubView>(R.id.club_account_view) != null) {
            requireView().findViewById<AccountClubView>(R.id.club_account_view).updateContentVisibility()
            requireView().findViewById<HomeMeHeaderView>(R.id.me_profile_header).updateContentVisibility()
            requireView().findViewById<BodyCompositionCard>(R.id.body_composition_view).updateContentVisibility()
            requireView().findViewById<HistoryCard>(R.id.history_card).updateContentVisibility()
            (requireView().findViewById<AchievementCard>(R.id.achievement_card)).updateContentVisibility()
            requireView().findViewById<ProgressCard>(R.id.progress_card).updateContentVisibility()
            (requireView().findViewById<ProPromotionCard>(R.id.pro_promotion_card)).updateContentVisibility()
            requireView().findViewById<DevicesConnectionsWidget>(R.id.devices_and_connections_widget).show()
        }
    }

    override fun refreshProducts() {
        // Does nothing when there is no view, unlike refreshHeader.
        view?.findViewById<HomeMeProductsCard>(R.id.my_products_view)?.updateContentVisibility()
    }

    override fun stopRefreshing() {
        swipeRefreshLayout?.isRefreshing = false
    }

    override fun refreshHeader() {
        // Throws IllegalStateException if called while the fragment has no view.
        requireView().findViewById<HomeMeHeaderView>(R.id.me_profile_header).updateContentVisibility()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with other request codes are ignored.
        if (presenter.imagePickerController.isImagePickerRequest(requestCode)) {
            presenter.imagePickerController.handleActivityResult(requestCode, resultCode, data,
            object : ImagePickerController.Listener {
                override fun onImagePicked(bitmap: Bitmap) {
                    // Scaled with 500 by 500 bounds, so the uploaded image and the one emitted to
                    // pickedBitmaps are the same bitmap.
                    val newBitmap = presenter.bitmapResizer.resize(bitmap, 500f, 500f)
                    // onNext receives the upload's Boolean through the SUCCESS handler. Errors are
                    // wrapped into the ERROR handler, which logs them and shows the upload error.
                    presenter.subscriptions.add(
                        presenter.userProfileImageInteractor.uploadProfileImage(newBitmap)
                            .subscribe(HomeMeActionHandler(presenter, HomeMeActionHandler.SUCCESS),
                                Action1<Throwable> { HomeMeActionHandler(presenter, HomeMeActionHandler.ERROR).call(it) }))

                    // Emitted right after subscribing, not after the upload completes.
                    ProfilePickerBus.pickedBitmaps.onNext(newBitmap)
                }

                override fun onImagePickFailed() {
                    // A failed pick shows the same toast as a failed upload.
                    presenter.view.showUploadError()
                }
            })
        }
    }

    override fun isScreenResumed(): Boolean {
        return resumed
    }

    override fun showUploadError() {
        Toast.makeText(activity, R.string.upload_profile_image_error, Toast.LENGTH_SHORT).show()
    }
}
