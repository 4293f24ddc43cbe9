/*
 * Receives the GoogleMap from getMapAsync, stores it on the card's presenter and draws the item
 * that setData assigned beforehand.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.view.location

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

class ClubLocationMapCallback (
        val card: ClubLocationCard
) : OnMapReadyCallback {

    override fun onMapReady(map: GoogleMap) {

        card.presenter.map = map
        card.presenter.updateMap(card.presenter.item)
    }
}
