/*
 * Club name, address and latitude-longitude pair that the location card shows.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.view.location

import java.io.Serializable

class ClubLocationItem(val clubName: String, val clubAddress: String, val latLngPair: Pair<Double, Double>) : Serializable
