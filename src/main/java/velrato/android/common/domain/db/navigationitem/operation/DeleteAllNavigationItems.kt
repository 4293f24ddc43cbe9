/*
 * Empties the navigation_item table, because a null where clause matches every row.
 */
package velrato.android.common.domain.db.navigationitem.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

class DeleteAllNavigationItems : AsyncDatabaseTransaction() {

    override fun executeTransaction() = database.delete("navigation_item", null, null)
}
