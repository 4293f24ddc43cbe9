/*
 * Connects the device to a given SSID, taking one of two paths by API level. Below Q it enables
 * location and turns Wi-Fi on. It then writes or updates a saved WifiConfiguration with the
 * highest priority and enables it. Next it polls every 250 ms through ConnectionCheckTask, which
 * calls back into isConnectedToSsid, enableConfiguredNetwork, scheduleCheck and reset. On Q and
 * above it adds a network suggestion and waits for the post-connection broadcast. The target SSID,
 * key, connecting flag, matched network and pending check are shared state, and outcomes go to the
 * Listener.
 */
package velrato.android.virtuagym.data.wifi

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import android.os.Handler

import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.logging.Logger
import velrato.android.virtuagym.data.location.LocationSettingsController

import java.util.Collections

import javax.inject.Inject

import rx.subscriptions.CompositeSubscription

/**
 * Every dependency is field-injected, so none may be used before injection has run.
 */
class WifiConnectInteractor @Inject constructor() {
    @Inject
    lateinit var context: Context

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    @Inject
    lateinit var locationSettingsController: LocationSettingsController

    /**
     * onConnected receives the matched Network on the pre-Q path and null when it comes from the Q
     * suggestion broadcast.
     */
    interface Listener {
        fun onEnabling()
        fun onConfiguring()
        fun onUnsupportedVersion()
        fun onWifiDisabled()
        fun onConnected(network: Network?)
        fun onConnectionFailed()
        fun onSuggestionAdded()
    }

    /**
     * Built only to carry the addNetworkSuggestions status into Logger.logException. It is not
     * thrown here.
     */
    class NetworksSuggestionException(override val message: String) : Throwable(message)

    var listener: Listener? = null
    /**
     * Holds the single ConnectionCheckTask. It is created only while null, so reposts reuse the
     * task's original startTime until reset clears it.
     */
    private var checkRunnable: Runnable? = null

    /**
     * Held unquoted. Comparisons against values from WifiManager add the surrounding quotes.
     */
    var ssid = ""
    private var hiddenSsid = false
    private var wpaKey = ""

    /**
     * Set when the configuration step starts and cleared by reset. While it is true and the SSID
     * is unchanged, connect neither resets nor starts another location and configuration pass.
     */
    private var connecting = false
    /**
     * Set by isConnectedToSsid on a match and read by onConnectionSuccess.
     */
    private var connectedNetwork: Network? = null
    /**
     * Kept so the next Q-path connect can unregister the earlier receiver.
     */
    private var suggestionReceiver: BroadcastReceiver? = null

    /**
     * Holds the location-enable subscription, which reset clears.
     */
    private val subscriptions = CompositeSubscription()

    /**
     * Returns true only when Wi-Fi is enabled and the first network with Wi-Fi transport reports
     * the quoted target. For example, ssid Gym matches a reported "Gym". That first Wi-Fi network
     * decides the result either way. The SSID comes from connectionInfo, not from the Network
     * object.
     */
    fun isConnectedToSsid(): Boolean {
        Logger.log("Wifi : -----------------------", "WIFI")

        if (wifiManager.isWifiEnabled) {
            for (network in connectivityManager.allNetworks) {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(network)

                if (networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) {
                    val currentSsid = wifiManager.connectionInfo.ssid

                    Logger.log("Wifi : ssid : $currentSsid", "WIFI")

                    if (currentSsid == "\"$ssid\"") {
                        connectedNetwork = network

                        return true
                    } else {
                        Logger.log("Wifi : connected to different network", "WIFI")

                        return false
                    }
                }
            }
        }

        Logger.log("Wifi : no active wifi connection", "WIFI")

        return false
    }

    fun onConnectionSuccess() {
        Logger.log("Wifi : CONNECTION SUCCESSFUL!", "WIFI")

        // Reports before reset, because reset clears the connectedNetwork that the callback
        // receives.
        listener?.onConnected(connectedNetwork!!)
        reset()
    }

    /**
     * Drops the location subscription and any queued check, and clears the connecting flag and
     * matched network. It leaves ssid, the key, the listener, pendingRunnable and the suggestion
     * receiver as they are.
     */
    fun reset() {
        subscriptions.clear()

        checkRunnable?.let {
            scheduleHandler.removeCallbacks(it)

            checkRunnable = null
        }

        connecting = false
        connectedNetwork = null
    }

