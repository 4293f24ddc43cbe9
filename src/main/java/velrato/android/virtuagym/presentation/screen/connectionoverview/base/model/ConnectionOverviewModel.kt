/*
 * Builds the rows of the connection overview by combining device lists from the injected ZallaFen
 * model with a Google Fit entry from the Google Fit model. Each getter recomputes its list on
 * every read, so getDevices() and isAvailable() may be queried several times while connectionItems
 * is built. The result puts a devices header and device rows before a connections header and the
 * Google Fit row, and a header is added only when its group is non-empty.
 */
package velrato.android.virtuagym.presentation.screen.connectionoverview.base.model

import velrato.android.features.zallafen.domain.model.ZallaFenDevice
import velrato.android.virtuagym.domain.model.connection.googlefit.GoogleFit
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.view.ConnectionListHeaderItem
import velrato.android.virtuagym.presentation.screen.connectionoverview.googlefit.model.GoogleFitConnectionListItem
import velrato.android.virtuagym.presentation.screen.connectionoverview.googlefit.model.GoogleFitConnectionOverviewModel
import velrato.android.virtuagym.presentation.screen.connectionoverview.zallafen.model.ZallaFenConnectionOverviewModel
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class ConnectionOverviewModel @Inject constructor() {

    /**
     * Both models are field-injected, so they must be set before any getter runs, or reading them
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var zallaFenConnectionOverviewModel: ZallaFenConnectionOverviewModel
    @Inject
    lateinit var googleFitConnectionOverviewModel: GoogleFitConnectionOverviewModel

    val connectedZallaFenDevices: List<ConnectionListItem>
        get() {
            val devices = zallaFenConnectionOverviewModel.getDevices().filter { it.isConnected() }
            return zallaFenConnectionOverviewModel.toListItems(devices)
        }

    val googleFitItems: List<ConnectionListItem>
        get() {
            val googleFitItems = mutableListOf<ConnectionListItem>()
            // The Google Fit row exists only when Google Fit reports itself available; otherwise
            // this returns an empty list.
            if (googleFitConnectionOverviewModel.googleFit.isAvailable()) {
                googleFitItems.add(GoogleFitConnectionListItem(googleFitConnectionOverviewModel.googleFit))
            }
            return googleFitItems
        }

    val pairedZallaFenDevices: List<ConnectionListItem>
        get() {
            val devices = zallaFenConnectionOverviewModel.getDevices().filter { it.isPaired() }
            return zallaFenConnectionOverviewModel.toListItems(devices)
        }

    /**
     * True only when the Google Fit row exists and reports enabled; ZallaFen devices do not count
     * here.
     */
    fun hasEnabledConnection() = googleFitItems.any { it.isEnabled() }

    /**
     * List of connection items, grouped under a devices and a connections header
     */
    val connectionItems: List<ConnectionListItem>
        get() {
            val allowedItems = mutableListOf<ConnectionListItem>()
            // The `||` short-circuits, so the connected list is built here only when no device is
            // paired.
            if (pairedZallaFenDevices.isNotEmpty() || connectedZallaFenDevices.isNotEmpty()) {
                // Paired rows come first, so a device that is both paired and connected keeps its
                // paired row: paired ids [1, 2] plus connected ids [2, 3] give rows 1, 2, 3, with
                // 2 taken from the paired list.
                val elements = (pairedZallaFenDevices + connectedZallaFenDevices)
                        // filter out any duplicate devices.
                        .distinctBy { it.itemId }
                // Headers are prepended to their group, so the list reads header, rows, header,
                // rows.
                allowedItems.add(ConnectionListHeaderItem(R.string.devices))
                allowedItems.addAll(elements)
            }
            if (googleFitItems.isNotEmpty()) {
                allowedItems.add(ConnectionListHeaderItem(R.string.connections))
                allowedItems.addAll(googleFitItems)
            }
            return allowedItems
        }
}
