/*
 * Lists one members-injection method per operation class. Each call fills the @Inject fields of an
 * object built with a plain constructor call, as the preloaders do with
 * ReplaceAllActivityDefinitions and InsertPlanDefinitions.
 */
package velrato.android.activity_core.injection.component

import velrato.android.activity_core.domain.db.activity.operation.CreatePlannedActivitiesForDay
import velrato.android.activity_core.domain.db.activity.operation.InsertActivities
import velrato.android.activity_core.domain.db.activity.operation.InsertActivitiesAction
import velrato.android.activity_core.domain.db.activitydefinition.operation.InsertActivityDefinitionsListTransaction
import velrato.android.activity_core.domain.db.activitydefinition.operation.ReplaceAllActivityDefinitions
import velrato.android.activity_core.domain.db.elralor.operation.InsertPlanDefinitions
import velrato.android.activity_core.domain.sync.elralor.send.SendAsNewPlanDefinitions

/** Injects the database operations and sync steps that build themselves outside the app's components. */
interface ActivityCoreDatabaseOperationComponent {
    /**
     * Overloads are picked by the argument's declared type, so each new operation class needs its
     * own method here.
     */
    fun inject(operation: CreatePlannedActivitiesForDay)
    fun inject(operation: InsertActivities)
    fun inject(action: InsertActivitiesAction)
    fun inject(operation: InsertActivityDefinitionsListTransaction)
    fun inject(operation: ReplaceAllActivityDefinitions)
    fun inject(operation: InsertPlanDefinitions)
    /**
     * This is the one sync step in the list; it is injected the same way as the database
     * operations.
     */
    fun inject(sendAsNewPlanDefinitions: SendAsNewPlanDefinitions)
}
