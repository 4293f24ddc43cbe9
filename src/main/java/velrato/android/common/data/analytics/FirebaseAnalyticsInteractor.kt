package velrato.android.common.data.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.model.club.CoachMembership
import velrato.android.common.domain.model.club.feature.ClubFeatureOption
import velrato.android.common.domain.model.goal.GoalRetrieveInteractor
import velrato.android.common.injection.qualifier.Application
import velrato.android.logging.Logger
import javax.inject.Inject

/**
 * Log events and screen views to Firebase.
 */
class FirebaseAnalyticsInteractor @Inject constructor(@Application private val context: Context) {

    @Inject
    lateinit var userDetails: UserDetails
    @Inject
    lateinit var clubFeatures: ClubFeatures
    @Inject
    lateinit var goalRetrieveInteractor: GoalRetrieveInteractor

    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * Log an event to Firebase.
     * Extra details can optionally be added via additional parameters.
     */
    fun logEvent(event: AnalyticsEvent, parameters: Map<AnalyticsParameterEvent, String>?) {
        // A null map still sends the event, with no parameters, so logAction always produces an
        // event.
        if (parameters == null) {
            sendEvent(event, Bundle()) // Send an empty Bundle
            return
        }

        val bundle = Bundle()

        for (entry in parameters.entries) {
            val key = entry.key
            val value = entry.value
            // A key repeated via parameterName would overwrite the earlier value in the Bundle.
            bundle.putString(key.parameterName, value)
        }

        sendEvent(event, bundle)
    }

    /**
     * Every event is also written to the local log with its Bundle, for both actions and screen
     * views.
     */
    fun sendEvent(event: AnalyticsEvent, bundle: Bundle) {
        firebaseAnalytics.logEvent(event.technicalName, bundle)
        Logger.log("${event.technicalName} : $bundle", FirebaseAnalyticsInteractor::class.java.simpleName)
    }

    /**
     * Used when a [Map] needs to be handled manually
     */
    fun logScreenEvent(parameters: Map<AnalyticsParameterEvent, String>) {
        val bundle = Bundle()
        for (entry in parameters.entries) {
            bundle.putString(entry.key.parameterName, entry.value)
        }
        // Screen views are sent as one shared event with the screen name as a parameter, not as an
        // event per screen.
        sendEvent(AnalyticsEvent.SCREEN_EVENT, bundle)
    }

    /**
     * Used when an [AnalyticsEvent] does not require any parameters
     */
    fun logAction(actionEvent: AnalyticsEvent) = logEvent(actionEvent, null)

    fun logEvent(event: AnalyticsEvent) = logAction(event)

    /**
     * Used to easily be able to provide [AnalyticsParameterEvent]s to an action.
     * Parameters should always describe the action.
     */
    fun logActionWithParameters(actionEvent: AnalyticsEvent, parameters: AnalyticsParameterBuilder) = logEvent(actionEvent, parameters.parameters)

    /**
     * Used to track when a user views a certain screen
     */
    fun logScreen(screen: AnalyticsScreen) = logScreenEvent(
        AnalyticsParameterBuilder()
            .addParameter(AnalyticsParameterEvent.SCREEN_NAME, screen.screenName)
            .parameters
    )

    fun trackScreen(screen: AnalyticsScreen) = logScreen(screen)

    /**
     * Used to easily be able to provide [AnalyticsParameterEvent]s to the view of a screen
     */
    fun logScreenWithParameters(screen: AnalyticsScreen, builder: AnalyticsParameterBuilder) {
        // Adds SCREEN_NAME to the caller's builder in place, so the builder keeps that entry after
        // this call; reusing it for another screen overwrites the name.
        logScreenEvent(builder.addParameter(AnalyticsParameterEvent.SCREEN_NAME, screen.screenName).parameters)
    }

    fun logScreenView(screen: AnalyticsScreen, builder: AnalyticsParameterBuilder) = logScreenWithParameters(screen, builder)

    /**
     * Used to easily track when a user sync their data with another service
     */
    fun logSyncStarted(service: String) = logActionWithParameters(
        AnalyticsEvent.ACTION_SYNC_STARTED,
        AnalyticsParameterBuilder().addParameter(AnalyticsParameterEvent.METHOD, service)
    )

