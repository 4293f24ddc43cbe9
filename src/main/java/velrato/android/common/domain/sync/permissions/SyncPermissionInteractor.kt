/*
 * Decides whether the current user may sync or access certain data by combining whether they are a
 * coach client with which club features are enabled. Both fields are field-injected after
 * construction, so calling any method before injection throws for the uninitialised lateinit
 * property.
 */
package velrato.android.common.domain.sync.permissions

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.model.club.feature.ClubFeatureOption
import javax.inject.Inject

class SyncPermissionInteractor @Inject constructor() {
    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var clubFeatures: ClubFeatures

    fun isProgressTrackerSyncAllowed(): Boolean {
        // Users who are not coach clients always get true; coach clients need the progress tracker
        // club feature.
        return !userDetails.isCoachClient || clubFeatures.isFeatureEnabled(ClubFeatureOption.PROGRESS_TRACKER)
    }

    /** Like the progress tracker: coach clients need the nutrition club feature. */
    fun hasAccessToFoodPlans(): Boolean {
        return !userDetails.isCoachClient || clubFeatures.isFeatureEnabled(ClubFeatureOption.NUTRITION)
    }

    fun isFitnessClubSyncAllowed(): Boolean {
        // Only coach clients without coaching features are restricted here: they need at least one
        // club enabling "amount_of_fitness_clubs". Everyone else gets true.
        if (userDetails.isCoachClient && !userDetails.hasCoachingFeatures()) {
            val hasFitnessClubs = clubFeatures
                .isFeatureEnabledByAtLeastOneClub("amount_of_fitness_clubs")
            return hasFitnessClubs
        }

        return true
    }
}
