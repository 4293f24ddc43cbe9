/*
 * Declares injection of dependencies into the operation that inserts video-on-demand videos.
 */
package velrato.android.features.vod.injection.component

import velrato.android.features.vod.domain.db.operation.InsertVideoOnDemandVideos

interface VideoWorkoutDatabaseOperationComponent {
    fun inject(operation: InsertVideoOnDemandVideos)
}
