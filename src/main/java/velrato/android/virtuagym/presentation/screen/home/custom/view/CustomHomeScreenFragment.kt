/*
 * Shows the club's custom home screen as a grid of tiles and lets the presenter drive the
 * background, overlay, club switch button and tile list through its View callbacks. Injection in
 * onCreate supplies the presenter and helpers. onViewCreated builds the grid and adapter and then
 * registers the fragment as the presenter's view. onResume loads data only while the active flag
 * is set and adds a sync-finished subscription that onPause clears. Each tile click is logged to
 * analytics, then routed by the shape of its link to an autologin web page, a plain web page or
 * the deep link handler.
 */
package velrato.android.virtuagym.presentation.screen.home.custom.view

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.ViewClickDispatcher
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.domain.url.AutologinUrlGenerator
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.navigation.ExternalActionHandler
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.home.custom.model.CustomHomeScreenTileItem
import velrato.android.virtuagym.presentation.screen.home.custom.presenter.CustomHomeScreenPresenter
import velrato.android.virtuagym.presentation.screen.home.custom.presenter.CustomHomeScreenPresenterSubscribeToSyncFinishedClosure
import velrato.android.virtuagym.presentation.widget.bottomnavigation.model.BottomNavigationItem
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * Serves both as the presenter's view and as a bottom navigation page; refreshView and onLoadData
 * from the navigation side toggle the active flag.
 */
