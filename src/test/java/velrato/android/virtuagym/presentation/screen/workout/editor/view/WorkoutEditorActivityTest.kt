/*
 * Exercises the workout editor on an AppRun seeded with two workouts, either creating one from the
 * workouts list or editing Ann Leg Day through its detail. Each test makes its changes, leaves
 * through the toolbar arrow and then checks the database. legDay resolves that workout's local id
 * inside the SQL.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.view

import android.content.DialogInterface
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.activity.browser.view.fab
import velrato.android.virtuagym.presentation.screen.workout.detail.view.WorkoutDetailActivity
import velrato.android.virtuagym.start.AppRun

/** The workout editor, reached from the FAB's workouts (a new one, or the synced "Ann Leg Day" through its detail's edit). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class WorkoutEditorActivityTest {

    private val run = AppRun("defs-editor", "defs-library")

    @After
    fun close() = run.close()

    private fun openNew() {
        run.logIn()
        run.fab("Workouts")
        run.menu("add")
    }

    private fun openLegDay() {
        run.logIn()
        run.fab("Workouts")
        run.clickText("Ann Leg Day")
        run.menu("menu_edit")
    }

    /** The toolbar's back arrow, which leaves the editor through its finish(). */
    private fun leave() = run.step { run.shown.findViewById<Toolbar>(run.id("toolbar")).children.first { it is ImageButton }.performClick() }

    /**
     * Every LEG in the text, case-sensitive, becomes a subquery for the local _id of the plan with
     * planid 301, so LEG must appear only as that placeholder.
     */
    private fun legDay(sql: String) = run.rows(sql.replace("LEG", "(select _id from plan where planid = 301)"))

    @Test
    fun aNewWorkoutNamedAndGivenTwoTickedActivitiesIsSavedWithThem() {
        openNew()
        run.type("workout_editor_name", "Upper body")
        run.click("button_add")
        // Rows 0 and 1 are the ticked activities, stored below as definitions 101 and 102.
        run.row("list", 0, "checkbox")
        run.row("list", 1, "checkbox")
        run.click("action_button")
        // The editor lists the two activities under the day.
        assertEquals(2, (run.view("workout_editor_list_activities") as RecyclerView).childCount)
        leave()

        // The overview opens the saved workout's detail.
        assertEquals(WorkoutDetailActivity::class.java, run.shown.javaClass)
        // single().single() demands exactly one undeleted plan of that name, and !! a non-null id.
        val plan = run.rows("select _id from plan where name = ? and deleted = 0", "Upper body").single().single()!!
        assertEquals(listOf(listOf("101"), listOf("102")), run.rows("select actdefid from actinst where plan_definition_local_id = ? order by actdefid", plan))
    }

    @Test
    fun leavingANewWorkoutWithoutActivitiesDeletesIt() {
        openNew()
        // Three plans: the two seeded workouts and the new empty one just stored.
        assertEquals(listOf(listOf("3")), run.rows("select count(*) from plan"))
        leave()

        assertEquals(listOf(listOf("Ann Leg Day"), listOf("Ann Push Day")), run.rows("select name from plan order by _id"))
    }

    @Test
    fun duplicatingTheDayFromTheDayMenuSavesItsActivitiesOnASecondDay() {
        openLegDay()
        run.click("overflow_menu")
        // Clicks the list position equal to DUPLICATE_DAY's ordinal, so the menu's order must
        // follow the enum's.
        run.step { (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, WorkoutEditorDayMenuOption.DUPLICATE_DAY.ordinal, 0) }
        leave()

        // timestamp is null keeps the workout's own day entries apart from planned ones; two
        // distinct day ids mean the copy landed on a second day.
        assertEquals(listOf(listOf("2")), legDay("select count(distinct dayid) from actinst where plan_definition_local_id = LEG and timestamp is null and deleted = 0"))
    }

    @Test
    fun pickingAnotherCoverImageSavesItAsTheWorkoutsThumbnail() {
        openLegDay()
        val images = run.view("workout_images_list") as RecyclerView
        // The thumbnail is read before the click, and !! requires item 1 to have one.
        val picked = (images.adapter as WorkoutEditorImagesAdapter).currentList[1].thumbnail!!
        run.row("workout_images_list", 1, "workout_image")
        leave()

        assertEquals(listOf(listOf(picked)), legDay("select thumbnail from plan where _id = LEG"))
    }
}