    /**
     * Runs the configuration step. A no-argument Handler binds to the Looper of the thread
     * constructing this object.
     */
    private var handler: Handler = Handler()

    @Inject
    lateinit var wifiManager: WifiManager

    @Inject
    lateinit var connectivityManager: ConnectivityManager

    /**
     * Keeps the latest configuration step so a repeated onLocationEnabled can remove a copy that
     * has not run yet.
     */
    private var pendingRunnable: Runnable = Runnable {}

    fun connect(ssid: String, wpaKey: String, hiddenSsid: Boolean, listener: Listener) {
        // The new ssid is compared with the previous one before the fields are assigned, so the
        // check below sees a change of network.
        val ssidChanged = ssid != this.ssid
        this.ssid = ssid
        this.hiddenSsid = hiddenSsid
        this.wpaKey = wpaKey
        this.listener = listener

        val sdkVersion = Build.VERSION.SDK_INT

        if (sdkVersion < Build.VERSION_CODES.Q) {
            // A connection already in progress for the same SSID is left running. In every other
            // case, earlier state is cleared first.
            if (!connecting || ssidChanged) {
                reset()
            }

            if (isConnectedToSsid()) {
                onConnectionSuccess()
            } else if (!connecting) {
                subscriptions.clear()

                Logger.log("Wifi : enabling location", "WIFI")

                subscriptions.add(
                    locationSettingsController.enableLocation()
                        .subscribeOnSuccess {
                            // Compared with true, so both false and null lead to failure.
                            if (it == true) {
                                Logger.log("Wifi : enabling location successful", "WIFI")
                                onLocationEnabled()
                            } else {
                                Logger.log("Wifi : enabling location failed", "WIFI")
                                listener.onConnectionFailed()
                            }
                        }
                )
            }
        } else if (sdkVersion >= Build.VERSION_CODES.Q) {
            // Unlike the pre-Q path, Wi-Fi is not switched on here. A disabled radio is reported
            // and the call ends.
            if (!wifiManager.isWifiEnabled) {
                listener.onWifiDisabled()

                return
            }

            // Requiring app interaction makes the platform send
            // ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION to this app once it connects to the
            // suggestion. The receiver below waits for that broadcast.
            val suggestion = WifiNetworkSuggestion.Builder()
                .setIsHiddenSsid(hiddenSsid)
                .setSsid(ssid)
                .setWpa2Passphrase(wpaKey)
                .setIsAppInteractionRequired(true)
                .build()

            val suggestionResult = wifiManager.addNetworkSuggestions(listOf(suggestion))

            // The status code from addNetworkSuggestions is logged as an exception so it reaches
            // the error log. The flow goes on only if the suggestion was added or already present.
            Logger.logException(NetworksSuggestionException("WifiManager addNetworkSuggestions result: $suggestionResult"))

            if (suggestionResult != WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS &&
                suggestionResult != WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_DUPLICATE) {
                listener.onConnectionFailed()

                return
            }

            listener.onSuggestionAdded()

            val intentFilter = IntentFilter(WifiManager.ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION)

            val broadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    val action = intent.action

                    // Besides rechecking the action, this returns on a null action, because
                    // Kotlin's nullable equals gives false for a null receiver against a non-null
                    // string.
                    if (!action.equals(WifiManager.ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION, false)) return

                    // Reads the interactor's current listener field, so a listener set by a later
                    // connect call gets the callback.
                    this@WifiConnectInteractor.listener?.onConnected(null)
                }
            }

