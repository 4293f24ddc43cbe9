/*
 * Contract that DaggerDatabaseComponent implements: one UserDetails factory method and two methods
 * that fill dependencies into database operations.
 */
package velrato.android.common.injection.component

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.db.bodymetric.operation.InsertBodyMetrics
import velrato.android.common.domain.db.user.operation.InsertUser

interface DatabaseComponent {
    fun userDetails(): UserDetails
    fun inject(insertBodyMetrics: InsertBodyMetrics)
    fun inject(insertUser: InsertUser)
}
