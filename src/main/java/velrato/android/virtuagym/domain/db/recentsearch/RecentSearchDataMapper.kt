/*
 * Injectable data mapper for recent searches, adding no members of its own.
 */
package velrato.android.virtuagym.domain.db.recentsearch

import velrato.android.common.data.db.DataMapper
import javax.inject.Inject

class RecentSearchDataMapper @Inject constructor() : DataMapper()
