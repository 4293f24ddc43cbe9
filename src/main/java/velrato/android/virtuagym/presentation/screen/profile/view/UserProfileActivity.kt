/*
 * Runs a user's profile screen: a header-image activity with a paginated list, acting as the view
 * that UserProfilePresenter drives. onCreate injects dependencies and then attaches this view,
 * after which the presenter pushes in the name, bio, header image, list items and the menu flags.
 * The flags are read back whenever invalidateOptionsMenu rebuilds the menu. Scrolling, menu
 * choices and activity results call back into the presenter's interactors and reloadData. Bus and
 * upload subscriptions go into presenter.subscriptions, which onResume fills and onPause clears.
 */
package velrato.android.virtuagym.presentation.screen.profile.view

import velrato.android.common.VelratoAppBase
import velrato.android.common.extensions.applyNavigationInsets
import velrato.android.common.extensions.setGone

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.click.ViewClickDispatcher
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.feedback.FeedbackDialogClickListener
import velrato.android.common.presentation.widget.fab.BrandAwareFab
import velrato.android.common.presentation.widget.recyclerview.pagination.RecyclerViewPaginationHandler
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.reporting.ReportPresenter
import velrato.android.virtuagym.presentation.screen.profile.UserProfileBus
import velrato.android.virtuagym.presentation.screen.profile.presenter.UserProfileActionHandler
import velrato.android.virtuagym.presentation.screen.profile.presenter.UserProfilePresenter
import velrato.android.virtuagym.presentation.widget.headerimageview.DimensionRatio
import velrato.android.virtuagym.presentation.widget.headerimageview.HeaderImageViewActivity
import velrato.android.virtuagym.presentation.widget.imagepicker.ImagePickerController
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class UserProfileActivity : HeaderImageViewActivity(), UserProfilePresenter.View, ImagePickerController.ActivityStarter {
    @Inject
    lateinit var presenter: UserProfilePresenter

    @Inject
    lateinit var dialogFactory: DialogFactory

    /**
     * These flags are read only in onPrepareOptionsMenu, so all three menu items stay hidden until
     * the presenter calls a show method; nothing shown here sets showReportOption back to false.
     */
    var showBlockOption: Boolean = false
    var showUnblockOption: Boolean = false
    var showReportOption: Boolean = false

    @Inject
    lateinit var imagePickerController: ImagePickerController

    lateinit var adapter: UserProfileAdapter

    lateinit var paginationHandler: RecyclerViewPaginationHandler

    /**
     * Clearing the opposite flag keeps block and unblock from being visible together, and
     * invalidateOptionsMenu makes onPrepareOptionsMenu run again with the new values.
     */
    override fun showBlockOption() {
        showBlockOption = true
        showUnblockOption = false
        invalidateOptionsMenu()
    }

    override fun showReportOption() {
        showReportOption = true
        invalidateOptionsMenu()
    }

    override fun showUnblockOption() {
        showUnblockOption = true
        showBlockOption = false
        invalidateOptionsMenu()
    }

    /**
     * Opens the camera picker.
     */
    override fun openCamera() {
        imagePickerController.openCamera(this)
    }

    override fun showError() {
        Toast.makeText(this, R.string.upload_profile_image_error, Toast.LENGTH_SHORT).show()
    }

    /**
     * Opens the gallery picker.
     */
    override fun openGallery() {
        imagePickerController.openGallery(this)
    }

    /**
     * Falls back to 0 when the launching intent carries no EXTRA_USER_ID.
     */
    override val profileUserId: Int
        get() = intent.getIntExtra(EXTRA_USER_ID, 0)

    override fun getHeaderDimensionRatio(): DimensionRatio {
        return DimensionRatio.TWO_BY_ONE
    }

    override fun setupButtons() {
        inflateActionButton(R.layout.user_profile_button_layout)
        // Navigation insets are applied to the button container only when branded buttons are
        // turned off.
        if (!VelratoAppBase.appSettings.hasBrandedButtons()) {
            (findViewById<ConstraintLayout>(R.id.button_container)).applyNavigationInsets()
        }
        findViewById<BrandAwareFab>(R.id.fab_button).setOnClickListener(ViewClickDispatcher(this))
    }

    override fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager

        adapter = UserProfileAdapter()
        recyclerView.adapter = adapter

        paginationHandler = RecyclerViewPaginationHandler(recyclerView, layoutManager, 10)
        // Each page number the handler raises is passed straight to presenter.loadNextPage.
        paginationHandler.nextPageListener = (object : RecyclerViewPaginationHandler.NextPageListener {
            override fun onNextPage(page: Int) {
                presenter.loadNextPage(page)
            }
        })

        paginationHandler.handlePagination()
    }

    override fun setHeaderImage(imageId: String) {
        loadHeaderImage(imageId, R.drawable.workout_fallback_image)
    }

    override fun setItems(items: List<ListItem>) {
        adapter.setItems(items)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun resetPagination() {
        paginationHandler.reset()
    }

    override fun showImagePickOptions() {
        // Copies the option strings into a list in resource order; the dialog's selections are
        // reported through a FeedbackDialogClickListener built on this activity.
        val items: MutableList<String> = ArrayList()
        val options = resources.getStringArray(R.array.image_pick_options)
        for (option in options) {
            items.add(option)
        }
        dialogFactory.createOptionsDialog(items, FeedbackDialogClickListener(this), null).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Codes 9 and 18 both trigger a full reload whatever the resultCode. Any other code is
        // handled only if the image picker claims it, and is otherwise ignored.
        when (requestCode) {
            9 -> presenter.reloadData()
            18 -> {
                presenter.reloadData()
            }
            else -> {
                if (imagePickerController.isImagePickerRequest(requestCode)) {
                    imagePickerController.handleActivityResult(requestCode, resultCode, data, object : ImagePickerController.Listener {
                        override fun onImagePicked(bitmap: Bitmap) {
                            // The picked image is scaled with 500f by 500f, and that resized
                            // bitmap is both uploaded and published. The upload's result goes to
                            // the toggle-loading action and its errors to the
                            // pull-to-refresh-error action. Because it is added to
                            // presenter.subscriptions, onPause clears it too.
                            val resizedBitmap = presenter.bitmapResizer.resize(bitmap, 500f, 500f)
                            val subscription = presenter.userProfileImageInteractor.uploadProfileImage(resizedBitmap)
                                    .subscribe(
                                            UserProfileActionHandler(presenter, UserProfileActionHandler.ACTION_TOGGLE_LOADING),
                                            rx.functions.Action1<Throwable> { UserProfileActionHandler(presenter, UserProfileActionHandler.ACTION_PULL_TO_REFRESH_ERROR).call(it) })
                            presenter.subscriptions.add(subscription)
                            // fails early when the bus has not been injected
                            presenter.userProfileBus
                            // The resized bitmap is published as soon as the upload is subscribed,
                            // without waiting for the upload to finish.
                            UserProfileBus.bitmapPublisher.onNext(resizedBitmap)
                        }

                        override fun onImagePickFailed() {
                            // A failed pick shows the same upload-error toast as showError.
                            presenter.view.showError()
                        }
                    })
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before attachView: presenter is lateinit, and reading it earlier
        // would throw UninitializedPropertyAccessException.
        Injector.activityComponent(this).inject(this)

        presenter.attachView(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_user_profile, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_report -> {
                // Reads the user id from presenter.userProfile and widens it to Long for the
                // report call.
                presenter.reportPresenter.report(ReportPresenter.Type.USER, presenter.userProfile.userId.toLong())
                return true
            }
            R.id.menu_block_user -> {
                // reloadData is called right after blockUser returns; nothing here waits on a
                // result from the block call. The unblock branch works the same way.
                presenter.blockUserInteractor.blockUser(presenter.userProfile.userId)
                presenter.reloadData()
                return true
            }
            R.id.menu_unblock_user -> {
                presenter.blockUserInteractor.unblockUser(presenter.userProfile.userId)
                presenter.reloadData()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()

        // Clearing here pairs with the adds in onResume, so bus subscriptions do not pile up over
        // pause and resume cycles; an image upload still running is cleared as well.
        presenter.subscriptions.clear()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.menu_block_user).isVisible = showBlockOption
        menu.findItem(R.id.menu_unblock_user).isVisible = showUnblockOption
        menu.findItem(R.id.menu_report).isVisible = showReportOption
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()

        // headerItemPublisher events map to ACTION_BIG_PROFILE_IMAGE, and
        // headerItemRefreshPublisher events map to ACTION_LOAD_CONTENT.
        presenter.subscriptions.add(
                presenter.userProfileBus.subscribe(
                        UserProfileBus.headerItemPublisher,
                        UserProfileActionHandler(presenter, UserProfileActionHandler.ACTION_BIG_PROFILE_IMAGE)))
        presenter.subscriptions.add(
                presenter.userProfileBus.subscribe(
                        UserProfileBus.headerItemRefreshPublisher,
                        UserProfileActionHandler(presenter, UserProfileActionHandler.ACTION_LOAD_CONTENT)))

        presenter.trackScreen()
    }

    override fun setBio(bio: String) {
        // The bio goes into the action bar subtitle and is silently dropped when there is no
        // action bar.
        supportActionBar?.subtitle = bio
    }

    override fun setName(name: String) {
        setHeaderTitle(name)
    }

    override fun showPublicProfile() {
        findViewById<BrandAwareFab>(R.id.fab_button).show()
    }

    /**
     * A private profile removes the FAB from the layout, while a public one shows it.
     */
    override fun showPrivateProfile() {
        (findViewById<BrandAwareFab>(R.id.fab_button)).setGone()
    }

    companion object {

        /**
         * Key for the profile's user id, read back by profileUserId.
         */
        const val EXTRA_USER_ID = "extra_user_id"
    }

}
