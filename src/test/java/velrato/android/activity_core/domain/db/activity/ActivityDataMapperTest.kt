/*
 * Runs ActivityDataMapper and ActivityRepository against the app's database under Robolectric.
 * Both share one activity mapper taken from the app's own Dagger graph. The tests insert
 * activities and then read them back through the repository, or count rows in the actinst table
 * directly. They cover how sets round-trip, how removal depends on whether an activity has a
 * remote id, and which rows count as waiting for sync. Later steps use the localId that insertion
 * leaves on each object.
 */
package velrato.android.activity_core.domain.db.activity

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activity.set.StrengthSet
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.Velocity
import velrato.android.common.data.unit.VelocityUnit
import velrato.android.common.data.unit.Weight
import velrato.android.common.data.unit.WeightUnit
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.injection.CommonInjector
import velrato.android.ui.activity.injection.component.DaggerDatabaseOperationComponent
import velrato.android.virtuagym.Virtuagym
import java.util.concurrent.TimeUnit

/** Saving an activity with its sets, and removing it, through the app's own mappers on the app's database. */
@RunWith(RobolectricTestRunner::class)
class ActivityDataMapperTest {

    /**
     * The application is the app's own class, and its database is used directly for the raw row
     * counts.
     */
    private val app = ApplicationProvider.getApplicationContext<Virtuagym>()
    /**
     * Built from the application component, so writes go through the same mapping code the app
     * uses.
     */
    private val mapper = DaggerDatabaseOperationComponent.builder()
        .applicationComponent(CommonInjector.applicationComponent).build().activityMapper()
    /**
     * Writer and reader share one mapper instance, so what is written is read back the same way.
     */
    private val dataMapper = ActivityDataMapper().also { it.activityMapper = mapper }
    private val repository = ActivityRepository().also { it.activityMapper = mapper }

    /**
     * Only the remote id, set type and sets change between calls.
     */
    private fun activity(remoteId: Long?, setType: SetType, sets: List<StrengthSet>) = Activity(
        remoteId, null, 12L, 3L, null, 0, Duration(90, TimeUnit.SECONDS), true, 40, Velocity(0f, VelocityUnit.KMH),
        null, null, null, null, null, null, 1, Timestamp.fromMillis(1_000_000L), Timestamp.fromMillis(1_000_000L),
        sets, setType, null, null, null, null, false, null, null, null, true, false
    )

    /**
     * Counts rows with this local id that also match the extra clause. The default "1" matches any
     * row, so the result is 0 or 1 whatever the row's flags are.
     */
    private fun rowCount(localId: Long, where: String = "1") = app.database.readableDatabase
        .rawQuery("select count(*) from actinst where _id = ? and $where", arrayOf(localId.toString()))
        .use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun anActivityIsReadBackWithItsSetsWeightsRestsAndDirtyFlag() {
        val sets = listOf(
            StrengthSet(10, Weight(42.5f, WeightUnit.KG), SetType.REPS, 60),
            StrengthSet(8, Weight(45f, WeightUnit.KG), SetType.REPS, 90)
        )
        val timed = listOf(StrengthSet(30, Weight(0f, WeightUnit.KG), SetType.SECONDS, 15))
        val strength = activity(null, SetType.REPS, sets)
        val plank = activity(null, SetType.SECONDS, timed)
        // The reads below depend on this insert having filled in each object's localId.
        dataMapper.insertActivities(listOf(strength, plank)).toBlocking().value()

        val read = repository.findByLocalId(strength.localId!!).toBlocking().value()
        // Fractional weights such as 42.5 survive the round trip, and the sets keep their order.
        assertEquals(listOf(10 to 42.5f, 8 to 45f), read.strengthSets.map { it.reps to it.weight.value })
        // duration comes back as the rest given as the last StrengthSet argument, 60 and 90.
        assertEquals(listOf(60, 90), read.strengthSets.map { it.duration })
        // A newly inserted activity is read back as dirty.
        assertTrue(read.isDirty)
        val readPlank = repository.findByLocalId(plank.localId!!).toBlocking().value()
        // A timed set keeps its SECONDS type, its 30 and its rest of 15.
        assertEquals(listOf(Triple(30, SetType.SECONDS, 15)), readPlank.strengthSets.map { Triple(it.reps, it.setType, it.duration) })
    }

    @Test
    fun removingKeepsASyncedActivityFlaggedDeletedButDropsOneNeverSent() {
        val synced = activity(55L, SetType.REPS, emptyList())
        val local = activity(null, SetType.REPS, emptyList())
        dataMapper.insertActivities(listOf(synced, local)).toBlocking().value()

        // synced has remote id 55, while local has no remote id.
        dataMapper.removeActivity(synced).toBlocking().value()
        dataMapper.removeActivity(local).toBlocking().value()

        // The row with a remote id stays, flagged as deleted, while the one that was never sent is
        // removed entirely.
        assertEquals(1, rowCount(synced.localId!!, "${ActivityTable.DELETED} = 1"))
        assertEquals(0, rowCount(local.localId!!))
    }

    @Test
    fun onlyLoggedActivitiesWithUnsentChangesCountAsWaitingForTheSync() {
        // Each is excluded for one reason: clean is not dirty, template has no timestamp, and
        // removedBeforeSent is deleted.
        val clean = activity(60L, SetType.REPS, emptyList()).apply { isDirty = false }
        val template = activity(null, SetType.REPS, emptyList()).apply { timestamp = null }
        val removedBeforeSent = activity(null, SetType.REPS, emptyList()).apply { deleted = true }
        dataMapper.insertActivities(listOf(clean, template, removedBeforeSent)).toBlocking().value()
        // None of the three qualifies, so the query returns false.
        assertEquals(false, repository.hasActivitiesWithInstanceIds().toBlocking().value())

        // Marking clean dirty and updating its row is enough to turn the result true.
        clean.isDirty = true
        dataMapper.updateActivity(clean).toBlocking().value()
        assertEquals(true, repository.hasActivitiesWithInstanceIds().toBlocking().value())
    }
}
