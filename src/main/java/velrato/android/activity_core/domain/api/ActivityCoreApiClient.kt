/*
 * Gives access to the activity, heart-rate session, plan instance and ElraLor API clients. All of
 * them are created from one Retrofit instance built by the injected MonolithRetrofitFactory.
 */
package velrato.android.activity_core.domain.api

import velrato.android.activity_core.domain.api.activity.client.ActivityApiClient
import velrato.android.activity_core.domain.api.activityheartratesession.client.ActivityHeartRateSessionApiClient
import velrato.android.activity_core.domain.api.elralor.client.ElraLorApiClient
import velrato.android.activity_core.domain.api.planinstance.client.PlanInstanceApiClient
import velrato.android.common.data.api.MonolithRetrofitFactory
import javax.inject.Inject

class ActivityCoreApiClient @Inject constructor() {

    /**
     * This field is injected after construction. Reading any API property before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var monolithRetrofitFactory: MonolithRetrofitFactory

    /**
     * The Retrofit instance is built on first use and then shared by all four API clients. Each
     * client is also created only once, when it is first read.
     */
    private val monolithRetroFit by lazy {
        monolithRetrofitFactory.buildRetrofit()
    }

    val heartRateApi: ActivityHeartRateSessionApiClient by lazy {
        monolithRetroFit.create(ActivityHeartRateSessionApiClient::class.java)
    }

    val elraLorApi: ElraLorApiClient by lazy {
        monolithRetroFit.create(ElraLorApiClient::class.java)
    }

    val planInstanceApi: PlanInstanceApiClient by lazy {
        monolithRetroFit.create(PlanInstanceApiClient::class.java)
    }

    val activityApi: ActivityApiClient by lazy {
        monolithRetroFit.create(ActivityApiClient::class.java)
    }

}
