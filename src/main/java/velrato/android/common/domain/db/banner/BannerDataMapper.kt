/*
 * Injectable DataMapper subclass that adds no members of its own.
 */
package velrato.android.common.domain.db.banner

import velrato.android.common.data.db.DataMapper
import javax.inject.Inject

class BannerDataMapper @Inject constructor() : DataMapper()
