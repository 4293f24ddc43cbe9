/*
 * Injectable data mapper for notifications; it adds nothing to DataMapper.
 */
package velrato.android.virtuagym.domain.db.notification

import velrato.android.common.data.db.DataMapper
import javax.inject.Inject

class NotificationDataMapper @Inject constructor() : DataMapper()