            // A new receiver is registered on every connect call on Q and above. The one from the
            // previous call is unregistered first.
            suggestionReceiver?.let { context.unregisterReceiver(it) }
            suggestionReceiver = broadcastReceiver
            context.registerReceiver(broadcastReceiver, intentFilter)
        } else {
            listener.onUnsupportedVersion()
        }
    }

    private fun onLocationEnabled() {
        Logger.log("Wifi : enabling wifi", "WIFI")
        // Wi-Fi is switched on before configuring, using the legacy setter.
        wifiManager.isWifiEnabled = true

        handler.removeCallbacks(pendingRunnable)

        pendingRunnable = Runnable {
            // Set first, so a connect call for the same SSID made after this point skips reset and
            // a second pass.
            connecting = true

            listener?.onConfiguring()

            Logger.log("Wifi : update wifi network config", "WIFI")

            // Looked up before building the new entry, so a saved entry for this SSID is updated
            // in place rather than duplicated.
            val configuration = findConfiguration()
            val config = WifiConfiguration()

            config.SSID = "\"${this.ssid}\""
            config.status = WifiConfiguration.Status.DISABLED

            // Starts at 0, so with no saved networks the new entry gets priority 1. Saved
            // priorities of 3 and 7 give 8.
            var highestPriority = 0

            for (savedNetwork in wifiManager.configuredNetworks.orEmpty()) {
                val priority = savedNetwork.priority

                if (priority > highestPriority) {
                    highestPriority = priority
                }
            }

            var newPriority = highestPriority + 1

            if (newPriority >= 999999) {
                // Renumber all configurations from 0 upwards, keeping their priority order
                val list = wifiManager.configuredNetworks
                Collections.sort(
                    list
                ) { o1: WifiConfiguration, o2: WifiConfiguration ->
                    (o1.priority
                        - o2.priority)
                }

                // Renumbering ends at size minus one, so the new entry sits above all others. For
                // example, three saved networks become 0, 1 and 2, and the new entry gets 3.
                newPriority = list.size

                if (newPriority > 0) {
                    for (i in 0 until newPriority) {
                        val wifiConfig = list[i]

                        wifiConfig.priority = i

                        wifiManager.updateNetwork(wifiConfig)
                    }
                }
            }

            config.priority = newPriority
            config.hiddenSSID = hiddenSsid

            // Every allowed-set is cleared first, so only the bits set below apply.
            config.allowedProtocols.clear()
            config.allowedKeyManagement.clear()
            config.allowedPairwiseCiphers.clear()
            config.allowedGroupCiphers.clear()
            config.allowedAuthAlgorithms.clear()

            // An empty key configures an open network with no key management.
            if (wpaKey.isNotEmpty()) {
                // The passphrase is quoted, which is the form WifiConfiguration uses for an ASCII
                // pre-shared key.
                config.preSharedKey = "\"${this.wpaKey}\""

                config.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
                config.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
                config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
                config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            } else {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            }

            if (configuration == null) {
                wifiManager.addNetwork(config)
            } else {
                // Copying the saved networkId makes updateNetwork overwrite that entry instead of
                // creating one.
                config.networkId = configuration.networkId
                wifiManager.updateNetwork(config)
            }

            // Looks the entry up again by SSID. If neither add nor update left one, this reports
            // failure.
            enableConfiguredNetwork()
        }
        handler.post(pendingRunnable)
    }

    @SuppressLint("MissingPermission")
    fun enableConfiguredNetwork() {
        val configuration = findConfiguration()

        if (configuration != null) {
            Logger.log("Wifi : enable network ${configuration.SSID}", "WIFI")
            wifiManager.disconnect()

            wifiManager.enableNetwork(configuration.networkId, true)

            Logger.log("Wifi : start interval check for connection", "WIFI")
            // The current time is used only when no check task exists yet. An existing task keeps
            // its startTime, so retries do not extend the 30-second window.
            scheduleCheck(System.currentTimeMillis())
        } else {
            Logger.log("Wifi : no config found", "WIFI")

            listener?.onConnectionFailed()
            reset()
        }
    }

    /**
     * Posts the check task to run 250 ms later. The startTime argument matters only when the task
     * is being created.
     */
    fun scheduleCheck(startTime: Long) {
        if (checkRunnable == null) {
            checkRunnable = ConnectionCheckTask(this, startTime)
        }

        checkRunnable?.let {
            scheduleHandler.postDelayed(it, 250)
        }
    }

    /**
     * A separate handler for polling, so reset can remove queued checks without touching the
     * configuration step posted on handler.
     */
    private val scheduleHandler: Handler = Handler()

    @SuppressLint("MissingPermission")
    fun findConfiguration(): WifiConfiguration? {
        wifiManager.configuredNetworks?.let { configurations ->
            for (configuration in configurations) {
                if (configuration.SSID != null && (configuration.SSID == ssid || configuration.SSID == "\"$ssid\"")) {
                    return configuration
                }
            }
        }

        return null
    }

    companion object
}
