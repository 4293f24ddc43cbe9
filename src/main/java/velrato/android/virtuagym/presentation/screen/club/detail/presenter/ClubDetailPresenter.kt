/*
 * Presents the club detail screen. loadItems takes the item handed over by the view, or else maps
 * the stored current club. It keeps that item in currentItem, then pushes the contact and each
 * optional section to the View, showing or hiding each one. It also sets the switch-club control
 * and the current-club state, and logs a screen event. ClubAddedAction uses the public members
 * directly (view, currentItem, subscriptions, switchClub, syncWorkerManager, analyticsInteractor),
 * so view must be assigned before loadItems or any action runs.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.presenter

import velrato.android.activity_core.domain.db.activity.CaseDispatchFunc1
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.club.requester.ClubRequester
import velrato.android.common.domain.db.club.ClubRepository
import velrato.android.common.domain.multiclub.SwitchClub
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.logging.Logger
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.club.detail.model.ClubDetailItem
import velrato.android.virtuagym.presentation.screen.club.detail.model.ClubDetailItemMapper
import velrato.android.virtuagym.presentation.screen.club.detail.view.contact.ClubContactItem
import velrato.android.virtuagym.presentation.screen.club.detail.view.location.ClubLocationItem
import velrato.android.virtuagym.presentation.screen.club.detail.view.openinghours.ClubOpeninghoursItem
import velrato.android.virtuagym.presentation.screen.club.detail.view.services.ClubServicesItem

import javax.inject.Inject

import rx.Single
import rx.subscriptions.CompositeSubscription

class ClubDetailPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var clubRepository: ClubRepository

    @Inject
    lateinit var clubRequester: ClubRequester

    @Inject
    lateinit var syncWorkerManager: SyncWorkerManager

    @Inject
    lateinit var switchClub: SwitchClub

    @Inject
    lateinit var networkDetector: NetworkDetector

    @Inject
    lateinit var clubDetailItemMapper: ClubDetailItemMapper

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    @Inject
    lateinit var navigator: Navigator

    /**
     * lateinit, so calling loadItems or showError before the screen assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: View

    /**
     * Written by loadItems when an item arrives. ClubAddedAction reads it for analytics and for
     * the club id to load after a sync.
     */
    var currentItem: ClubDetailItem? = null

    /**
     * Collects the subscriptions from loadItems and from ClubAddedAction's loadClub call.
     */
    val subscriptions = CompositeSubscription()

    interface View {

        fun showLoading()

        fun hideLoading()

        fun showErrorMessage(errorMessage: String)

        fun showContact(contact: ClubContactItem)

        fun showOpeningHoursSection()

        fun showOpeningHours(openingHours: ClubOpeninghoursItem)

        fun hideOpeningHours()

        fun showLocationSection()

        fun showLocation(location: ClubLocationItem)

        fun hideLocation()

        fun showServicesSection()

        fun showServices(services: ClubServicesItem)

        fun hideServices()

        fun showContactDetails(contact: ClubContactItem)

        fun showCurrentClub()

        fun showNotCurrentClub()

        // Returns the item the screen was opened with. When it returns null, loadItems falls back
        // to the stored current club.
        fun getClubDetailItem(): ClubDetailItem?

        fun setSwitchClubEnabled(enabled: Boolean)

        fun isFromClubFinder(): Boolean
    }

    /**
     * A null contact name is sent as an empty string. The id is sent as text, so 42 becomes "42".
     */
    fun buildAnalyticsParameters(item: ClubDetailItem): AnalyticsParameterBuilder {
        val params = AnalyticsParameterBuilder()
        params.addParameter(AnalyticsParameterEvent.CONTENT_NAME, item.contact.name.orEmpty())
        params.addParameter(AnalyticsParameterEvent.CONTENT_ID, item.clubId.toString())

        return params
    }

    /**
     * Hides loading before showing the message, so a failed add does not leave the spinner
     * visible.
     */
    fun showError(message: String) {
        Logger.error(message)
        view.hideLoading()
        view.showErrorMessage(message)
    }

    fun loadItems() {
        var single: Single<ClubDetailItem?>
        val item = view.getClubDetailItem()
        if (item != null) {
            single = Single.just(item)
        } else {
            // The stored club goes through the mapper's Club overload, which marks it as the
            // current club.
            single = clubRepository.getCurrentClub().map { clubDetailItemMapper.mapToClubDetailItem(it) }
        }
        val subscription = single.singleIoMain().subscribeOnSuccess { item ->
            if (item != null) {
                // Stored before the view calls, so the analytics step below and later add-club
                // actions see this item.
                currentItem = item
                view.showContact(item.contact)
                view.showContactDetails(item.contact)

                // Example: enabled is true, but the user has coaching features, so the switch-club
                // control stays disabled. An Apple test account disables it the same way.
                val enabled = item.enabled && !userDetails.hasCoachingFeatures() && !userDetails.isAppleTestAccount()

                view.setSwitchClubEnabled(enabled)

                // Each optional section is either shown with its data or hidden, so a section from
                // an earlier item never lingers.
                if (item.openingHours != null) {
                    view.showOpeningHoursSection()
                    view.showOpeningHours(item.openingHours)
                } else {
                    view.hideOpeningHours()
                }

                if (item.location != null) {
                    view.showLocationSection()
                    view.showLocation(item.location)
                } else {
                    view.hideLocation()
                }

                if (item.services != null) {
                    view.showServicesSection()
                    view.showServices(item.services)
                } else {
                    view.hideServices()
                }

                // Current-club state comes from userDetails.isInClub, not from the contact's
                // current-club flag.
                if (userDetails.isInClub(item.clubId)) {
                    view.showCurrentClub()
                } else {
                    view.showNotCurrentClub()
                }

                currentItem?.let {
                    // Opening from the club finder logs the finder screen with name and id
                    // parameters. Any other entry logs only the plain detail screen.
                    if (view.isFromClubFinder()) {
                        analyticsInteractor.logScreenWithParameters(AnalyticsScreen.CLUB_FINDER_CLUB_DETAIL, buildAnalyticsParameters(it))
                    } else {
                        analyticsInteractor.logScreen(AnalyticsScreen.CLUB_DETAIL)
                    }
                }
            }
        }

        // The subscription is kept in subscriptions.
        subscriptions.add(subscription)
    }
}
