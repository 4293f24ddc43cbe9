package velrato.android.virtuagym.presentation.screen.activity.instructions.view

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import velrato.android.virtuagym.presentation.screen.activity.ExerciseRows
import velrato.android.virtuagym.pro.lasalle45.R

@RunWith(RobolectricTestRunner::class)
class ActivityInstructionsActivityTest {

    @Before
    fun setUp() = ExerciseRows.logIn()

    @After
    fun tearDown() = ExerciseRows.logOut()

    @Test
    fun showsTheDefinitionsStepsNumberedInOrder() {
        val definition = ExerciseRows.model(ExerciseRows.definition(12, "Squat", ""","instructions":["Stand tall","Bend the knees"]"""))
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivityInstructionsActivity::class.java)
            .putExtra("extra_activity_definition", definition)
        val activity = Robolectric.buildActivity(ActivityInstructionsActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.instructions_list)
        ExerciseRows.idleUntil { list.adapter!!.itemCount == 2 }

        val steps = ExerciseRows.rowTexts(list, R.id.item_instruction)
        assertEquals(listOf("Stand tall", "Bend the knees"), steps)
    }
}
