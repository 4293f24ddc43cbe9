package velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.Processor
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import velrato.android.coaching.domain.db.medical.MedicalInfoDataMapper
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfoMapper
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.domain.sync.worker.CoachSelectedClientSyncWorker
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.screen.coach.CoachJobs
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.view.EditIntakeActivity
import velrato.android.virtuagym.presentation.screen.coach.client.detail.view.CoachClientDetailActivity
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.concurrent.CopyOnWriteArrayList

/** The coach build: its R.bool.has_coaching_features is true (this build's values say false). */
@Implements(ResourceRetriever::class)
class CoachBuildShadow {
    @RealObject lateinit var real: ResourceRetriever

    @Implementation
    fun getBoolean(resId: Int): Boolean = resId == R.bool.has_coaching_features || real.resources.getBoolean(resId)
}

// J96: the client's medical info and intake, as the sync stored them, show on the coaching tab's cards; the editors
// store the edits for the selected-client sync, which sends them in the coach build. The server's injury and disease values ("knee", "asthma") are none of
// the app's predefined ones and still show and stay.
@RunWith(RobolectricTestRunner::class)
class MedicalCardTest {

    private val server = MockWebServer()
    private val requests = CopyOnWriteArrayList<RecordedRequest>()

    @Before fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                val path = request.requestUrl!!.encodedPath
                return when {
                    path.endsWith("/coach/7/clients") -> MockResponse().setBody(
                        """{"status":{"results_remaining":0},"result":[{"member_id":9,"user_id":50,"club_id":7,"firstname":"Ann","lastname":"Lee","email":"Ann@club.example"}]}""")
                    request.method == "POST" && path.endsWith("/medical_info") -> MockResponse().setBody("""{"result":{"uuid":"g-9"}}""")
                    request.method == "GET" -> MockResponse().setBody("""{"result":[]}""")
                    else -> MockResponse().setBody("{}")
                }
            }
        }
        CoachJobs.start(server)
        // The coach's login stores the clubs the user coaches in.
        VelratoAppBase.prefs.putString("profile.coach_clubs", "|7|")
        // WorkManager's runtime that keeps queued work until the test starts it.
        val config = Configuration.Builder().setExecutor { it.run() }.setTaskExecutor { it.run() }.build()
        val tasks = WorkManagerTaskExecutor(config.taskExecutor)
        val db = WorkDatabase.create(CoachJobs.app, config.taskExecutor, true)
        WorkManagerImpl.setDelegate(WorkManagerImpl(CoachJobs.app, config, tasks, db, emptyList(), Processor(CoachJobs.app, config, tasks, db, emptyList())))
        CoachJobs.select(CoachJobs.insert(CoachJobs.client(9L, 50L, "Ann"))[0])
        val mapper = MedicalInfoDataMapper().also { it.mapper = MedicalInfoMapper() }
        listOf("injury" to "knee", "injury_extra_info" to "left knee, since May", "disease" to "asthma",
            "emergency_contact_name" to "Bo Lee", "emergency_phone_number" to "0612345678").forEachIndexed { i, (type, value) ->
            mapper.replace(MedicalInfo(null, "g-$i", 1L, 9L, 7L, type, value, Timestamp.fromMillis(1000L), Timestamp.fromMillis(1000L), null, false, false))
                .toBlocking().value()
        }
        CoachJobs.app.database.writableDatabase.execSQL("update medical_info set dirty = 0")
    }

    @After fun tearDown() {
        CoachJobs.stop(server)
        WorkManagerImpl.setDelegate(null)
    }

    /** The client's screen, whose coaching tab holds the cards. */
    private fun detail() = Robolectric.buildActivity(CoachClientDetailActivity::class.java).setup().visible().get().also { CoachJobs.settle() }

    /** The card's edit action opens [T], started here as the app starts it. */
    private fun <T : Activity> openEditor(detail: Activity, card: Int, type: Class<T>): T {
        detail.findViewById<View>(card).findViewById<View>(R.id.top_button).performClick()
        val next = shadowOf(detail).nextStartedActivity
        assertEquals(type.name, next.component!!.className)
        return Robolectric.buildActivity(type, next).setup().get().also { CoachJobs.settle() }
    }

    private fun chips(holder: ViewGroup) = (0 until holder.childCount).map { (holder.getChildAt(it) as TextView).text.toString() }

    @Test
    @Config(shadows = [CoachBuildShadow::class])
    fun storedMedicalInfoShowsAndEditsAreSentByTheSync() {
        val detail = detail()
        val card = detail.findViewById<View>(R.id.medical_card)
        assertEquals(listOf("knee"), chips(card.findViewById(R.id.chronic_disease_holder)))
        assertEquals("left knee, since May", card.findViewById<TextView>(R.id.chronic_disease_description).text.toString())
        assertEquals(listOf("asthma"), chips(card.findViewById(R.id.injuries_holder)))
        assertEquals("Bo Lee", card.findViewById<TextView>(R.id.emergency_contact_name).text.toString())
        assertEquals("0612345678", card.findViewById<TextView>(R.id.emergency_contact_phone).text.toString())

        val editor = openEditor(detail, R.id.medical_card, EditMedicalInfoActivity::class.java)
        assertEquals("knee", editor.findViewById<TextView>(R.id.injury_values).text.toString())
        assertEquals("asthma", editor.findViewById<TextView>(R.id.disease_values).text.toString())
        assertEquals("left knee, since May", editor.findViewById<EditText>(R.id.injuries).text.toString())
        editor.findViewById<EditText>(R.id.injuries).setText("right knee")
        editor.findViewById<EditText>(R.id.chronic_diseases).setText("mild")
        editor.findViewById<EditText>(R.id.emergency_contact_phone).setText("0687654321")
        shadowOf(editor).clickMenuItem(R.id.menu_save)
        CoachJobs.settle()

        assertTrue(editor.isFinishing)
        assertEquals(listOf(listOf("disease", "asthma", "0"), listOf("disease_extra_info", "mild", "1"),
            listOf("emergency_contact_name", "Bo Lee", "1"), listOf("emergency_phone_number", "0687654321", "1"),
            listOf("injury", "knee", "0"), listOf("injury_extra_info", "right knee", "1")),
            CoachJobs.query("select type, value, dirty from medical_info where deleted = 0 order by type"))

        // The selected-client sync that the client's screen queued runs.
        val workManager = WorkManager.getInstance(CoachJobs.app)
        val name = FitnessSyncWorkerType.COACH_SELECTED_CLIENT_SYNC.type.syncType.type
        val work = workManager.getWorkInfosForUniqueWork(name).get().single()
        assertTrue(work.tags.toString(), work.tags.contains(CoachSelectedClientSyncWorker::class.java.name))
        WorkManagerImpl.getInstance(CoachJobs.app).startWork(work.id.toString())
        val end = System.currentTimeMillis() + 30_000
        while (!workManager.getWorkInfoById(work.id).get().state.isFinished && System.currentTimeMillis() < end) CoachJobs.settle()

        val sent = requests.map { "${it.method} ${it.requestUrl!!.encodedPath} ${it.body.clone().readUtf8()}" }
        val put = sent.filter { it.startsWith("PUT") && it.contains("/member/9/medical_info/g-1 ") }
        assertTrue(sent.toString(), put.single().contains("\"value\":\"right knee\""))
        val post = sent.filter { it.startsWith("POST") && it.contains("/medical_info ") }
        assertTrue(sent.toString(), post.single().contains("\"value\":\"mild\""))
    }

    @Test
    fun intakeMainGoalIsChosenAndStoredForTheSync() {
        val editor = openEditor(detail(), R.id.intake_card, EditIntakeActivity::class.java)
        val goals = editor.findViewById<Spinner>(R.id.goal_spinner)
        assertEquals(editor.getString(R.string.none), goals.selectedItem)
        goals.setSelection(1)
        shadowOf(editor).clickMenuItem(R.id.menu_save)
        CoachJobs.settle()

        assertTrue(editor.isFinishing)
        assertEquals(listOf(listOf(editor.presenter.goalOptions[0].technicalValue, "1")),
            CoachJobs.query("select value, dirty from medical_info where type = 'main_goal'"))
    }
}
