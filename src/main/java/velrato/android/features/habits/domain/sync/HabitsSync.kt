/*
 * Keeps habits in step between the local store and a remote habits API as a SyncTask. The init
 * block builds the repository, mapper, API client and user details by hand from the application
 * component, even though the fields carry @Inject. getRemoteChanges pulls one page of habits
 * changed since the last sync timestamp, replaces them locally, then hands the paging metadata to
 * the base class. sendPostRequest and sendPutRequest each push one habit: they clear its dirty
 * flag on success and delete it locally on a 4XX reply. Exceptions are logged and swallowed, so no
 * call here throws to the caller.
 */
package velrato.android.features.habits.domain.sync

import velrato.android.common.data.api.ActAsOtherAccountProvider
import velrato.android.common.data.api.AppInformationProvider
import velrato.android.common.data.api.CertificateTransparencyProvider
import velrato.android.common.data.api.MicroservicesRetrofitFactory
import velrato.android.common.data.api.MonolithRetrofitFactory
import velrato.android.common.data.api.RetrofitApiClient
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.habit.requestbody.HabitPutRequestBody
import velrato.android.common.domain.api.habit.requestbody.HabitRequestBody
import velrato.android.common.domain.api.habit.response.HabitPostResponse
import velrato.android.common.domain.sync.movetolibrary.SyncTask
import velrato.android.common.domain.sync.movetolibrary.SyncableObjectRepository
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.screen.devsettings.model.DevSettingsModel
import velrato.android.features.habits.domain.db.habit.HabitDataMapper
import velrato.android.features.habits.domain.db.habit.HabitMapper
import velrato.android.features.habits.domain.db.habit.HabitRepository
import velrato.android.features.habits.domain.db.habit.operation.DeleteHabit
import velrato.android.features.habits.domain.db.habit.operation.ReplaceHabits
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.injection.component.DaggerHabitDatabaseOperationComponent
import velrato.android.logging.Logger
import velrato.android.networking.api.extension.has4XXError
import retrofit2.Response
import javax.inject.Inject

class HabitsSync : SyncTask<Habit>() {

    @Inject
    internal lateinit var habitRepository: HabitRepository

    @Inject
    internal lateinit var habitDataMapper: HabitDataMapper

    @Inject
    internal lateinit var apiClient: RetrofitApiClient

    @Inject
    internal lateinit var userDetails: UserDetails

    /**
     * CommonInjector.applicationComponent must already be set before a HabitsSync is built,
     * because every dependency is derived from it here. Each Retrofit factory gets its own
     * CertificateTransparencyProvider and AppInformationProvider instance.
     */
    init {
        val applicationComponent = CommonInjector.applicationComponent
        val habitDatabaseOperationComponent = DaggerHabitDatabaseOperationComponent.builder()
            .applicationComponent(applicationComponent)
            .build()

        habitRepository = HabitRepository().apply {
            userDetails = habitDatabaseOperationComponent.userDetails()
        }
        habitDataMapper = HabitDataMapper()
        apiClient = RetrofitApiClient().apply {
            microservicesRetrofitFactory = MicroservicesRetrofitFactory().apply {
                userDetails = habitDatabaseOperationComponent.userDetails()
                context = applicationComponent.getContext()
                userCredentialsProvider = habitDatabaseOperationComponent.userCredentialsProvider()
                certificateTransparencyProvider = CertificateTransparencyProvider()
                appInformationProvider = AppInformationProvider()
                runBeforeEachApiRequest = habitDatabaseOperationComponent.runBeforeEachApiRequest()
            }
            monolithRetrofitFactory = MonolithRetrofitFactory().apply {
                platformUrl = applicationComponent.getPlatformUrl()
                userCredentialsProvider = habitDatabaseOperationComponent.userCredentialsProvider()
                actAsOtherAccountProvider = ActAsOtherAccountProvider().apply {
                    resourceRetriever = applicationComponent.getResourceRetriever()
                    devSettingsModel = DevSettingsModel()
                }
                certificateTransparencyProvider = CertificateTransparencyProvider()
                appInformationProvider = AppInformationProvider()
                runBeforeEachApiRequest = habitDatabaseOperationComponent.runBeforeEachApiRequest()
                context = applicationComponent.getContext()
            }
        }
        userDetails = habitDatabaseOperationComponent.userDetails()
    }

    override suspend fun getRemoteChanges(page: Int) {
        try {
            // The arguments are the user id with its fallback, the active user id as a Long, the
            // last sync timestamp, the requested page and a page size of 200.
            val response = apiClient.habitsApi.getHabitsAsync(getUserId(), userDetails.activeUserId.toLong(), habitRepository.getLastSyncTimestamp(), page, 200)
            // A failed response returns silently, touching neither local habits nor the sync
            // metadata.
            if (!response.isSuccessful) return

            // An empty body throws here, and the catch below logs it.
            val body = response.body()!!
            val habits = HabitMapper.fromJsonModels(body.data)

            // Local habits are replaced before handleApiResults runs, so the meta and timestamp
            // are only passed on once the page is stored.
            ReplaceHabits(habits).execute()

            handleApiResults(body.meta, body.timestamp)
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    override val repository: SyncableObjectRepository<Habit>
        get() = habitRepository

    /**
     * Only a 4XX reply deletes the habit. Server errors and other failures leave it as it is.
     */
    suspend fun handleErrorResponse(response: Response<HabitPostResponse>, habit: Habit) {
        // A client error from the server removes the habit locally
        if (response.has4XXError()) {
            DeleteHabit(habit).execute()
        }
    }

    fun getUserId(): Long {
        val userId = userDetails.prefsUserId

        // A stored id of 0 is sent as 1; for example, 0 becomes 1 while 42 stays 42.
        return if (userId == 0L) 1 else userId
    }

    override suspend fun sendPostRequest(item: Habit) {
        try {
            // The enabled flag is encoded as 1 or 0, the fifth argument is fixed at 1, and the
            // creation time is sent in seconds.
            val body = HabitRequestBody(item.typeTechnicalValue, item.dailyGoal, item.preferredDaysTechnicalString, if (item.enabled) 1 else 0, 1, item.created.seconds)

            val response = apiClient.habitsApi.postHabitAsync(body, getUserId(), userDetails.activeUserId.toLong())

            if (response.isSuccessful) {
                // The server guid saved as remoteId is what sendPutRequest later passes to
                // identify this habit. Both changes are written through habitDataMapper.update.
                item.isDirty = false
                item.remoteId = response.body()!!.data.guid
                habitDataMapper.update(mutableListOf(item))
            } else {
                handleErrorResponse(response, item)
            }
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    override suspend fun sendPutRequest(item: Habit) {
        try {
            // Only the enabled flag, a constant 1 and the modification time in seconds are sent.
            // Other edits to the habit are not part of this body.
            val body = HabitPutRequestBody(if (item.enabled) 1 else 0, 1, item.modified.seconds)

            // A habit with no remoteId throws here, and the catch below logs it.
            val response = apiClient.habitsApi.putHabitAsync(body, getUserId(), userDetails.activeUserId.toLong(), item.remoteId!!)

            if (response.isSuccessful) {
                item.isDirty = false
                habitDataMapper.update(mutableListOf(item))
            } else {
                handleErrorResponse(response, item)
            }
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    /**
     * Always returns true, so this task never reports itself as disabled.
     */
    override fun isEnabled(): Boolean {
        return true
    }
}
