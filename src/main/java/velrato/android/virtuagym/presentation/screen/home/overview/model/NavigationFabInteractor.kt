/*
 * Works out which shortcuts the navigation FAB offers for the current club and user. Each check
 * adds its item in NavigationItem's declared order, and every call returns a fresh list that can
 * be empty. All four lateinit fields must be set before the call.
 */
package velrato.android.virtuagym.presentation.screen.home.overview.model

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.model.club.feature.ClubFeatureOption
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNix
import velrato.android.features.zallafen.domain.model.pulse.ZallaFenPulse

class NavigationFabInteractor {
    lateinit var userDetails: UserDetails
    lateinit var clubFeatures: ClubFeatures
    lateinit var calmeNix: CalmeNix
    lateinit var zallaFenPulse: ZallaFenPulse

    fun getNavigationItemsAvailableForCurrentClub(): MutableList<NavigationItem> {
        val items = mutableListOf<NavigationItem>()
        // Schedule is left out for users with coaching features, even when the club enables it.
        if (clubFeatures.isScheduleEnabled() && !userDetails.hasCoachingFeatures()) items.add(NavigationItem.SCHEDULE)
        if (clubFeatures.isWorkoutsEnabled()) items.add(NavigationItem.WORKOUTS)
        if (clubFeatures.hasVideoWorkouts()) items.add(NavigationItem.VIDEO_WORKOUT)
        if (clubFeatures.hasActivities()) items.add(NavigationItem.ACTIVITIES)
        if (clubFeatures.isFeatureEnabled(ClubFeatureOption.PROGRESS_TRACKER)) items.add(NavigationItem.PROGRESS)
        if (clubFeatures.isNutritionEnabled()) items.add(NavigationItem.NUTRITION)
        if (clubFeatures.isFeatureEnabled(ClubFeatureOption.QR_CODES)) items.add(NavigationItem.QR_SCANNER)
        // One paired device is enough; for example, only the Pulse paired still adds CARDIO.
        if (calmeNix.isPaired() || zallaFenPulse.isPaired()) items.add(NavigationItem.CARDIO)
        return items
    }
}
