/*
 * Drives a SyncTask subclass through the real habits Retrofit interface against a MockWebServer
 * and checks the order of requests and the bookkeeping at the end of the sync. The in-memory
 * repository hands out one item without a guid, which is sent by POST, and one dirty item with a
 * guid, which is sent by PUT. The subclass then fetches remote pages and passes each page's meta
 * and timestamp back to the base class. The server answers strictly in queue order, so the four
 * enqueued replies must follow the order of the requests the sync makes.
 */
package velrato.android.common.domain.sync.movetolibrary

import android.app.Application
import android.content.Context
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.api.habit.client.HabitsApiClient
import velrato.android.common.domain.api.habit.requestbody.HabitPutRequestBody
import velrato.android.common.domain.api.habit.requestbody.HabitRequestBody
import velrato.android.common.domain.prefs.VelratoPrefs
import velrato.android.networking.factory.RetrofitFactory

/**
 * The order and paging rules of the syncable-object sync, run over the habits microservice API
 * against a local server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyncTaskTest {

    private val server = MockWebServer()

    class Item(val guid: String?) : SyncableObject()

    class MemoryRepository : SyncableObjectRepository<Item>() {
        // An item counts as unsynced while its guid is null, and as updated once it has a guid and
        // is dirty, so each query returns exactly one item.
        val items = mutableListOf(Item(null), Item("g1").also { it.isDirty = true })
        // Records the timestamp passed to clearBefore; it stays null if the sync never reaches its
        // end.
        var clearedBefore: Long? = null
        override suspend fun findUnsynced() = items.filter { it.guid == null }
        override suspend fun findUpdated() = items.filter { it.guid != null && it.isDirty }
        override fun clearBefore(timestamp: Long) {
            clearedBefore = timestamp
        }
    }

    class HabitLikeSync(private val api: HabitsApiClient, override val repository: MemoryRepository) : SyncTask<Item>() {
        override suspend fun getRemoteChanges(page: Int) {
            // Asking for 2 results per page means the 3 total results reported by the server need
            // a second request, which the base class makes with page 2.
            val body = api.getHabitsAsync(1, 2, repository.getLastSyncTimestamp(), page, 2).body()!!
            handleApiResults(body.meta, body.timestamp)
        }

        override suspend fun sendPostRequest(item: Item) {
            api.postHabitAsync(HabitRequestBody("water", 8f, "mo", 1, 1, 100), 1, 2)
        }

        override suspend fun sendPutRequest(item: Item) {
            api.putHabitAsync(HabitPutRequestBody(0, 1, 200), 1, 2, item.guid!!)
        }
    }

    /**
     * Every page reports 3 results at 2 per page. Each page carries its own timestamp, so the
     * stored value shows which page's timestamp was kept.
     */
    private fun page(page: Int, timestamp: Long) = MockResponse().setBody(
            """{"data":[],"meta":{"page":$page,"per_page":2,"total_results":3},"timestamp":$timestamp}""")

    @Before
    fun setUp() {
        server.start()
        val context: Context = RuntimeEnvironment.getApplication()
        VelratoAppBase.prefs = VelratoPrefs(context.getSharedPreferences("test", Context.MODE_PRIVATE), "key")
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun sendsLocalChangesFirstThenFetchesEveryPageAndOnlyAfterTheLastOneClearsAndStoresTheSyncTime() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"data":{"guid":"g2"}}"""))
        server.enqueue(MockResponse().setBody("""{"data":{"guid":"g1"}}"""))
        server.enqueue(page(1, 1700000000))
        server.enqueue(page(2, 1700000001))
        val api = Retrofit.Builder().baseUrl(server.url("/microservices/"))
                .addConverterFactory(RetrofitFactory.createLoggingMoshiConverterFactory()).build()
                .create(HabitsApiClient::class.java)
        val repository = MemoryRepository()

        HabitLikeSync(api, repository).sync()

        // Reads the four recorded requests in arrival order as method plus path. The since=0 in
        // both GETs is the repository's last sync time before this run.
        val requests = (1..4).map { server.takeRequest().let { r -> r.method + " " + r.path } }
        assertEquals(listOf(
                "POST /microservices/user/1/member/2/habit",
                "PUT /microservices/user/1/member/2/habit/g1",
                "GET /microservices/user/1/member/2/habit?since=0&page=1&per_page=2",
                "GET /microservices/user/1/member/2/habit?since=0&page=2&per_page=2"), requests)
        // Both values equal the second page's timestamp, 1700000001, not the first page's
        // 1700000000. So clearing and storing happen once, after the last page.
        assertEquals(1700000001L, repository.clearedBefore)
        assertEquals(1700000001L, repository.getLastSyncTimestamp())
    }
}
