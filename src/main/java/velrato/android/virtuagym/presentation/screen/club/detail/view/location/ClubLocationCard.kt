/*
 * Shows a club's address and a map of its location inside a card. setData puts the item on the
 * injected presenter and shows the address. If the presenter has no GoogleMap yet, it asks for one
 * through ClubLocationMapCallback, which stores the map and draws the marker; otherwise the
 * presenter redraws straight away. The host must forward its lifecycle to the MapView through the
 * on... methods. These methods and setData find their views by id, so the content layout has to be
 * inflated first.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.view.location

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.MapView
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class ClubLocationCard(
        context: Context,
        attrs: AttributeSet
) : BaseCardView(context, attrs), ClubLocationItemPresenter.View {

    @Inject
    lateinit var presenter: ClubLocationItemPresenter

    override fun initContentViews() {

        // Inject
        Injector.viewComponent(this).inject(this)
    }

    override fun initMap() {

        findViewById<MapView>(R.id.map).getMapAsync(ClubLocationMapCallback(this))
    }

    fun setData(item: ClubLocationItem) {

        // The item is stored before initMap because the map callback reads presenter.item once the
        // map is ready.
        presenter.item = item
        presenter.view.showAddress(item.clubAddress)

        // The map stays null until onMapReady sets it, so each call before then requests the map
        // again. After that, the marker is redrawn directly.
        if (presenter.map == null) {
            presenter.view.initMap()
        } else {
            presenter.updateMap(item)
        }
    }

    override fun showAddress(clubAddress: String) {
        findViewById<TextView>(R.id.club_location).text = clubAddress
    }

    override fun isContentAvailable(): Boolean {
        return true
    }

    override fun refreshContent() {}

    // Inflated once: a map view put in later would never get the lifecycle the activity forwarded.
    override fun onContentVisible() {
        if (findViewById<View>(R.id.map) == null) setContentView(View.inflate(context, R.layout.widget_club_location_card, null))
    }

    // The map view needs the host's lifecycle forwarded to it.
    private val mapView: MapView
        get() = findViewById(R.id.map)

    /**
     * Passing null means the MapView restores no saved state.
     */
    fun onCreate() = mapView.onCreate(null)

    fun onStart() = mapView.onStart()

    fun onResume() = mapView.onResume()

    fun onPause() = mapView.onPause()

    fun onStop() = mapView.onStop()

    fun onDestroy() = mapView.onDestroy()

    fun onSaveInstanceState(outState: Bundle) = mapView.onSaveInstanceState(outState)
}
