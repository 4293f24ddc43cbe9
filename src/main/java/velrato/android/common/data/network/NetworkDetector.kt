/*
 * Tells whether the device has a connected network and can run a callback once when a network
 * comes up. Both calls read ConnectivityManager from the injected context, which must be set
 * before either call.
 */
package velrato.android.common.data.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import javax.inject.Inject

class NetworkDetector @Inject constructor() {

    @Inject
    lateinit var context: Context

    @Suppress("DEPRECATION")
    fun isConnected(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the info is null, which == true maps to false.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }

    /** Calls [onAvailable] once, the next time a network becomes available. */
    fun observeNetworkOnce(onAvailable: () -> Unit) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Unregistering before the callback keeps later network changes from calling
                // onAvailable again.
                connectivityManager.unregisterNetworkCallback(this)
                onAvailable()
            }
        })
    }
}
