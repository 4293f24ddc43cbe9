package velrato.android.virtuagym.presentation.screen.club.finder.view.map

import com.google.android.gms.maps.model.LatLng
import velrato.android.common.domain.api.club.jsonmodel.ClubV1JsonModel
import velrato.android.virtuagym.presentation.screen.club.finder.view.clustering.ClusterItem

/** A club drawn on the club finder map, at its GPS location. */
class ClubMarker(val vClub: ClubV1JsonModel) : ClusterItem {
    val clubId: Long get() = vClub.club_id
    override val position: LatLng
        get() = LatLng(vClub.gps_location?.lat?.toDoubleOrNull() ?: 0.0, vClub.gps_location?.lng?.toDoubleOrNull() ?: 0.0)
}
