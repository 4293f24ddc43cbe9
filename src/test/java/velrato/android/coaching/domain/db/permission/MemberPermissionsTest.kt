/*
 * Checks that a member permission counts only for the club it was granted in, and that each save
 * replaces the stored list. Permissions are written through MemberPermissionPrefsDataMapper and
 * read through MemberPermissionsRepository. Both get no prefs object, so the test installs its
 * prefs as VelratoAppBase.prefs first.
 */
package velrato.android.coaching.domain.db.permission

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.memberpermission.MemberPermission
import velrato.android.common.domain.model.memberpermission.MemberPermissionsOption
import velrato.android.common.domain.prefs.VelratoPrefs

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MemberPermissionsTest {

    private val prefs = VelratoPrefs(
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("VirtuaGym.prefs", Context.MODE_PRIVATE), "key"
    ).also { VelratoAppBase.prefs = it }

    @Test
    fun aPermissionCountsOnlyInTheClubThatGrantedItUntilTheNextSyncReplacesIt() {
        // Club 7 is the club that permissions are checked against.
        prefs.putLong("profile.primary_club", 7L)
        // EDIT_MEMBER is granted in club 7 and CREATE_MEMBER only in club 9.
        MemberPermissionPrefsDataMapper().savePermissions(listOf(
            MemberPermission(42L, 7L, MemberPermissionsOption.EDIT_MEMBER.technicalName),
            MemberPermission(42L, 9L, MemberPermissionsOption.CREATE_MEMBER.technicalName)
        ))
        val repository = MemberPermissionsRepository()

        assertTrue(repository.hasPermission(MemberPermissionsOption.EDIT_MEMBER))
        // CREATE_MEMBER exists, but only for club 9, so it does not count in club 7.
        assertFalse(repository.hasPermission(MemberPermissionsOption.CREATE_MEMBER))

        MemberPermissionPrefsDataMapper().savePermissions(emptyList())
        // The repository was created before this save and still sees it, so it reads the stored
        // list on each call.
        assertFalse(repository.hasPermission(MemberPermissionsOption.EDIT_MEMBER))
    }
}
