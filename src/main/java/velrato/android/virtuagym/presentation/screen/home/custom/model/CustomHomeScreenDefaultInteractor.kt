/*
 * Gives the default home screen two things: a snapshot of the club's feature switches and a way to
 * build tiles with a local icon. Features reads every switch once in its constructor, so a
 * snapshot does not follow later changes in ClubFeatures.
 */
package velrato.android.virtuagym.presentation.screen.home.custom.model

import android.content.Context
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.domain.model.club.feature.ClubFeatureOption
import velrato.android.common.domain.model.club.ClubFeatures

/** The home screen of a club without its own: fixed tiles for the features the club has. */
class CustomHomeScreenDefaultInteractor {
    lateinit var primaryColor: PrimaryColor
    lateinit var clubFeatures: ClubFeatures
    lateinit var userDetails: UserDetails
    lateinit var context: Context
    lateinit var clubBannerWidgetRetrieveInteractor: ClubBannerWidgetRetrieveInteractor

    /**
     * Builds a new snapshot on each call, so callers see the values current at that call.
     */
    fun features() = Features(clubFeatures)

    /**
     * The label is resolved from the string resource through context, which must be set first. The
     * icon resource and the link pass through unchanged.
     */
    fun createItem(titleRes: Int, iconRes: Int, deeplink: String) =
        CustomHomeScreenTileItem(label = context.getString(titleRes), deeplink = deeplink, localIconResId = iconRes)

    class Features(f: ClubFeatures) {
        val isActivitiesEnabled = f.hasActivities()
        val isWorkoutsEnabled = f.isWorkoutsEnabled()
        val isScheduleEnabled = f.isScheduleEnabled()
        val isClubInfoHidden = f.isClubDetailsRestricted
        val isProgressEnabled = f.isBodyMetricsEnabled
        val isChallengesEnabled = f.isChallengesEnabled
        val isScannerEnabled = f.isFeatureEnabled(ClubFeatureOption.QR_CODES)
    }
}