    /**
     * Used to easily be able to log a webview [AnalyticsScreen]
     */
    fun logWebPage(url: String) = logScreenWithParameters(
        AnalyticsScreen.WEB_PAGE,
        AnalyticsParameterBuilder().addParameter(AnalyticsParameterEvent.SOURCE, url)
    )

    /**
     * Set firebase analytics user properties
     */
    fun setUserProperties() {
        // Needs the injected fields set first; calling this before injection throws for an
        // uninitialized lateinit.
        firebaseAnalytics.setUserId(userDetails.localUserId.toString())
        firebaseAnalytics.setUserProperty("vg_app_id", context.packageName)
        firebaseAnalytics.setUserProperty("user_gender", userDetails.genderFromPrefs.initial)
        firebaseAnalytics.setUserProperty("user_age", userDetails.age.toString())
        // Boolean properties are sent as the strings "1" and "0", since user properties take
        // string values.
        firebaseAnalytics.setUserProperty("user_has_club", if (userDetails.hasClub()) "1" else "0")
        firebaseAnalytics.setUserProperty("user_is_pro", if (userDetails.isProMember()) "1" else "0")
        val difficulty = userDetails.selectedDifficulty
        // user_level is only set when an intake difficulty exists, so an earlier value is left as
        // it was when it is missing.
        if (difficulty != null) {
            firebaseAnalytics.setUserProperty("user_level", difficulty.technicalName)
        }
        // The fixed goal is only reported when the club does not use custom goals.
        if (!clubFeatures.isFeatureEnabled(ClubFeatureOption.CUSTOM_GOALS)) {
            val goal = goalRetrieveInteractor.getSelectedGoal()
            if (goal != null) {
                firebaseAnalytics.setUserProperty("user_vg_goal", goal.name)
            }
        }
        val isCoach = userDetails.coachClubIds.contains(VelratoAppBase.prefs.primaryClubId)
        // Reads the admin flag for the member's primary club.
        val isClubManager: Boolean = VelratoAppBase.prefs.hasClubInList(VelratoAppBase.prefs.primaryClubId, "profile.admin_clubs")
        val clubMemberId: String? = VelratoAppBase.prefs.getString("member.club_member_id", "")
        val externalMemberId: String? = VelratoAppBase.prefs.getString("member.external_member_id", "")

        firebaseAnalytics.setUserProperty("member_is_coach", if (isCoach) "1" else "0")
        firebaseAnalytics.setUserProperty("member_type", if (isCoach) "staff" else "client")
        firebaseAnalytics.setUserProperty("member_is_club_manager", if (isClubManager) "1" else "0")
        // Both ids default to an empty string, and empty ids are not sent.
        if (clubMemberId!!.isNotEmpty()) { // if the club member id is present, add it to the analytics
            firebaseAnalytics.setUserProperty("member_club_member_id", clubMemberId)
        }
        if (externalMemberId!!.isNotEmpty()) { // if the external ID is present, add it to the analytics
            firebaseAnalytics.setUserProperty("member_external_id", externalMemberId)
        }
        // Without a club, club_id is reported as "1" and the club name below as a fixed
        // placeholder, so such users are grouped under one value.
        val clubId = if (userDetails.hasClub()) "${VelratoAppBase.prefs.primaryClubId}" else "1"
        firebaseAnalytics.setUserProperty("club_id", clubId)
        val clubName = if (userDetails.hasClub()) VelratoAppBase.prefs.getString("primary_club.name", "") else "Example Fitness"
        firebaseAnalytics.setUserProperty("club_name", clubName)
        firebaseAnalytics.setUserProperty("club_is_freemium", if (clubFeatures.isFreemium) "1" else "0")
        // The tier falls back to the FREE type name when no tier is stored.
        if (userDetails.hasCoachingFeatures() && clubFeatures.isFreemium) {
            firebaseAnalytics.setUserProperty(
                "club_freemium_tier",
                VelratoAppBase.prefs.getString(
                    "primary_club.coach_app_membership_tier",
                    CoachMembership.Type.FREE.simpleName
                )
            )
        }
    }

}
