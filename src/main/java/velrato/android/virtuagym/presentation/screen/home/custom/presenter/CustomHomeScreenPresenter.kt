/*
 * Loads the custom home screen and pushes its background, items and column count to the view. If
 * the club has its own home screen, styling comes from stored preferences, and the tiles are read
 * from the navigation_item table and zipped with the club banner. Otherwise a default background
 * is used and only the banner is loaded and mapped into items. Every load goes through
 * replaceChsSubscription, so at most one load is held in the composite at a time. view must be set
 * before loadChs or trackScreen is called.
 */
package velrato.android.virtuagym.presentation.screen.home.custom.presenter

import home.custom.combine.HomeScreenCombiner

import velrato.android.activity_core.domain.db.activity.create
import velrato.android.activity_core.domain.db.activity.select
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.db.MapCursorToEntitiesFunction
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.model.user.UserMapper
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.extensions.parseColorOrDefault
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.virtuagym.presentation.navigation.DeeplinkHandler
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.MappingFunc
import velrato.android.virtuagym.presentation.screen.home.custom.model.CustomHomeScreenClubInteractor
import velrato.android.virtuagym.presentation.screen.home.custom.model.CustomHomeScreenDefaultInteractor
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

import rx.Single
import rx.Subscription
import rx.subscriptions.CompositeSubscription

class CustomHomeScreenPresenter @Inject constructor() : ScreenPresenter() {
    @Inject lateinit var deeplinkHandler: DeeplinkHandler
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var syncBus: SyncBus
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var defaultChsInteractor: CustomHomeScreenDefaultInteractor
    @Inject lateinit var clubChsInteractor: CustomHomeScreenClubInteractor
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var userMapper: UserMapper
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    lateinit var view: View

    /**
     * Holds the current home screen load. chsSubscription points to the entry that the next load
     * will replace.
     */
    var subscriptions = CompositeSubscription()

    private var chsSubscription: Subscription? = null

    /**
     * In RxJava 1, removing a subscription from a CompositeSubscription also unsubscribes it. This
     * stops an older, slower load from overwriting the items of a newer one.
     */
    private fun replaceChsSubscription(subscription: Subscription) {
        chsSubscription?.let { subscriptions.remove(it) }
        chsSubscription = subscription
        subscriptions.add(subscription)
    }

    /**
     * Each call adds a new subscription to the composite, replacing the one from the previous call.
     */
    fun loadChs() {
        if (clubFeatures.hasClubHomeScreen()) {
            // The stored color has no "#", so one is prefixed. If it cannot be parsed, the club
            // primary color is used instead.
            val colorString = "#" + VelratoAppBase.prefs.getString("primary_club.homescreen_background_color", "")
            view.setBackgroundColor(parseColorOrDefault(colorString, clubChsInteractor.primaryColor.currentColor()))

            if (VelratoAppBase.prefs.getBoolean("primary_club.use_background_image", false)) {
                val url = VelratoAppBase.prefs.getString("primary_club.background_image", "")
                view.setBackgroundImage(url)

                val overlayColor = "#" + VelratoAppBase.prefs.getString("primary_club.background_overlay_color", "")
                // The opacity is read straight from SharedPreferences with NaN as its default. A
                // missing value reaches the view as NaN.
                val opacity = VelratoAppBase.prefs.sharedPreferences
                    .getFloat("primary_club.background_overlay_opacity", Float.NaN)
                view.setBackgroundOverlay(parseColorOrDefault(overlayColor, 0), opacity)
            } else {
                // When no background image is used, both the overlay and the image are cleared.
                // This removes anything left from an earlier load with an image.
                view.clearBackgroundOverlay()
                view.clearBackgroundImage()
            }

            val tileRepository = clubChsInteractor.customHomeScreenTileRepository
            // Visible, non-deleted tiles of the user's club that have an app link
            val where = "  WHERE club_id = ${tileRepository.userDetails.clubId}" +
                " AND home_screen_visible = 1 AND deleted = 0 AND " +
                (if (tileRepository.userDetails.isProMember()) "(pro_only = 0 OR pro_only = 1)" else "(pro_only = 0 OR pro_only = 2)") +
                " AND app_link IS NOT NULL"
            // The raw WHERE clause is appended after the FROM, so the query reads FROM
            // navigation_item WHERE ... ORDER BY home_screen_order ASC. For the pro_only column, a
            // pro member gets rows with value 0 or 1, and any other user gets rows with value 0 or
            // 2.
            val queryBuilder = create()
            queryBuilder.from("navigation_item")
            queryBuilder.appendRaw(where)
            queryBuilder.orderBy("home_screen_order" + " ASC")
            val tiles = select(queryBuilder.build()).map(MapCursorToEntitiesFunction(tileRepository.customHomeScreenItemMapper))

            // The zip emits only after both the tile query and the banner have produced a value.
            // HomeScreenCombiner then merges the two into one list.
            val subscription = Single.zip(tiles, clubChsInteractor.clubBannerWidgetRetrieveInteractor.retrieveBanner(), HomeScreenCombiner(clubChsInteractor))
                .singleIoMain()
                .subscribeOnSuccess { items ->
                    view.setItems(items as List<ListItem>)
                    // Column count comes from a preference and defaults to 2 per row.
                    view.setColumnCount(VelratoAppBase.prefs.getInt("primary_club.items_per_row", 2))
                }
            replaceChsSubscription(subscription)

            // Returning here skips the default styling and loading below.
            return
        }

        // Default look: a primary-color background, the bundled default drawable, and a
        // primary-color overlay at 0.8 opacity.
        view.setBackgroundColor(defaultChsInteractor.primaryColor.currentColor())
        view.setBackgroundResource(R.drawable.chs_default_background)
        view.setBackgroundOverlay(defaultChsInteractor.primaryColor.currentColor(), 0.8f)

        // No tile query runs here. The banner result alone is mapped into list items through
        // MappingFunc.
        val subscription = defaultChsInteractor.clubBannerWidgetRetrieveInteractor.retrieveBanner()
            .map(MappingFunc(defaultChsInteractor))
            .singleIoMain()
            .subscribeOnSuccess { items ->
                view.setItems(items as List<ListItem>)
                // Two columns when the club has the two-column feature, otherwise three.
                view.setColumnCount(if (clubFeatures.hasTwoColumnHomeScreen()) 2 else 3)
            }
        replaceChsSubscription(subscription)
    }

    override fun trackScreen() {
        // The screen is logged only while the view reports that it is visible.
        if (view.isScreenVisible()) {
            analyticsInteractor.logScreen(AnalyticsScreen.HOME_CHS)
        }
    }

    companion object {}

    /**
     * The surface the presenter drives: background layers, the item grid with its column count,
     * web links, the switch club button, and a visibility check.
     */
    interface View {
        fun openWebUrl(url: String, autoLogin: Boolean)
        fun setBackgroundImage(url: String)
        fun clearBackgroundImage()
        fun setBackgroundColor(color: Int)
        fun setBackgroundResource(resId: Int)
        fun clearBackgroundOverlay()
        fun setColumnCount(columnCount: Int)
        fun setBackgroundOverlay(color: Int, opacity: Float)
        fun setItems(items: List<ListItem>)
        fun showSwitchClubButton()
        fun hideSwitchClubButton()
        fun isScreenVisible(): Boolean
    }
}
