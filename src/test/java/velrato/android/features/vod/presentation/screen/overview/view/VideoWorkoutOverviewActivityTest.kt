package velrato.android.features.vod.presentation.screen.overview.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import velrato.android.activity_core.domain.api.activitydefinition.jsonmodel.ActivityDefinitionJsonModel
import velrato.android.activity_core.domain.db.activitydefinition.operation.ReplaceAllActivityDefinitions
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutContentType
import velrato.android.features.vod.presentation.widget.videocollection.view.VideoWorkoutCollectionWidget
import velrato.android.virtuagym.pro.lasalle45.R

// J46: the club's stored video workouts show in one collection per category; the category filter narrows them.
@RunWith(RobolectricTestRunner::class)
class VideoWorkoutOverviewActivityTest {

    private fun video(id: Int, name: String, category: Int) = ActivityDefinitionJsonModel(JSONObject(
        """{"act_id":$id,"name":"$name","addable":1,"readonly":0,"deleted":0,"content_type":1,"activitytype":1,
           "difficulty":1,"def_duration":1200,"external_content_id":"${id}00","category":"$category"}"""))

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun showsStoredClubVideosByCategoryAndFiltersThem() {
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        runBlocking { ReplaceAllActivityDefinitions(listOf(video(101, "Spin Burn", 1), video(102, "Kettlebell Flow", 2))).execute() }
        val config = VideoWorkoutOverviewActivity.Config(VideoWorkoutContentType.CLUB_VIDEO, null, Timestamp.now(), true, false)
        val activity = Robolectric.buildActivity(VideoWorkoutOverviewActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), VideoWorkoutOverviewActivity::class.java).putExtra("extra_flow_data", config)).setup().get()
        val collections = activity.findViewById<LinearLayout>(R.id.collection_holder)
        idleUntil { collections.childCount == 2 }

        val shown = (0 until collections.childCount).map { collections.getChildAt(it) as VideoWorkoutCollectionWidget }
            .associate { it.findViewById<TextView>(R.id.content_title).text.toString() to it.items.map { item -> item.name } }
        assertEquals(mapOf("Cardio" to listOf("Spin Burn"), "Strength" to listOf("Kettlebell Flow")), shown)

        activity.findViewById<View>(R.id.category_filter_button).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val sheet = ShadowDialog.getLatestDialog()
        val options = sheet.findViewById<RecyclerView>(R.id.list)
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        options.layout(0, 0, 1080, 1920)
        (0 until options.childCount).map { options.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.name).text.toString() == "Strength" }
            .findViewById<CheckBox>(R.id.checkbox).performClick()
        sheet.findViewById<View>(R.id.positive_button).performClick()
        val list = activity.findViewById<RecyclerView>(R.id.filtered_list)
        idleUntil { (list.adapter as VideoWorkoutAdapter).currentList.isNotEmpty() }

        assertEquals(listOf("Kettlebell Flow"), (list.adapter as VideoWorkoutAdapter).currentList.map { it.name })
        assertEquals(View.VISIBLE, list.visibility)
    }
}
