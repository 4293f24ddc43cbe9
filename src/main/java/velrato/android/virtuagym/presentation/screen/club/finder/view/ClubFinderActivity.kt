/*
 * Shows a Google map of clubs, loads the clubs inside the visible region from a search API, and
 * draws them as clustered markers. It also keeps a matching list of footer items. onCreate wires
 * the views, injection and the map fragment. onMapReady then builds the cluster manager, the click
 * listeners and a location client; on connection the map centres on the last known location, or
 * falls back to locally stored clubs. Camera changes are debounced in ClubClusterManager and
 * handed to ClubFinderActionRunnable, while cluster clicks and the initial location call
 * refreshClubsInRegion directly. Its results flow through updateClubMarkers, which adds new
 * markers, drops out-of-view ones and notifies ClubFinderBus and ClubFinderAnimatorHandler; bus
 * subscriptions are made in onResume and cleared in onPause.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view

import velrato.android.common.extensions.getStatusBarHeight

import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.material.snackbar.Snackbar
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.api.RetrofitApiClient
import velrato.android.common.data.rxjava.OnErrorLogException
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.club.jsonmodel.ClubV1JsonModel
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.db.club.ClubRepository
import velrato.android.common.domain.sync.task.fooddefinition.SwitchAction
import velrato.android.activity_core.domain.db.activity.create
import rx.functions.Action1
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.permission.PermissionRequester
import velrato.android.common.presentation.permission.PermissionResult
import velrato.android.common.presentation.widget.confirmation.view.SwitchingTouchListener
import velrato.android.ui.activity.presentation.screen.activity.editor.view.MultiViewClickListener
import velrato.android.ui.activity.presentation.screen.activity.history.view.ViewInsetsListener
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R
import android.animation.AnimatorListenerAdapter as SimpleAnimatorListener
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.club.detail.model.ClubDetailItemMapper
import velrato.android.virtuagym.presentation.screen.club.finder.view.backstackhandler.FragmentBackStackHandler
import velrato.android.virtuagym.presentation.screen.club.finder.view.backstackhandler.FragmentBackStackHandlerBus
import velrato.android.virtuagym.presentation.screen.club.finder.view.clustering.Cluster
import velrato.android.virtuagym.presentation.screen.club.finder.view.clustering.ClusterManager
import velrato.android.virtuagym.presentation.screen.club.finder.view.fab.ClubFinderFabClickListener
import velrato.android.virtuagym.presentation.screen.club.finder.view.fab.ClubFinderFabContainer
import velrato.android.virtuagym.presentation.screen.club.finder.view.footer.ClubFinderFooterContainer
import velrato.android.virtuagym.presentation.screen.club.finder.view.footer.ClubFinderFooterGestureListener
import velrato.android.virtuagym.presentation.screen.club.finder.view.list.ClubFinderListItem
import velrato.android.virtuagym.presentation.screen.club.finder.view.list.ClubFinderListItemViewHolder
import velrato.android.virtuagym.presentation.screen.club.finder.view.map.ClubMarker
import java.io.IOException
import java.util.ArrayList
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_club_calvoria.*
import kotlinx.coroutines.launch
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class ClubFinderActivity : BaseActivity(), OnMapReadyCallback {

    companion object {
        /**
         * Intent extra key for a string ArrayList of service filters; onCreate copies it into
         * serviceFilters, which is sent with every region search.
         */
        const val SERVICE_FILTERS = "extra_services"

        /**
         * Merges one search response into the activity's marker state. It must run on the main
         * thread because it reads the map projection, and it needs onMapReady to have set
         * googleMap and clusterManager, otherwise the lateinit access or the !! throws.
         */
        @JvmStatic
        fun updateClubMarkers(activity: ClubFinderActivity, clubs: List<ClubV1JsonModel>) {
            // Collect all clubs into a ClubMarker-list of which we don't have a marker yet.
            try {
                // A club counts as new only if no drawn marker has its club_id, and clubs without
                // gps_location are skipped because a marker needs a position. Marker and list item
                // are appended in the same order, which keeps drawnClubMarkers and
                // clubFinderListItems index-aligned.
                clubs
                    .filter { club -> !activity.drawnClubMarkers.any { clubMarker -> clubMarker.clubId == club.club_id } }
                    .filter { club -> club.gps_location != null }
                    .forEach {
                        activity.pendingClubMarkers.add(ClubMarker(it))
                        activity.clubFinderListItems.add(ClubFinderListItem(it))
                    }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // Add markers for all new ClubMarkers
            activity.clusterManager!!.addItems(activity.pendingClubMarkers)

            // This list-insert is duplicate-free because of the "filter-block" above.
            activity.drawnClubMarkers.addAll(activity.pendingClubMarkers)

            // Clear, so the next request can collect clubs.
            activity.pendingClubMarkers.clear()

            // Remove all markers that are out of sight, except the selected one.
            val activeMapBounds = activity.googleMap.projection.visibleRegion.latLngBounds
            // Walks drawnClubMarkers by index while removing from it. The selected marker is
            // matched by exact latitude and longitude, not identity, so any drawn marker at
            // exactly that spot is kept as well.
            var i = 0
            while (i < activity.drawnClubMarkers.size) {
                val clubMarker = activity.drawnClubMarkers[i]
                if (!activeMapBounds.contains(clubMarker.position)) {
                    if (activity.hasSelectedMarker()) {
                        val selectedPosition = activity.selectedMarker!!.position
                        if (clubMarker.position.latitude == selectedPosition.latitude && clubMarker.position.longitude == selectedPosition.longitude) {
                            i++
                            continue
                        }
                    }
                    // One index is used for the cluster algorithm, drawnClubMarkers and
                    // clubFinderListItems, so their orders must match. The algorithm removal
                    // happens under its write lock, which the finally block releases even if
                    // removeItem throws.
                    val indexOfMarkerToRemove = activity.drawnClubMarkers.indexOf(clubMarker)
                    activity.clusterManager!!.algorithmLock.writeLock().lock()
                    try {
                        activity.clusterManager!!.algorithm.removeItem(indexOfMarkerToRemove)
                    } finally {
                        activity.clusterManager!!.algorithmLock.writeLock().unlock()
                    }
                    activity.drawnClubMarkers.remove(clubMarker)
                    activity.clubFinderListItems.removeAt(indexOfMarkerToRemove)
                    // Step back one so the following i++ revisits the same index, which now holds
                    // the next marker. Example: with [A, B, C] and B out of view at i = 1, B is
                    // removed, the list becomes [A, C], i goes to 0 then 1, and C is checked next.
                    i--
                }
                i++
            }
            // Re-cluster only once all additions and removals are done, then publish a
            // ClubDataUpdated event carrying this activity to bus listeners.
            activity.clusterManager!!.cluster()
            activity.clubFinderBus.onClubDataUpdated(activity.ClubDataUpdated())

            // Let the views react to the new data after a short delay.
            val animatorHandler = ClubFinderAnimatorHandler.getInstance()
            // onDataArrived is only triggered in ClubFinderStateHandler states 0 and 7, each after
            // 200 ms on the calling (main) looper; any other state leaves the views untouched.
            when (ClubFinderStateHandler.getInstance().state) {
                0 -> Handler().postDelayed({
                    animatorHandler.onDataArrived()
                }, 200)
                7 -> Handler().postDelayed({
                    animatorHandler.onDataArrived()
                }, 200)
            }
        }
    }

    /**
     * Event object for ClubFinderBus.onClubDataUpdated; it holds no data of its own and only
     * exposes the activity that raised it.
     */
    inner class ClubDataUpdated {
        val activity: ClubFinderActivity get() = this@ClubFinderActivity
    }

    @Inject lateinit var permissionRequester: PermissionRequester
    @Inject lateinit var clubRepository: ClubRepository
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var clubDetailItemMapper: ClubDetailItemMapper
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var accentColor: AccentColor
    @Inject lateinit var clubFinderBus: ClubFinderBus
    @Inject lateinit var fragmentBackStackHandlerBus: FragmentBackStackHandlerBus
    @Inject lateinit var retrofitApiClient: RetrofitApiClient
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    /**
     * Read in onMapReady to decide whether coarse location permission is requested; set from the
     * permission callback there.
     */
    var permissionGranted = false

    /**
     * Assigned in onMapReady; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var googleMap: GoogleMap
    var googleApiClient: GoogleApiClient? = null
    var clusterManager : ClubClusterManager? = null
    /**
     * The map marker currently showing the selected icon, or null; shared by the click listener,
     * deselectMarker and the pruning in updateClubMarkers.
     */
    var selectedMarker: com.google.android.gms.maps.model.Marker? = null
    var fragmentBackStackHandler: FragmentBackStackHandler? = null

    /**
     * Holds bus and repository subscriptions; cleared in onPause and filled again in onResume.
     */
    val subscriptions = CompositeSubscription()

    /**
     * Markers already handed to the cluster manager; updateClubMarkers addresses this list,
     * clubFinderListItems and the cluster algorithm with one shared index.
     */
    val drawnClubMarkers: ArrayList<ClubMarker> = arrayListOf()
    /**
     * Staging list filled from one response and cleared right after its items are added, so it is
     * empty between calls.
     */
    val pendingClubMarkers: ArrayList<ClubMarker> = arrayListOf()
    val clubFinderListItems: ArrayList<ClubFinderListItem> = arrayListOf()

    var serviceFilters: ArrayList<String> = arrayListOf()

    val windowInsetsListener = ViewInsetsListener.marginListener

    /**
     * Restores the default icon on the current selection and clears it; does nothing when nothing
     * is selected.
     */
    fun deselectMarker() {
        if (hasSelectedMarker()) {
            setMarkerIcon(selectedMarker, BitmapDescriptorFactory.fromResource(R.drawable.club_marker_default))
            selectedMarker = null
        }
    }

    /**
     * A null marker makes the !! throw a NullPointerException, which is caught like any other
     * exception and only printed, so callers never see a failure from here.
     */
    fun setMarkerIcon(marker: Marker?, icon: BitmapDescriptor) {
        try {
            marker!!.setIcon(icon)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds, but does not start, an animator from 0 to coordinate that scrolls the map vertically
     * through MapCameraAnimatorUpdateListener. While it runs, debounced camera handling is
     * switched off; 500 ms after it ends, ClubFinderActionRunnable with code 3 is posted.
     */
    fun createCameraAnimator(coordinate: Float): ValueAnimator {
        val cameraAnimator = ValueAnimator.ofFloat(0F, coordinate).apply {
            addUpdateListener(MapCameraAnimatorUpdateListener())
            interpolator = AccelerateDecelerateInterpolator()
            addListener(object: SimpleAnimatorListener() {
                override fun onAnimationStart(animation: Animator) {
                    clusterManager!!.shouldHandleCameraChange = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    Handler().postDelayed(ClubFinderActionRunnable(this@ClubFinderActivity, 3), 500)
                }
            })
        }
        return cameraAnimator
    }

    fun createShiftAnimator(): ValueAnimator {
        // Example: on a 2000 px tall display the animator runs from 0 to -500, and the per-frame
        // deltas (last minus now) add up to a scrollBy of +500 px on y.
        return createCameraAnimator(-quarterScreenHeight)
    }

    /**
     * Float division of the display height, e.g. 1920 px gives 480F; if reading resources throws
     * IllegalStateException the result is 0F, which turns the shift animator into a no-op.
     */
    val quarterScreenHeight: Float
        get() {
            val screenHeight: Int
            try {
                screenHeight = resources.displayMetrics.heightPixels
            } catch (e: IllegalStateException) {
                return 0F
            }

            return screenHeight / 4F
        }

    fun hasSelectedMarker(): Boolean {
        if(selectedMarker != null) return true
        return false
    }

    /**
     * Turns the animator's absolute value into relative scrolls: each frame moves the camera by
     * the change since the previous frame, so the total equals the end value whatever the frame
     * count. Each animator gets a new instance, so lastAnimatedValue starts at 0 to match
     * ofFloat's start.
     */
    inner class MapCameraAnimatorUpdateListener : ValueAnimator.AnimatorUpdateListener {
        var lastAnimatedValue: Float = 0F

        override fun onAnimationUpdate(animation: ValueAnimator) {
            val valueNow = animation.animatedValue as Float
            googleMap.moveCamera(CameraUpdateFactory.scrollBy(0F, lastAnimatedValue - valueNow))
            lastAnimatedValue = valueNow
        }
    }

    /**
     * Cluster manager that also debounces camera changes. shouldHandleCameraChange starts false
     * and is switched by the camera animator and the marker click, so camera events are ignored
     * while it is off.
     */
    inner class ClubClusterManager(
        context: Context,
        map: GoogleMap
    ) : ClusterManager<ClubMarker>(context, map) {

        var shouldHandleCameraChange = false

        var handler = Handler()
        val cameraIdleRunnable: Runnable = ClubFinderActionRunnable(this@ClubFinderActivity, 2)
        val debounceDelayMillis = 250

        // Debounce camera changes.
        override fun onCameraChange(cameraPosition: CameraPosition) {
            if (shouldHandleCameraChange) {
                // Cancel any pending run and repost it, so a burst of camera changes fires
                // cameraIdleRunnable once, 250 ms after the last change.
                handler.removeCallbacks(cameraIdleRunnable)
                handler.postDelayed(cameraIdleRunnable, debounceDelayMillis.toLong())
            }
        }
    }

    /**
     * Captures the visible bounds on the main thread, then queries the club search API with them,
     * the user id and serviceFilters. lifecycleScope runs on the main dispatcher and is cancelled
     * with the activity, so updateClubMarkers touches the map on the main thread. Any throwable,
     * including a missing body hitting !!, shows the no-network snackbar.
     */
    fun refreshClubsInRegion() {
        val activeMapBounds = googleMap.projection.visibleRegion.latLngBounds
        lifecycleScope.launch {

            try {
                // The north and south edges come from the northeast and southwest latitudes, the
                // east and west edges from their longitudes.
                val response = retrofitApiClient.clubSearchApi.getClubsInLocation(
                    userDetails.prefsUserId,
                    activeMapBounds.northeast.latitude,
                    activeMapBounds.southwest.latitude,
                    activeMapBounds.northeast.longitude,
                    activeMapBounds.southwest.longitude,
                    serviceFilters
                )
                updateClubMarkers(this@ClubFinderActivity, response.body()!!.result)
            } catch (e: Throwable) {
                Snackbar.make(root_view, R.string.error_no_network_connection, Snackbar.LENGTH_LONG).show()
            }
        }
    }

    inner class ClubMapConnectionCallback : GoogleApiClient.ConnectionCallbacks {
        @SuppressLint("MissingPermission")
        override fun onConnected(bundle: Bundle?) {
            // Get last known recent location.
            val result: Location?
            if (ContextCompat.checkSelfPermission(this@ClubFinderActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this@ClubFinderActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // The last location is only read when fine or coarse location is granted; without
                // either, result stays null and the stored-club branch is taken.
                result = LocationServices.FusedLocationApi.getLastLocation(googleApiClient)
            } else {
                result = null
            }

            // With a location, the camera animates to it at zoom 11, and the region search is
            // posted 500 ms later instead of running at once, so the bounds are read after the
            // camera has begun moving there.
            if (result != null) {
                val location = LatLng(result.latitude, result.longitude)
                val cameraPositionBuilder = CameraPosition.Builder()
                    .target(location)
                cameraPositionBuilder.zoom(11F)
                val cameraPosition = cameraPositionBuilder.build()
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))

                val handler = Handler()
                handler.postDelayed({
                    refreshClubsInRegion()
                }, 500)

            } else {
                // Without a location, clubs are queried from the local repository on an io thread
                // and delivered on the main thread to SwitchAction; errors are only logged. Adding
                // the subscription lets onPause clear it.
                subscriptions.add(
                    clubRepository.queryClubs(create().from("club").build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SwitchAction(this, this@ClubFinderActivity), OnErrorLogException())
                )
            }
        }

        override fun onConnectionSuspended(i: Int) {
        }
    }

    /**
     * Runs once the map fragment has its map. googleMap must be assigned before the cluster
     * manager and the listeners that read it are built. The API client is built here, and
     * ClubFinderActionRunnable with code 0 is posted 400 ms later.
     */
    override fun onMapReady(map: GoogleMap) {
        if (!permissionGranted) {
            val action: (PermissionResult) -> Unit = { permissionGranted = true }
            permissionRequester
                .requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Action1 { action(it) })
        }

        this.googleMap = map

        googleMap.uiSettings.isMapToolbarEnabled = false

        clusterManager = ClubClusterManager(this, googleMap)
        // The cluster manager receives both camera-idle and marker-click events from the map.
        googleMap.setOnCameraIdleListener(clusterManager)
        googleMap.setOnMarkerClickListener(clusterManager)

        // Show selected view when clicking a marker
        clusterManager!!.renderer.setOnClusterItemClickListener(object: ClusterManager.OnClusterItemClickListener<ClubMarker> {
            override fun onClusterItemClick(item: ClubMarker, marker: Marker): Boolean {
                val handler = ClubFinderAnimatorHandler.getInstance()
                // A second tap on the selected marker opens the club detail with the item
                // disabled. A tap on another marker moves the selection there, binds the club into
                // the item footer and requests it after 200 ms. Camera handling is re-enabled 1000
                // ms after that, so camera changes in the 1200 ms after the tap are ignored by the
                // debounce.
                val alreadySelected = hasSelectedMarker() && marker.id == selectedMarker!!.id
                if (alreadySelected) {
                    val clubDetailItem = clubDetailItemMapper.mapToClubDetailItem(item.vClub)
                    clubDetailItem.enabled = false
                    navigator.openClubDetailFromSwitcher(clubDetailItem)
                } else {
                    deselectMarker()
                    setMarkerIcon(marker, BitmapDescriptorFactory.fromResource(R.drawable.club_marker_selected))
                    selectedMarker = marker
                    clusterManager!!.renderer.setSelectedMarker(marker)
                    clusterManager!!.shouldHandleCameraChange = false

                    val secondaryFooterViewHolder = ClubFinderListItemViewHolder(findViewById<View>(R.id.club_calvoria_item_footer))
                    secondaryFooterViewHolder.bindItem(ClubFinderListItem(item.vClub))

                    val delayHandler = Handler()
                    delayHandler.postDelayed({
                        handler.onDisplaySecondaryFooterRequested()
                        delayHandler.postDelayed({
                            clusterManager!!.shouldHandleCameraChange = true
                        }, 1000)
                    }, 200)
                }
                return false
            }
        })

        // Handle clicks on clusters of markers
        clusterManager!!.renderer.setOnClusterClickListener(object: ClusterManager.OnClusterClickListener<ClubMarker> {
            // Zooms two levels in on the cluster centre, e.g. from 10 to 12, and reloads the
            // region 200 ms later; returning true marks the click as handled.
            override fun onClusterClick(cluster: Cluster<ClubMarker>): Boolean {
                val cameraPositionBuilder = CameraPosition.Builder()
                    .target(cluster.position)
                cameraPositionBuilder.zoom(googleMap.cameraPosition.zoom + 2)
                val cameraPosition = cameraPositionBuilder.build()
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
                val handler = Handler()
                handler.postDelayed({
                    refreshClubsInRegion()
                }, 200)
                return true
            }
        })

        // Create an instance of GoogleAPIClient.
        val apiClientBuilder = GoogleApiClient.Builder(this)
            .also {
                it.addConnectionCallbacks(ClubMapConnectionCallback())
                it.addOnConnectionFailedListener(object : GoogleApiClient.OnConnectionFailedListener {
                    override fun onConnectionFailed(connectionResult: ConnectionResult) {
                        Snackbar.make(root_view, R.string.error_location_not_found, Snackbar.LENGTH_LONG).show()
                    }
                })
            }
            .addApi(LocationServices.API)
        googleApiClient = apiClientBuilder.build()

        Handler().postDelayed(ClubFinderActionRunnable(this, 0), 400)
    }

    /**
     * Order matters here: the state is reset and injection done before userDetails and accentColor
     * are read. The map is requested last, once views, filters and the back-stack handler exist
     * for onMapReady and later searches.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_club_calvoria)
        ClubFinderStateHandler.getInstance().state = 0
        Injector.activityComponent(this).inject(this)

        // Handle insets for the addFab and footer.
        findViewById<ClubFinderFabContainer>(R.id.club_calvoria_fab_container)
            .setOnApplyWindowInsetsListener(windowInsetsListener)
        // All three bottom containers share the margin listener, so each is offset by the system
        // insets once requestApplyInsets runs below.
        findViewById<ClubFinderFooterContainer>(R.id.club_calvoria_list_footer_container)
            .setOnApplyWindowInsetsListener(windowInsetsListener)
        findViewById<ClubFinderFooterContainer>(R.id.club_calvoria_item_footer_container)
            .setOnApplyWindowInsetsListener(windowInsetsListener)

        // Prepare toolbar.
        toolbar.visibility = View.GONE
        // The toolbar stays hidden but still gets a title, a back icon and top padding equal to
        // the status bar height, because the status bar is made transparent below.
        toolbar.setTitle(R.string.clubinfo_finder)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setPadding(0, resources.getStatusBarHeight(), 0, 0)
        toolbar.setNavigationOnClickListener(MultiViewClickListener(this))

        // The accent colour is applied to the fab only for users with a club; otherwise it keeps
        // its layout colours.
        if (userDetails.hasClub()) {
            val color = accentColor.getColor()
            fab.setColorRipple(color)
            fab.setColorNormal(color)
            fab.setColorPressed(color)
        }

        fab.setOnClickListener(ClubFinderFabClickListener(serviceFilters))

        // Set up the footer with drag and tap behaviour.
        val gestureListener = ClubFinderFooterGestureListener()
        val detector = DragAndTapGestureDetector(this, gestureListener)
        club_calvoria_list_footer.setOnTouchListener(SwitchingTouchListener(detector))

        // Hand the animated views to the ClubFinderAnimatorHandler.
        ClubFinderAnimatorHandler.getInstance().apply {
            // The singleton animator handler keeps these views and this activity for the delayed
            // onDataArrived and footer calls made from updateClubMarkers and the marker click.
            listCoordinatorLayout = findViewById(R.id.club_calvoria_list_coordinator)
            fabContainer = findViewById(R.id.club_calvoria_fab_container)
            footerContainer = findViewById(R.id.club_calvoria_list_footer_container)
            secondaryFooterContainer = findViewById(R.id.club_calvoria_item_footer_container)
            this.activity = this@ClubFinderActivity
        }

        setSystemUI(BaseActivity.SystemUiDisplayOptions.TRANSPARENT_STATUSBAR_REGULAR_NAV)
        // Requests a fresh inset pass so the listeners set above apply to the transparent status
        // bar layout.
        window.decorView.requestApplyInsets()

        // Collect any service filters passed to the activity.
        serviceFilters.addAll(intent.getStringArrayListExtra(SERVICE_FILTERS) ?: arrayListOf())

        // Set up a manager for the fragment back stack.
        fragmentBackStackHandler = FragmentBackStackHandler(supportFragmentManager)

        // Set up the map.
        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(this)
    }

    override fun onPause() {
        super.onPause()
        // Disconnects the location client only if it exists and is connected.
        if (googleApiClient != null) {
            if (googleApiClient!!.isConnected) {
                googleApiClient!!.disconnect()
            }
        }
        // clear, unlike unsubscribe, leaves the CompositeSubscription usable, so onResume can add
        // to it again.
        subscriptions.clear()
    }

    override fun onResume() {
        super.onResume()

        // Six bus subscriptions route events to ClubFinderActivityAction with codes 0 to 5; they
        // are remade on every resume because onPause clears them.
        subscriptions.add(
            clubFinderBus.subscribeToSearchClicked(ClubFinderActivityAction(this, 2))
        )
        subscriptions.add(
            clubFinderBus.subscribeToStateChanged(ClubFinderActivityAction(this, 1))
        )
        subscriptions.add(
            fragmentBackStackHandlerBus.subscribeToBackStackPopped(
                ClubFinderActivityAction(this, 0)
            )
        )
        subscriptions.add(
            clubFinderBus.subscribeToFooterSingleTapUp(
                ClubFinderActivityAction(this, 3)
            )
        )
        subscriptions.add(
            clubFinderBus.subscribeToFooterDraggedUp(
                ClubFinderActivityAction(this, 4)
            )
        )
        subscriptions.add(
            clubFinderBus.subscribeToClubListItemClicked(
                ClubFinderActivityAction(this, 5)
            )
        )

        // Logs the club finder screen view on every resume, not only on first creation.
        analyticsInteractor.logScreen(AnalyticsScreen.CLUB_FINDER)

    }

    override fun finish() {
        super.finish()
        // The exit transition is set right after finish so this activity slides out to the right.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }
}
