/*
 * Clears stored club features. It deletes every club feature row from the database, then removes
 * every preference whose key starts with "feature.", so no cached feature value outlives the table
 * wipe.
 */
package velrato.android.common.domain.cleaner.task.club

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.common.domain.db.clubfeatures.ClubFeatureDataMapper
import velrato.android.common.domain.db.clubfeatures.operation.DeleteAllClubFeatures
import javax.inject.Inject

class ClubFeaturesCleanTask @Inject constructor() : RepoCleanTask() {
    @Inject
    lateinit var clubFeatureDataMapper: ClubFeatureDataMapper

    override suspend fun clean() {
        DeleteAllClubFeatures().execute()
        VelratoAppBase.prefs.removeKeysWithPrefix("feature.")
    }
}
