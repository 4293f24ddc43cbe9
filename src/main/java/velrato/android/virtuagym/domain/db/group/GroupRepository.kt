/*
 * Repository for groups, with the group mapper supplied by injection.
 */
package velrato.android.virtuagym.domain.db.group

import velrato.android.common.data.db.Repository
import velrato.android.common.domain.model.group.Group
import velrato.android.common.domain.model.group.GroupMapper
import javax.inject.Inject

class GroupRepository @Inject constructor() : Repository<Group>() {
    /**
     * Being lateinit, reading it before injection throws.
     */
    @Inject
    lateinit var groupMapper: GroupMapper
}
