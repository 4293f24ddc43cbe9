/*
 * Extends the club preference mapper so that writing the coach-all-clients boolean can first clear
 * stored coach clients. Every other key goes straight to the parent.
 */
package velrato.android.virtuagym.domain.prefs

import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.prefs.ClubPrefsDataMapper
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.domain.cleaner.task.coach.CoachClientsCleanTask
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

import kotlinx.coroutines.runBlocking

class FitnessClubPrefsDataMapper @Inject constructor() : ClubPrefsDataMapper() {
    @Inject
    lateinit var coachClientsCleanTask: CoachClientsCleanTask

    @Inject
    lateinit var clubFeatures: ClubFeatures

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    override fun putBooleanPref(key: String, value: Boolean) {
        // Clean the stored coach clients when this feature flag changes value
        if (resourceRetriever.getBoolean(R.bool.has_coaching_features)
                && key == "feature.enable_coaches_coach_all_clients"
                && clubFeatures.isEnabled(key) != value) {
            // The clean runs before super.putBooleanPref, and runBlocking holds the calling thread
            // until it finishes, so the clients are cleared before the new value is handed on.
            runBlocking {
                coachClientsCleanTask.clean()
            }
        }
        // The flag above is stored here too, whether or not a clean ran.
        super.putBooleanPref(key, value)
    }
}
