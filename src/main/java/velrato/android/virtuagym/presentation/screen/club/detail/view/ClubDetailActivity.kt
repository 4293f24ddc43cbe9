/*
 * Shows one club's detail screen and acts as the view that ClubDetailPresenter drives, calling the
 * show and hide methods below for the header, the opening hours, services, location and contact
 * cards, and the add-club button. onCreate sets up the layout, injection and toolbar, then
 * attaches the presenter. Every onResume calls presenter.loadItems and every onPause clears the
 * presenter's subscriptions, so the data loads again each time the screen returns. The club itself
 * and the club-finder flag come from the starting intent. The switch-club menu item's visibility
 * is kept in a field and applied when the menu is prepared.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import velrato.android.common.extensions.applyTopInsets
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.syncScrollWith
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.loading.LoadingDialog
import velrato.android.ui.activity.presentation.screen.activity.editor.view.MultiViewClickListener
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.club.detail.model.ClubDetailItem
import velrato.android.virtuagym.presentation.screen.club.detail.presenter.ClubDetailPresenter
import velrato.android.virtuagym.presentation.screen.club.detail.view.contact.ClubContactItem
import velrato.android.virtuagym.presentation.screen.club.detail.view.location.ClubLocationItem
import velrato.android.virtuagym.presentation.screen.club.detail.view.openinghours.ClubOpeninghoursItem
import velrato.android.virtuagym.presentation.screen.club.detail.view.services.ClubServicesItem
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_club_detail.*

class ClubDetailActivity : BaseActivity(), ClubDetailPresenter.View {

    // These lateinit fields are filled by the Injector call in onCreate, so reading them before
    // that throws UninitializedPropertyAccessException.
    @Inject lateinit var dialogFactory: DialogFactory
    @Inject lateinit var presenter: ClubDetailPresenter

    // Stays null until showLoading runs, and in that case hideLoading does nothing.
    private var loadingDialog: LoadingDialog? = null

    // Stays false until the presenter calls setSwitchClubEnabled, and onPrepareOptionsMenu reads
    // it to show or hide the switch-club item.
    private var switchClubVisible = false

    companion object {
        /**
         * The extra stored under this key holds a serializable ClubDetailItem, which
         * getClubDetailItem reads back.
         */
        internal const val EXTRA_CLUB_ID = "extra_club_id"
        /**
         * isFromClubFinder reads this boolean extra and gets false when it is absent.
         */
        const val EXTRA_IS_FROM_CLUB_FINDER = "extra_is_from_club_switcher"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 24 with RESULT_OK is handled: this screen passes the same data intent
        // on as its own result and closes. Every other result is ignored.
        if (requestCode == 24 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseActivity>.onCreate(savedInstanceState)

        setContentView(R.layout.activity_club_detail)
        // This must run before the presenter is used at the end of onCreate.
        Injector.activityComponent(this).inject(this)

        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(R.string.club_info)
        displayBackArrow(toolbar)
        toolbar.setStatusBarPadding()
        scroll_view.syncScrollWith(toolbar)

        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, root_view)
        add_club_button.applyTopInsets()

        add_club_button.setOnClickListener(MultiViewClickListener(this))

        // The location card gets the activity lifecycle forwarded by hand: onCreate here, then
        // onStart, onResume, onPause, onStop, onDestroy and onSaveInstanceState below. Its
        // presenter needs its view set before the card is used.
        club_location_card.onCreate()
        club_location_card.presenter.view = club_location_card

        // The presenter is attached last, after all views are configured, so its calls reach ready
        // views. Loading starts in onResume, not here.
        presenter.view = this
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        toolbar.inflateMenu(R.menu.menu_club_detail)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // setSwitchClubEnabled calls invalidateOptionsMenu, so this runs again with the new flag.
        menu?.findItem(R.id.menu_switch_club)?.isVisible = switchClubVisible
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_switch_club) {
            // The item is still passed to super afterwards, and the super result is returned.
            presenter.navigator.openClubSwitcher()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        club_location_card.onStart()
    }

    override fun onResume() {
        super.onResume()
        club_location_card.onResume()
        club_location_card.updateContentVisibility()
        // Runs on every resume, including the first, so coming back to the screen reloads all
        // sections.
        presenter.loadItems()
    }

    override fun onPause() {
        super.onPause()
        club_location_card.onPause()

        // Clearing the subscriptions stops work started by loadItems while the screen is paused.
        // onResume starts it again.
        presenter.subscriptions.clear()
    }

    override fun onStop() {
        super.onStop()
        club_location_card.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        club_location_card.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        club_location_card.onSaveInstanceState(Bundle())
    }

    override fun setSwitchClubEnabled(enabled: Boolean) {
        switchClubVisible = enabled
        invalidateOptionsMenu()
    }

    // The add-club button is hidden when the club is already the current one and shown by
    // showNotCurrentClub otherwise.
    override fun showCurrentClub() {
        add_club_button.setGone()
    }

    override fun showNotCurrentClub() {
        add_club_button.setVisible()
    }

    override fun showContact(contact: ClubContactItem) {
        club_name_header.setData(contact)
    }

    override fun hideOpeningHours() {
        club_openinghours_card.setGone()
    }

    override fun showOpeningHoursSection() {
        club_openinghours_card.setVisible()
    }

    override fun showOpeningHours(item: ClubOpeninghoursItem) {
        club_openinghours_card.setData(item)
    }

    override fun hideServices() {
        club_services_card.setGone()
    }

    override fun showServicesSection() {
        club_services_card.setVisible()
    }

    override fun showServices(item: ClubServicesItem) {
        club_services_card.setData(item)
        // After the services content changes, the screen scrolls back to the top.
        scroll_view.smoothScrollTo(0, 0)
    }

    override fun showLocationSection() {
        club_location_card.setVisible()
    }

    override fun hideLocation() {
        club_location_card.setGone()
    }

    override fun showLocation(item: ClubLocationItem) {
        club_location_card.setData(item)
    }

    override fun showContactDetails(item: ClubContactItem) {
        club_contact_card.setData(item)
    }

    override fun isFromClubFinder(): Boolean {
        return intent.getBooleanExtra(EXTRA_IS_FROM_CLUB_FINDER, false)
    }

    override fun finish() {
        super.finish()
        // The slide-out animation is applied on every finish, including the one in
        // onActivityResult.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun getClubDetailItem(): ClubDetailItem? {
        // A missing extra gives null. An extra of another type throws ClassCastException.
        return intent.getSerializableExtra(EXTRA_CLUB_ID) as ClubDetailItem?
    }

    override fun showErrorMessage(errorMessage: String) {
        dialogFactory.createMessageDialog(errorMessage).show()
    }

    override fun showLoading() {
        val title = resources.getString(R.string.adding_club_to_my_clubs)
        // Each call makes and shows a new dialog with the fixed adding-club title, and keeps it so
        // hideLoading can dismiss it.
        loadingDialog = dialogFactory.createLoadingDialog(title).apply {
            show()
        }
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }
}
