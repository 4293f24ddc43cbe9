/*
 * Deletes every row of custom_home_screen_settings, since the where clause is null.
 */
package velrato.android.common.domain.db.customhomescreensettings.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

class DeleteAllCustomHomeScreenSettings : AsyncDatabaseTransaction() {

    override fun executeTransaction() = database.delete("custom_home_screen_settings", null, null)
}
