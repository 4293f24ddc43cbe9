/*
 * Turns a location-permission request and a device location-settings check into a single Boolean
 * result. enableLocation returns a Single that asks for fine and coarse location when subscribed.
 * A refusal emits false. A grant leads to a settings check through Play services, where success
 * emits true and failure emits false. The pending subscriber sits in a field that the
 * settings-task listeners read when they fire.
 */
package velrato.android.virtuagym.data.location

import android.app.Activity

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest

import velrato.android.common.presentation.permission.PermissionRequester

import javax.inject.Inject

import rx.Single
import rx.SingleSubscriber
import rx.subscriptions.CompositeSubscription

class LocationSettingsController
@Inject constructor() {

    @Inject
    lateinit var activity: Activity
    @Inject
    lateinit var permissionRequester: PermissionRequester
    @Inject
    lateinit var locationSettingsBus: LocationSettingsBus

    // Nothing runs until the Single is subscribed, and each subscription issues its own permission
    // request.
    fun enableLocation() = Single.create<Boolean> { subscriber: SingleSubscriber<in Boolean> ->
        permissionRequester.requestPermissions(
                arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION),
                { permissionResult ->
                    if (permissionResult.isGranted()) {
                        onLocationPermissionGranted(subscriber)
                    } else {
                        subscriber.onSuccess(false)
                    }
                })
    }

    private fun onLocationPermissionGranted(subscriber: SingleSubscriber<in Boolean>) {
        // The listeners read this field when they fire, so a second call made before the task
        // completes replaces the subscriber they report to.
        this.subscriber = subscriber
        val locationRequest = LocationRequest.create().apply {
            setWaitForAccurateLocation(true)
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            // The 3000 ms interval and 1000 ms fastest interval only describe the needed settings,
            // since this request is passed to the settings check and not used for updates.
            interval = 3000L
            fastestInterval = 1000L
        }

        val builder = LocationSettingsRequest.Builder().apply {
            addLocationRequest(locationRequest)
            setAlwaysShow(true)
        }

        val client = LocationServices.getSettingsClient(activity)
        val task = client.checkLocationSettings(builder.build())

        task.addOnSuccessListener { this.subscriber?.onSuccess(true) }
        task.addOnFailureListener { this.subscriber?.onSuccess(false) }
    }

    var subscriber: SingleSubscriber<in Boolean>? = null
    val subscriptions = CompositeSubscription()
}
