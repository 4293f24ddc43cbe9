/*
 * Holds the typed Retrofit interfaces for notifications, club events and device registration.
 */
package velrato.android.virtuagym.domain.api

import velrato.android.common.data.api.MonolithRetrofitFactory
import velrato.android.virtuagym.domain.api.clubevent.client.ClubEventApiClient
import velrato.android.virtuagym.domain.api.fcm.deviceregistration.client.DeviceRegistrationApiClient
import velrato.android.virtuagym.domain.api.notification.client.NotificationApiClient
import javax.inject.Inject

/** The app's own monolith APIs, each created on first use from one Retrofit instance. */
class FitnessApiClient @Inject constructor() {

    @Inject
    lateinit var monolithRetrofitFactory: MonolithRetrofitFactory

    /**
     * Built only when the first API property is read, so monolithRetrofitFactory must be injected
     * before then or the read throws; Kotlin's default lazy is synchronized, so concurrent first
     * reads build one Retrofit.
     */
    private val monolithRetrofit by lazy { monolithRetrofitFactory.buildRetrofit() }

    /**
     * Reading notificationApi and then clubEventApi builds the Retrofit once and creates two
     * separate proxies from it.
     */
    val notificationApi: NotificationApiClient by lazy { monolithRetrofit.create(NotificationApiClient::class.java) }

    val clubEventApi: ClubEventApiClient by lazy { monolithRetrofit.create(ClubEventApiClient::class.java) }

    val deviceRegistrationApi: DeviceRegistrationApiClient by lazy { monolithRetrofit.create(DeviceRegistrationApiClient::class.java) }
}
