/*
 * Runs one polling step of a pre-Q Wi-Fi connection attempt. It reports success when the
 * interactor sees the target SSID. Within 30 seconds of startTime, it re-enables the saved network
 * if Wi-Fi is on another SSID, and otherwise reposts itself. After that window it resets the
 * interactor and reports failure.
 */
package velrato.android.virtuagym.data.wifi

import android.net.NetworkCapabilities
import android.text.format.DateUtils

import velrato.android.logging.Logger

class ConnectionCheckTask(
    private val interactor: WifiConnectInteractor,
    private val startTime: Long
) : Runnable {

    override fun run() {
        Logger.log("Wifi : ...", "WIFI")

        if (interactor.isConnectedToSsid()) {
            interactor.onConnectionSuccess()
        } else {
            val now = System.currentTimeMillis()

            // The window is measured from the task's own startTime. For example, a startTime of
            // 10000 allows retries until 40000 ms.
            if (now <= startTime + DateUtils.SECOND_IN_MILLIS * 30) {
                var connectingToWifiNetwork = false

                for (network in interactor.connectivityManager.allNetworks) {
                    val networkCapabilities = interactor.connectivityManager.getNetworkCapabilities(network)

                    if (networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) {
                        val currentSsid = interactor.wifiManager.connectionInfo.ssid

                        // WifiManager reports the SSID wrapped in quotes, so the target is quoted
                        // before comparing. A Wi-Fi transport on a different SSID counts as a
                        // connection to retry.
                        if (currentSsid != "\"${interactor.ssid}\"") {
                            Logger.log("Wifi : trying to connect to : $currentSsid", "WIFI")

                            connectingToWifiNetwork = true
                        }

                        // Only the first network with Wi-Fi transport is inspected.
                        break
                    }
                }

                if (connectingToWifiNetwork) {
                    Logger.log("Wifi : retry connecting to wifi", "WIFI")

                    interactor.enableConfiguredNetwork()
                } else {
                    interactor.scheduleCheck(startTime)
                }
            } else {
                Logger.log("Wifi : timeout reached", "WIFI")

                interactor.reset()
                interactor.listener?.onConnectionFailed()
            }
        }
    }
}
