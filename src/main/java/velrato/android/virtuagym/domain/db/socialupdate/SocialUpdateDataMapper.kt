/*
 * Injectable data mapper for social updates, adding no members to DataMapper.
 */
package velrato.android.virtuagym.domain.db.socialupdate

import velrato.android.common.data.db.DataMapper
import javax.inject.Inject

class SocialUpdateDataMapper @Inject constructor() : DataMapper()
