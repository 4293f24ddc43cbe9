/*
 * A Repository of SocialUpdate that takes a SocialUpdateMapper through field injection.
 */
package velrato.android.common.domain.db.socialupdate

import velrato.android.common.data.db.Repository
import velrato.android.common.domain.model.socialupdate.SocialUpdate
import velrato.android.common.domain.model.socialupdate.SocialUpdateMapper
import javax.inject.Inject

class SocialUpdateRepository @Inject constructor() : Repository<SocialUpdate>() {

    @Inject
    lateinit var socialUpdateMapper: SocialUpdateMapper
}
