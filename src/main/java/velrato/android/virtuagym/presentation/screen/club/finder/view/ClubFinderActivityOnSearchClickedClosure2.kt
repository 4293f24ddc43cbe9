package velrato.android.virtuagym.presentation.screen.club.finder.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

/** After the search's closing animation: moves the map to the found place and loads the clubs there. */
class ClubFinderActivityOnSearchClickedClosure2(private val activity: ClubFinderActivity, private val location: LatLng) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        activity.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.Builder().target(location).zoom(11F).build()))
        activity.refreshClubsInRegion()
    }
}