class CustomHomeScreenFragment : Fragment(), CustomHomeScreenPresenter.View, BottomNavigationItem.BottomNavItemView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any lateinit field is read, because onViewCreated and onResume both
        // dereference presenter.
        Injector.fragmentComponent(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_custom_home_screen, container, false)
    }

    override fun onPause() {
        super.onPause()

        // Pairs with the add in onResume, so a sync subscription lives only while the fragment is
        // resumed.
        presenter.subscriptions.clear()
    }

    override fun onResume() {
        super.onResume()

        // The club switch button shows only for users in more than one club or in a hybrid app,
        // and never for the test account.
        val multipleClubs = presenter.userMapper.getCurrentUser().clubIds.size > 1
        // Goes through presenter.view, which onViewCreated set to this fragment before onResume
        // runs.
        if ((multipleClubs || presenter.clubFeatures.isHybridApp()) && !presenter.userDetails.isAppleTestAccount()) {
            presenter.view.showSwitchClubButton()
        } else {
            presenter.view.hideSwitchClubButton()
        }

        // When the screen is not active, loading waits for refreshView, which loads on activation.
        if (presenter.view.isScreenVisible()) {
            presenter.loadChs()
        }

        val syncBus = presenter.syncBus
        presenter.subscriptions.add(syncBus.subscribeSyncFinished(CustomHomeScreenPresenterSubscribeToSyncFinishedClosure(presenter)))

        presenter.trackScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getIdentifier returns 0 when the dimension is missing, and the margin is then left as
        // laid out; otherwise the button sits below the status bar that refreshView makes
        // transparent.
        val statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (statusBarHeightId > 0) {
            val switchClub = view.findViewById<ImageView>(R.id.switch_club)
            val params = switchClub.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = resources.getDimensionPixelSize(statusBarHeightId)
            switchClub.layoutParams = params
        }

        val gridLayoutManager = GridLayoutManager(activity, spanCount)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Reads adapter.items, so the adapter assigned below must exist before layout asks for
            // spans. With spanCount 3, items of view type MAX_VALUE or MAX_VALUE - 2 take all 3
            // columns, and tiles and any other type take 1.
            override fun getSpanSize(position: Int): Int {
                val item = adapter.items[position]
                val viewType = item.viewType
                if (viewType == Int.MAX_VALUE) {
                    return spanCount
                }
                if (viewType == Int.MAX_VALUE - 1) {
                    return 1
                }
                if (viewType == Int.MAX_VALUE - 2) {
                    return spanCount
                }
                return 1
            }
        }
        view.findViewById<RecyclerView>(R.id.list).layoutManager = gridLayoutManager

        adapter = CustomHomeScreenAdapter(object : CustomHomeScreenItemTileDelegateAdapter.Listener {
            override fun onTileClicked(item: CustomHomeScreenTileItem) {
                // Every click is logged before routing, whichever branch handles the link.
                val eventParameterBuilder = AnalyticsParameterBuilder()
                eventParameterBuilder.addParameter(AnalyticsParameterEvent.CONTENT_NAME, item.label)
                eventParameterBuilder.addParameter(AnalyticsParameterEvent.TARGET_LINK, item.deeplink)
                presenter.analyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_CHS_TILE_CLICK, eventParameterBuilder)
                val deeplink = item.deeplink
                val webAuthMethod = item.webAuthenticationMethod

                // Both checks need an http prefix and a host that equals the domain or ends with a
                // dot plus the domain.
                val isOwnDomainUrl = deeplink.startsWith("http") && isUrlOnDomain(deeplink, "fitnessplatform.example")
                val isMindvibeUrl = deeplink.startsWith("http") && isUrlOnDomain(deeplink, "mindvibe.net")

                if (deeplink.contains("/webshop") && isOwnDomainUrl) {
                    val deeplinkpart = "/webshop" + deeplink.split("/webshop")[1]
                    presenter.analyticsInteractor.logWebPage(deeplinkpart)
                    // Passing true makes openWebUrl wrap the path in an autologin URL before it is
                    // opened.
                    presenter.view.openWebUrl(deeplinkpart, true)
                } else if (isMindvibeUrl) {
                    val title = "Mindvibe"
                    // Opened with a fixed title instead of the tile label.
                    presenter.navigator.openUrlOrWebPage(deeplink, title)
                } else if (TextUtils.isEmpty(webAuthMethod) && !isOwnDomainUrl) {
                    if (deeplink.startsWith("http")) {
                        presenter.deeplinkHandler.handleUrl(deeplink, item.label)
                    } else {
                        val uri = Uri.parse(deeplink)
                        presenter.deeplinkHandler.handleDeepLink(uri, null)
                    }
                } else {
                    // Covers own-domain links outside the webshop and any link that names an
                    // authentication method.
                    presenter.navigator.openWebPageForPath(deeplink, item.label)
                }
            }
        })
        view.findViewById<RecyclerView>(R.id.list).adapter = adapter

        view.findViewById<ImageView>(R.id.switch_club).setOnClickListener(ViewClickDispatcher(this))

        // Assigned last, so presenter calls arrive only once the list and adapter are ready.
        presenter.view = this
    }

    override fun setColumnCount(columnCount: Int) {
        // When the view is gone nothing happens, and spanCount keeps its old value.
        view?.findViewById<RecyclerView>(R.id.list)?.let { recyclerView ->
            spanCount = columnCount
            // Assumes the GridLayoutManager installed in onViewCreated.
            val layoutManager = recyclerView.layoutManager as GridLayoutManager
            layoutManager.spanCount = spanCount
            recyclerView.invalidate()

            // Flag every tile that is not in the first column
            for ((position, item) in items.withIndex()) {
                if (item.viewType == Int.MAX_VALUE - 1) {
                    // Position counts every item, not only tiles, and columnCount must be above zero. For
                    // example, with 2 columns, the tiles at positions 0 and 2 become inactive and
                    // the tile at position 1 becomes active. Only tiles whose flag changes are
                    // rebound.
                    val isActive = position % columnCount != 0
                    val tileItem = item as CustomHomeScreenTileItem
                    if (tileItem.isActive != isActive) {
                        item.isActive = isActive
                        adapter.notifyItemChanged(position)
                    }
                }
            }
        }
    }

    override fun setInAnimation(animResId: Int) {}

    override fun setOutAnimation(animResId: Int) {}

    override fun setBackgroundColor(color: Int) {
        // The !! throws if called while the fragment has no view, so calls belong between
        // onViewCreated and onDestroyView; the same holds for the other background and button
        // methods.
        view?.findViewById<ConstraintLayout>(R.id.screen_container)!!.setBackgroundColor(color)
    }

    override fun setBackgroundResource(resourceId: Int) {
        val backgroundImageView = view?.findViewById<ImageView>(R.id.screen_bg_image)!!
        backgroundImageView.setVisible()

        // A local drawable is loaded through the wrapped loader and center-cropped to fill the
        // image view.
        val imageLoaderBuilder = imageLoader.wrap(ImageLoader.picasso!!.load(resourceId))
        imageLoaderBuilder.centerCrop().intoView(
                view?.findViewById<ImageView>(R.id.screen_bg_image)!!)
    }

    override fun setBackgroundImage(imageUrl: String) {
        val backgroundImageView = view?.findViewById<View>(R.id.screen_bg_image)!!
        backgroundImageView.setVisible()

        // Remote images are fetched at the named thumbnail quality rather than full size.
        val imageLoaderBuilder = imageLoader.loadThumbnail(imageUrl, ImageQualityPath.IMAGE_ZOOM_THUMB_1280_1280)
        imageLoaderBuilder.centerCrop().intoView(
                view?.findViewById<ImageView>(R.id.screen_bg_image)!!)
    }

    override fun clearBackgroundImage() {
        val backgroundImageView = view?.findViewById<View>(R.id.screen_bg_image)!!
        backgroundImageView.setGone()
    }

    override fun setBackgroundOverlay(color: Int, opacity: Float) {
        val bgOverlay = view?.findViewById<View>(R.id.bg_overlay)!!
        // The overlay is shown, tinted and faded; View.alpha expects opacity from 0 (transparent)
        // to 1 (opaque).
        bgOverlay.setVisible()
        view?.findViewById<View>(R.id.bg_overlay)!!.setBackgroundColor(color)
        view?.findViewById<View>(R.id.bg_overlay)!!.alpha = opacity
    }

    override fun clearBackgroundOverlay() {
        val bgOverlay = view?.findViewById<View>(R.id.bg_overlay)!!
        bgOverlay.setGone()
    }

    override fun openWebUrl(url: String, autoLogin: Boolean) {
        var newUrl = url

        if (autoLogin) {
            // Only the autologin flag changes the URL; without it the path or URL is opened as
            // given.
            newUrl = autologinUrlGenerator.buildAutologinUrl(newUrl)
        }

        externalActionHandler.openWebUrl(newUrl)
    }

    override fun setActionbarTitle(title: String) {}

    override fun setItems(items: List<ListItem>) {
        // A separate mutable copy is kept for setColumnCount to scan; the adapter gets the list as
        // passed.
        this.items = items.toMutableList()
        adapter.setItems(items)
    }

    override fun hideSwitchClubButton() {
        view?.findViewById<View>(R.id.switch_club)!!.setGone()
    }

    override fun showSwitchClubButton() {
        view?.findViewById<View>(R.id.switch_club)!!.setVisible()
    }

    override fun isScreenVisible(): Boolean {
        return active
    }

    override fun onHidden() {
        // Resets the scroll so the screen opens at the top next time.
        view?.findViewById<RecyclerView>(R.id.list)?.scrollToPosition(0)
    }

    override fun refreshView() {
        // Set before loadChs, so isScreenVisible already reports true during this load.
        active = true
        (activity as BaseActivity?)?.setSystemUI(BaseActivity.SystemUiDisplayOptions.TRANSPARENT_STATUSBAR_LIGHT_TRANSPARENT_NAV)

        // refreshView can come before onCreate has injected the presenter; the check skips
        // tracking and loading in that case.
        if (this::presenter.isInitialized) {
            presenter.trackScreen()
            presenter.loadChs()
        }
    }

    override fun onLoadData() {
        // Marks the screen inactive, so a later onResume skips loadChs.
        active = false
    }
    lateinit var adapter: CustomHomeScreenAdapter

    /**
     * Written by refreshView and onLoadData and read through isScreenVisible.
     */
    var active: Boolean = false

    @Inject
    lateinit var presenter: CustomHomeScreenPresenter
    @Inject
    lateinit var imageLoader: ImageLoader
    @Inject
    lateinit var externalActionHandler: ExternalActionHandler
    @Inject
    lateinit var autologinUrlGenerator: AutologinUrlGenerator

    /**
     * Starts at 2 and is shared by the layout manager and the span lookup; setColumnCount replaces
     * it.
     */
    var spanCount: Int = 2
    private var items: MutableList<ListItem> = ArrayList()

    private fun isUrlOnDomain(url: String, domain: String): Boolean {
        // A URL without a host never matches. The dot in the suffix check means "a.b.net" matches
        // "b.net" but "xb.net" does not.
        val host = Uri.parse(url).host ?: return false
        return host.equals(domain, ignoreCase = true) || host.endsWith(".$domain", ignoreCase = true)
    }

    companion object {}
}
