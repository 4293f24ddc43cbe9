package velrato.android.virtuagym.presentation.screen.activity.browser.view

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.screen.equipmentfilter.view.FilterEquipmentBottomSheetFragment
import velrato.android.ui.activity.presentation.screen.activity.browser.filter.muscle.view.FilterMuscleGroupBottomSheetFragment
import velrato.android.virtuagym.presentation.screen.activity.ExerciseRows
import velrato.android.virtuagym.presentation.screen.activity.detail.view.ActivityDetailActivity
import velrato.android.virtuagym.pro.lasalle45.R

@RunWith(RobolectricTestRunner::class)
class ActivityBrowserActivityTest {

    @Before
    fun setUp() {
        ExerciseRows.logIn()
        ExerciseRows.insert(listOf(
            ExerciseRows.definition(12, "Squat", ""","equipment":"Barbell","equipment_keys":"barbell","musc_prim_keys":"legs_all""""),
            ExerciseRows.definition(13, "Push up", ""","musc_prim_keys":"chest_all""""),
            ExerciseRows.definition(14, "Bench press", ""","equipment":"Barbell","equipment_keys":"barbell","musc_prim_keys":"chest_all"""")
        ))
    }

    @After
    fun tearDown() = ExerciseRows.logOut()

    @Test
    fun theMuscleAndEquipmentFiltersNarrowTheListAndARowOpensItsDetail() {
        // as Navigator.openActivityBrowser starts it
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivityBrowserActivity::class.java)
            .putExtra(ActivityBrowserActivity.EXTRA_FLOW_CONFIG, ActivityFlowConfig.Builder().timestamp(Timestamp.now()).build())
            .putExtra(ActivityBrowserActivity.EXTRA_ENABLE_PREVIEW, true)
            .putExtra(ActivityBrowserActivity.EXTRA_ENABLE_FILTERS, true)
        val activity = Robolectric.buildActivity(ActivityBrowserActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        ExerciseRows.idleUntil { list.adapter!!.itemCount == 3 }
        assertEquals(3, list.adapter!!.itemCount)

        // a tap on the body map picks the muscle group under the finger (the placeholder map is all chest)
        activity.findViewById<View>(R.id.muscle_filter_button).performClick()
        lateinit var muscleSheet: FilterMuscleGroupBottomSheetFragment
        ExerciseRows.idleUntil {
            muscleSheet = activity.supportFragmentManager.fragments.filterIsInstance<FilterMuscleGroupBottomSheetFragment>().single()
            muscleSheet.requireView().findViewById<View>(R.id.touch).width > 0
        }
        val bodyMap = muscleSheet.requireView().findViewById<View>(R.id.touch)
        val now = SystemClock.uptimeMillis()
        bodyMap.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bodyMap.width / 2f, bodyMap.height / 2f, 0))
        ExerciseRows.idleUntil { list.adapter!!.itemCount == 2 }
        assertEquals(2, list.adapter!!.itemCount)

        activity.findViewById<View>(R.id.equipment_filter_button).performClick()
        lateinit var equipmentSheet: FilterEquipmentBottomSheetFragment
        ExerciseRows.idleUntil {
            equipmentSheet = activity.supportFragmentManager.fragments.filterIsInstance<FilterEquipmentBottomSheetFragment>().single()
            equipmentSheet.list.findViewHolderForAdapterPosition(0) != null
        }
        // "Barbell" comes first, "no equipment" last
        equipmentSheet.list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ExerciseRows.idleUntil { list.adapter!!.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null }
        assertEquals(1, list.adapter!!.itemCount)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(ActivityDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(14L, detail.getLongExtra("extra_activity_definition_remote_id", -1))
    }
}
