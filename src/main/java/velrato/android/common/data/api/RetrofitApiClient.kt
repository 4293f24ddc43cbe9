/*
 * Exposes Retrofit service proxies for the app's API interfaces, spread across two Retrofit
 * instances that injected factories build. Habits and training sessions go through the
 * microservices instance, and every other interface goes through the monolith instance. Both
 * Retrofit instances and each proxy are created lazily on first read and then reused for the life
 * of this object. The two factory fields must therefore be injected before any API property is
 * touched.
 */
package velrato.android.common.data.api

import velrato.android.common.domain.api.achievementdefinition.client.AchievementDefinitionApiClient
import velrato.android.common.domain.api.achievementinstance.client.AchievementInstanceApiClient
import velrato.android.common.domain.api.bodymetric.client.BodyMetricApiClient
import velrato.android.common.domain.api.bodymetricdefinition.client.BodyMetricDefinitionApiClient
import velrato.android.common.domain.api.challenge.client.ChallengeApiClient
import velrato.android.common.domain.api.clubsearch.client.ClubSearchApiClient
import velrato.android.common.domain.api.clubservices.client.ClubServicesApiClient
import velrato.android.common.domain.api.foodplan.client.FoodPlanApiClient
import velrato.android.common.domain.api.groupmember.client.GroupApiClient
import velrato.android.common.domain.api.habit.client.HabitsApiClient
import velrato.android.common.domain.api.healthstatus.ApiServerStatusApiClient
import velrato.android.common.domain.api.mapping.client.MappingApiClient
import velrato.android.common.domain.api.message.client.MessageApiClient
import velrato.android.common.domain.api.report.client.ReportApiClient
import velrato.android.common.domain.api.schedule.client.ScheduleApiClient
import velrato.android.common.domain.api.trainingsession.client.TrainingSessionApiClient
import javax.inject.Inject

class RetrofitApiClient @Inject constructor() {

    /**
     * These are field-injected and read only inside the lazy blocks below. Reading any API
     * property before injection fails with an uninitialized lateinit error.
     */
    @Inject lateinit var microservicesRetrofitFactory: MicroservicesRetrofitFactory
    @Inject lateinit var monolithRetrofitFactory: MonolithRetrofitFactory

    /**
     * This is built at most once, on the first read of either microservice-backed property.
     * Kotlin's default lazy is synchronized, so concurrent first reads still get a single
     * instance.
     */
    private val microServicesRetrofit by lazy {
        microservicesRetrofitFactory.buildRetrofit()
    }

    private val monolithRetroFit by lazy {
        monolithRetrofitFactory.buildRetrofit()
    }

    /**
     * Retrofit's create returns a proxy implementing the interface, and the lazy delegate keeps
     * that one proxy instead of building a new one per read.
     */
    val habitsApi by lazy {
        microServicesRetrofit.create(HabitsApiClient::class.java)
    }

    val trainingSessionsApi by lazy {
        microServicesRetrofit.create(TrainingSessionApiClient::class.java)
    }

    /**
     * From here on, each proxy is bound to the monolith Retrofit, so its base URL and client setup
     * come from MonolithRetrofitFactory rather than the microservices factory.
     */
    val challengesApi by lazy { monolithRetroFit.create(ChallengeApiClient::class.java) }

    val groupApi by lazy { monolithRetroFit.create(GroupApiClient::class.java) }

    val messageApi by lazy { monolithRetroFit.create(MessageApiClient::class.java) }

    val mappingApi by lazy { monolithRetroFit.create(MappingApiClient::class.java) }

    val clubSearchApi by lazy { monolithRetroFit.create(ClubSearchApiClient::class.java) }

    val clubServicesApi by lazy { monolithRetroFit.create(ClubServicesApiClient::class.java) }

    val reportApi by lazy { monolithRetroFit.create(ReportApiClient::class.java) }

    val scheduleApi by lazy { monolithRetroFit.create(ScheduleApiClient::class.java) }

    val bodyMetricApi by lazy { monolithRetroFit.create(BodyMetricApiClient::class.java) }

    val bodyMetricDefinitionApi by lazy { monolithRetroFit.create(BodyMetricDefinitionApiClient::class.java) }

    val apiServerStatus by lazy { monolithRetroFit.create(ApiServerStatusApiClient::class.java) }

    val achievementDefinitionApiClient by lazy { monolithRetroFit.create(AchievementDefinitionApiClient::class.java) }

    val achievementInstanceApiClient by lazy { monolithRetroFit.create(AchievementInstanceApiClient::class.java) }

    val foodPlanApi by lazy { monolithRetroFit.create(FoodPlanApiClient::class.java) }
}
