/*
 * Checks that ActivityEquipmentMapper pairs a comma-separated name list with a comma-separated key
 * list by position.
 */
package velrato.android.activity_core.domain.model.activitydefinition

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ActivityEquipmentMapperTest {

    @Test
    fun equipmentNamesPairWithTheirKeysByPositionAndAKeyWithoutNameShowsTheKey() {
        // The names have a space after the comma, yet the expected names are trimmed; the third
        // key has no name, so its key is used.
        val equipment = ActivityEquipmentMapper().map("Dumbbell, Mat", "dumbbell,mat,kettlebell")

        assertEquals(listOf(ActivityEquipment("dumbbell", "Dumbbell"), ActivityEquipment("mat", "Mat"),
            ActivityEquipment("kettlebell", "kettlebell")), equipment)
        // Without keys the result is empty, even when names are given.
        assertTrue(ActivityEquipmentMapper().map("Mat", null).isEmpty())
    }
}
