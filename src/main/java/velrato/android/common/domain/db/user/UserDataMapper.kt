/*
 * An injectable DataMapper for users that adds no members of its own.
 */
package velrato.android.common.domain.db.user

import velrato.android.common.data.db.DataMapper
import javax.inject.Inject

class UserDataMapper @Inject constructor() : DataMapper()
