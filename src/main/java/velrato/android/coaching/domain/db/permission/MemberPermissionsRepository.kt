package velrato.android.coaching.domain.db.permission

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.memberpermission.MemberPermissionsOption
import javax.inject.Inject

class MemberPermissionsRepository @Inject constructor() {

    /** Whether the member holds [option] in the primary club, as last synced. */
    fun hasPermission(option: MemberPermissionsOption): Boolean =
        VelratoAppBase.prefs.getStringSet(MemberPermissionPrefsDataMapper.KEY)
            .contains(MemberPermissionPrefsDataMapper.entry(VelratoAppBase.prefs.primaryClubId, option.technicalName))
}
