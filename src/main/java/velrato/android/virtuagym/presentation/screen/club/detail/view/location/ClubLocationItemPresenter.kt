/*
 * Holds the location card's state: its view, the current item and the GoogleMap once that map is
 * ready. updateMap redraws the map with one marker placed at the item's coordinates and labelled
 * with its name and address. view and item are lateinit, so they must be assigned before use. map
 * is null until ClubLocationMapCallback sets it.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.view.location

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class ClubLocationItemPresenter @Inject constructor() {

    interface View {

        fun initMap()

        fun showAddress(clubAddress: String)
    }

    lateinit var view: View

    lateinit var item: ClubLocationItem

    fun updateMap(item: ClubLocationItem) {

        val position = LatLng(item.latLngPair.first, item.latLngPair.second)
        // Clearing first leaves a single marker after repeated updates, and a null map skips every
        // step.
        map?.clear()
        map?.moveCamera(CameraUpdateFactory.newLatLng(position))

        map?.addMarker(MarkerOptions()
                .position(LatLng(item.latLngPair.first, item.latLngPair.second))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.club_marker_default))
                .snippet(item.clubAddress)
                .title(item.clubName))
    }

    var map: GoogleMap? = null
}
