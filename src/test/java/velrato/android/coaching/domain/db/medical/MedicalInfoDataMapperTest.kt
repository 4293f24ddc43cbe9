/*
 * Checks that MedicalInfoDataMapper writes rows which MedicalInfoRepository then sorts into
 * updated, unsynced and deleted. The mapper writes and the repository reads back the same table.
 * Each write is blocked on, so the next step sees its result.
 */
package velrato.android.coaching.domain.db.medical

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfoMapper
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.Virtuagym

/** Saving and removing a member's medical info leaves each row where the next sync looks for it. */
// The table belongs to the coach flavour's database (R.bool.has_coaching_features), created here as that one does.
@RunWith(RobolectricTestRunner::class)
class MedicalInfoDataMapperTest {

    init { MedicalInfoTable().onCreate(ApplicationProvider.getApplicationContext<Virtuagym>().database.writableDatabase) }

    /**
     * The mappers are assigned by hand because nothing injects them in this test.
     */
    private val dataMapper = MedicalInfoDataMapper().also { it.mapper = MedicalInfoMapper() }
    private val repository = MedicalInfoRepository().also { it.mapper = MedicalInfoMapper() }

    /**
     * The second argument is the guid: a non-null guid stands for info that the server already
     * knows.
     */
    private fun info(guid: String?, type: String, value: String) = MedicalInfo(
        null, guid, 1L, 9L, 7L, type, value, Timestamp.fromMillis(1000L), Timestamp.fromMillis(1000L), null, false, false
    )

    @Test
    fun editsOfSyncedInfoAreUpdatedInPlaceAndSentAsUpdatesWhileDeletesOfLocalOnlyInfoVanish() = runBlocking {
        val synced = info("g-1", "allergies", "nuts")
        val local = info(null, "injuries", "knee")
        // toBlocking().value() waits for the write to finish before the test goes on.
        dataMapper.replace(synced).toBlocking().value()
        dataMapper.replace(local).toBlocking().value()
        // The first replace sets localId on the object itself; keeping it shows that the second
        // replace reuses the same row.
        val firstLocalId = synced.localId
        synced.value = "peanuts"
        dataMapper.replace(synced).toBlocking().value()

        // Only the info with a guid counts as updated, and the edit of the synced row wins over
        // its old value.
        assertEquals(listOf(firstLocalId to "peanuts"), repository.findUpdated().map { it.localId to it.value })
        // Info without a guid is reported as unsynced, not as updated.
        assertEquals(listOf("knee"), repository.findUnsynced().map { it.value })

        dataMapper.delete(synced).toBlocking().value()
        dataMapper.delete(local).toBlocking().value()

        // Deleting synced info leaves a row behind for the delete to be sent; the local-only row
        // is gone.
        assertEquals(listOf("g-1"), repository.findDeleted().map { it.guid })
        assertEquals(emptyList<MedicalInfo>(), repository.findUpdated() + repository.findUnsynced())
    }
}
