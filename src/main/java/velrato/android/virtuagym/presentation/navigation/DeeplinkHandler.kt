/*
 * Routes incoming links to screens or actions. handleDeepLink splits links by scheme. http(s)
 * links go to handleUrl. Any other link is treated as an in-app path: it needs full access and is
 * dispatched through ordered prefix checks under "/fitness" to the injected Navigator,
 * FoodAppNavigator, ExternalActionHandler or the shared DeeplinkBus subjects. handleUrl chooses an
 * in-app group screen, an in-app web page, a custom tab or the external browser by host and query
 * flags. The workout and portalgroup branches query a repository and pass the result to
 * DeeplinkResultAction instead of navigating directly.
 */
package velrato.android.virtuagym.presentation.navigation

import android.content.Context
import android.net.Uri
import velrato.android.activity_core.domain.db.elralor.ElraLorRepository
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.rxjava.OnErrorLogException
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.db.club.ClubRepository
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.presentation.navigation.ExternalActionHandler
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutContentType
import velrato.android.features.vod.presentation.screen.overview.view.VideoWorkoutOverviewActivity
import velrato.android.logging.Logger
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.ScheduleFilterModel
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItem
import velrato.android.virtuagym.pro.lasalle45.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import rx.functions.Actions

class DeeplinkHandler @Inject constructor() {
    /**
     * All dependencies are field-injected after construction; calling a method before injection
     * throws UninitializedPropertyAccessException on first use of an unset field.
     */
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var foodAppNavigator: FoodAppNavigator
    @Inject lateinit var externalActionHandler: ExternalActionHandler
    @Inject lateinit var context: Context
    @Inject lateinit var deeplinkBus: DeeplinkBus
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var clubRepository: ClubRepository

    /**
     * Shared by the on-demand and club video branches; only the content type differs, and the
     * screen opens at the current timestamp.
     */
    fun openVideoWorkoutOverview(contentType: VideoWorkoutContentType) {
        navigator.openVideoWorkoutOverview(VideoWorkoutOverviewActivity.Config(contentType, null, Timestamp.now(), true, false))
    }

    /**
     * overrideTitle only matters for web links, which forward it to handleUrl; app paths ignore
     * it.
     */
    fun handleDeepLink(uri: Uri, overrideTitle: String? = null) {
        Logger.debug("handleDeepLink: $uri", null)
        val deepLinkPath = uri.path

        // if the user lacks FULL ACCESS then block the deeplink
        if (!uri.toString().startsWith("http://") && !uri.toString().startsWith("https://")) {
            // Only non-web links reach here. Web links skip this access check, and handleUrl
            // applies its own check for the portal host only.
            if (userDetails.hasFullAccess) {
                // A null, empty or non-/fitness path is dropped with no navigation. The branches
                // below test prefixes in order, so a longer prefix such as
                // "/fitness/app/appaudio/virtual_cycling" must stay above a shorter one such as
                // "/fitness/app", or it would never be reached.
                if (deepLinkPath.isNullOrEmpty() || !deepLinkPath.startsWith("/fitness")) {
                    return
                }

                if (deepLinkPath.startsWith("/fitness/progresstracker")) {
                    var progressScreenToLoad: String? = uri.lastPathSegment
                    // A last segment equal to "progresstracker" means no sub-screen was given;
                    // otherwise it names the detail, e.g. "/fitness/progresstracker/weight" opens
                    // detail "weight".
                    if (progressScreenToLoad != "progresstracker") {
                        navigator.navigateToProgressDetail((progressScreenToLoad!!))
                    } else {
                        navigator.navigateToProgressOverview()
                    }
                } else if (deepLinkPath.startsWith("/fitness/workout")) {
                    val paramsList = uri.lastPathSegment
                    try {
                        // The repository is built and injected by hand, then the plan is looked up
                        // by the numeric last segment; DeeplinkResultAction handles the result and
                        // errors are only logged. A non-numeric segment throws before the lookup
                        // and falls back to the workout overview.
                        ElraLorRepository().apply {
                            Injector.applicationComponent().injectElraLorRepository(this)
                            findByPlanId(paramsList!!.toLong()).subscribe(DeeplinkResultAction(this@DeeplinkHandler, 0), OnErrorLogException())
                        }
                    } catch (numberExc: NumberFormatException) {
                        navigator.openWorkoutOverview(Timestamp.now(), null)
                    }
                } else if (deepLinkPath.startsWith("/fitness/writepost")) {
                    navigator.openCytaLix()
                } else if (deepLinkPath.startsWith("/fitness/group")) {
                    val groupId = uri.lastPathSegment
                    try {
                        // A numeric segment opens that group; a non-numeric tail, including
                        // "group" itself, opens the overview.
                        val groupIdInt = groupId!!.toInt()
                        navigator.openGroupDetail(groupIdInt)
                    } catch (numberExc: NumberFormatException) {
                        navigator.openGroupOverview()
                    }
                } else if (deepLinkPath.startsWith("/fitness/challenge")) {
                    val challengeId = uri.lastPathSegment
                    try {
                        // Parsed as Int before widening to Long, so an id beyond Int range also
                        // lands in the overview fallback.
                        val challengeIdInt = challengeId!!.toInt()
                        navigator.openChallengeDetail(challengeIdInt.toLong())
                    } catch (numberExc: NumberFormatException) {
                        navigator.openChallengeOverview(null)
                    }
                } else if (deepLinkPath.startsWith("/fitness/user")) {
                    // When user profiles are disabled the link does nothing. A non-numeric tail,
                    // as in plain "/fitness/user", opens the active user's own profile.
                    if (!clubFeatures.userProfilesDisabled()) {
                        var userIdInt: Int
                        try {
                            val userId = uri.lastPathSegment
                            userIdInt = userId!!.toInt()
                            navigator.openUserProfile(userIdInt)
                        } catch (numberExc: NumberFormatException) {
                            navigator.openUserProfile(navigator.userDetails.activeUserId)
                        }
                    }
                } else if (deepLinkPath.startsWith("/fitness/becomepro")) {
                    navigator.navigateToPro(null)
                } else if (deepLinkPath.startsWith("/fitness/activity/today")) {
                    navigator.navigateToTrainingDay(Timestamp.now(), false)
                } else if (deepLinkPath.startsWith("/fitness/activity/search")) {
                    // The "q" parameter may be null and is passed through as the search text.
                    val query = uri.getQueryParameter("q")
                    val builder = ActivityFlowConfig.Builder()
                    builder.timestamp(Timestamp.now())
                    builder.fromDeepLink = true
                    navigator.openActivityBrowser(builder.build(), query)
                } else if (deepLinkPath.startsWith("/fitness/activity/date")) {
                    val date = uri.lastPathSegment
                    val format = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                    var trainingDay = Date()
                    try {
                        // Expects a yyyy-MM-dd segment; on ParseException the error is logged and
                        // trainingDay keeps the current date, so a malformed link still opens
                        // today.
                        trainingDay = format.parse(date!!)!!
                    } catch (e: ParseException) {
                        Logger.log(e)
                    }

                    navigator.navigateToTrainingDay(Timestamp.fromMillis(trainingDay.time), false)
                } else if (deepLinkPath.startsWith("/fitness/club/calvoria")) {
                    // The stored preference decides whether the club finder opens, with a resource
                    // boolean as the default when unset.
                    val enableClubPicker = VelratoAppBase.prefs.getBoolean("feature.enable_club_picker", context.resources.getBoolean(R.bool.feature_enable_club_calvoria_default))
                    if (enableClubPicker) {
                        if (deepLinkPath.contains("service")) {
                            // The last segment is a comma-separated list with optional spaces
                            // around commas, e.g. "yoga , spin" becomes ["yoga", "spin"].
                            val serviceTitles = ArrayList<String>(uri.lastPathSegment!!.split(Regex("\\s*,\\s*")).toTypedArray().toList())
                            navigator.openClubFinder(serviceTitles)
                        } else
                            navigator.openClubFinder(ArrayList())
                    }
                } else if (deepLinkPath.startsWith("/fitness/club/openinghours")) {
                    navigator.openNewClubDetail()
                } else if (deepLinkPath.startsWith("/fitness/club/portalgroup")) {
                    // Looks up the user's club and lets DeeplinkResultAction act on it; failures
                    // are only logged.
                    clubRepository.getClubById(userDetails.clubId)
                            .subscribe(DeeplinkResultAction(this, 1), OnErrorLogException())
                } else if (deepLinkPath.startsWith("/fitness/club/schedule")) {
                    val scheduledEventId = uri.lastPathSegment
                    // A last segment of "schedule" means no event id, so the raw query string
                    // builds the filter. Otherwise the segment is parsed as a Long event id; any
                    // failure is logged with the primary club id and the schedule opens without
                    // scheduleIds set.
                    if (scheduledEventId != "schedule") {
                        val filterModel = ScheduleFilterModel(null)
                        try {
                            filterModel.scheduleIds = listOf(scheduledEventId!!.toLong())
                        } catch (e: Throwable) {
                            Logger.log("Can't parse deeplink in club : " + VelratoAppBase.prefs.primaryClubId + " : " + uri)
                        }
                        navigator.openScheduleForCurrentClub(filterModel, Timestamp.now())
                    } else {
                        navigator.openScheduleForCurrentClub(ScheduleFilterModel(uri.query), Timestamp.now())
                    }
                } else if (deepLinkPath.startsWith("/fitness/club/appointment_schedule")) {
                    navigator.openWebPageInMemberArea(R.string.appointment_schedule, "web-view/schedule")
                } else if (deepLinkPath.startsWith("/fitness/club/barcode")) {
                    navigator.openCheckInBarcodes()
                } else if (deepLinkPath.startsWith("/fitness/club/qrcheckin")) {
                    // Set by substring, so "/fitness/club/qrcheckin/club_member_id" turns it on.
                    val useClubMemberId = deepLinkPath.contains("club_member_id")
                    // Missing, empty or non-numeric "size" values give 100: "?size=250" yields
                    // 250, "?size=big" yields 100.
                    val qrCodeSize = if (uri.getQueryParameter("size") != null && uri.getQueryParameter("size")!!.isNotEmpty()) {
                        try {
                            uri.getQueryParameter("size")!!.toInt()
                        } catch (e: NumberFormatException) {
                            100
                        }
                    } else {
                        100
                    }
                    navigator.openQrCodeGenerator(useClubMemberId, qrCodeSize)
                } else if (deepLinkPath.startsWith("/fitness/club")) {
                    val scheduledEventId = uri.lastPathSegment
                    // Reached only by club paths not matched above. A last segment of "club" opens
                    // club details, a path containing "schedule" opens an event, and anything else
                    // does nothing.
                    if (scheduledEventId == "club") {
                        navigator.openNewClubDetail()
                    } else if (deepLinkPath.contains("schedule")) {
                        var clubId = userDetails.clubId
                        val deepLinkSegments = uri.pathSegments
                        var nextIsClubId = false
                        // The segment right after "club" becomes the club id when numeric, else
                        // the user's club stays. For "/fitness/club/5/schedule/99" the segments
                        // are fitness, club, 5, schedule, 99, so clubId becomes 5 and event "99"
                        // opens.
                        for (deepLinkSegment in deepLinkSegments) {
                            try {
                                if (nextIsClubId) {
                                    clubId = deepLinkSegment.toLong()
                                }
                            } catch (numberEx: NumberFormatException) {
                            }
                            nextIsClubId = deepLinkSegment == "club"
                        }
                        navigator.openScheduleEventDetail(scheduledEventId!!, clubId)

                    }
                } else if (deepLinkPath.startsWith("/fitness/app/food")) {
                    foodAppNavigator.switchToFoodApp()
                } else if (deepLinkPath.startsWith("/fitness/app/appaudio/virtual_cycling")) {
                    // The subject lives in the companion, so subscribers on any DeeplinkBus
                    // instance receive this null item.
                    deeplinkBus.let { DeeplinkBus.virtualCyclingSubject.onNext(null) }
                } else if (deepLinkPath.startsWith("/fitness/app/appaudio")) {
                    externalActionHandler.openApp("com.myeentertainment.appaudio")
                } else if (deepLinkPath.startsWith("/fitness/app")) {
                    // Any other "/fitness/app/..." path names the package to launch in its last
                    // segment.
                    val packageName = uri.lastPathSegment
                    externalActionHandler.openApp(packageName!!)
                } else if (deepLinkPath.startsWith("/fitness/calendar/month")) {
                    // The month path passes true to navigateToTrainingDay; the plain calendar path
                    // passes false.
                    navigator.navigateToTrainingDay(Timestamp.now(), true)
                } else if (deepLinkPath.startsWith("/fitness/calendar")) {
                    navigator.navigateToTrainingDay(Timestamp.now(), false)
                } else if (deepLinkPath.startsWith("/fitness/myservices")) {
                    val serviceSku = uri.lastPathSegment
                    // A last segment of "myservices" means no SKU was given, so null is passed.
                    if (serviceSku != "myservices") {
                        navigator.openUserServices(serviceSku)
                    } else {
                        navigator.openUserServices(null)
                    }
                } else if (deepLinkPath.startsWith("/fitness/mydevices")) {
                    navigator.openConnectionOverview()
                } else if (deepLinkPath.startsWith("/fitness/qrscanner")) {
                    navigator.openQrCapture(Timestamp.now())
                } else if (deepLinkPath.startsWith("/fitness/message")) {
                    val messageId = uri.lastPathSegment
                    try {
                        // A non-numeric message id is only logged; no screen opens.
                        val messageIdInt = messageId!!.toInt()
                        navigator.openStreamItemDetail(StreamItem.Type.MESSAGE, messageIdInt)
                    } catch (numberExc: NumberFormatException) {
                        Logger.log(numberExc)
                    }
                } else if (deepLinkPath.startsWith("/fitness/achievement")) {
                    val achievementId = uri.lastPathSegment
                    try {
                        // A non-numeric id is logged and achievement 0 is opened instead.
                        navigator.openAchievement(achievementId!!.toInt().toLong())
                    } catch (e: NumberFormatException) {
                        Logger.log(e)
                        navigator.openAchievement(0)
                    }
                } else if (deepLinkPath.startsWith("/fitness/meraki/wifi")) {
                    deeplinkBus.let { DeeplinkBus.merakiWifiSubject.onNext(null) }
                } else if (deepLinkPath.startsWith("/fitness/settings")) {
                    navigator.openSettings()
                } else if (deepLinkPath.startsWith("/fitness/fitness-on-demand")) {
                    openVideoWorkoutOverview(VideoWorkoutContentType.VOD_VIDEO)
                } else if (deepLinkPath.startsWith("/fitness/video-workouts")) {
                    openVideoWorkoutOverview(VideoWorkoutContentType.CLUB_VIDEO)
                } else if (deepLinkPath.startsWith("/fitness/solranix")) {
                    navigator.openCoachOverview()
                }
            } else {
                navigator.openCoachingOrCmaAccess(context.getString(R.string.login_required_message), true)
            }
        } else {
            handleUrl(uri.toString(), overrideTitle)
        }
    }

    /**
     * The title is overrideTitle unless it is null or empty, else the generic website string.
     * Portal-host links need full access and stay in the app. Mindvibe links open by URL with a
     * fixed title. Other hosts go external, to a custom tab or to an in-app page, depending on
     * query flags.
     */
    fun handleUrl(url: String, overrideTitle: String?) {
        val uri = Uri.parse(url)
        val webPageTitle = if (overrideTitle.isNullOrEmpty())
            context.getString(R.string.website)
        else overrideTitle.toString()
        // Host matching uses contains, so any host with "fitnessportal.example" as a substring
        // counts.
        if (uri.host!!.contains("fitnessportal.example")) {
            // The users lacked the FULL ACCESS mode
            if (!userDetails.hasFullAccess) {
                navigator.openCoachingOrCmaAccess(context.getString(R.string.login_required_message), true)
                return
            }
            val path: String = uri.path!!
            if (path.contains("/groupid/")) {
                // Deeplink path: "/groupid/[existing group id]"
                // In this case, load in app content, not external website
                val deeplinkPathComponents = path.split("/groupid/")
                // The tail after "/groupid/" is reparsed and only its first segment is used:
                // "/a/groupid/42/members" gives "42/members", then "42", so group 42 opens. An
                // empty tail gives "", which fails toInt.
                val groupIdUri = Uri.parse(deeplinkPathComponents[1])
                try {
                    // Check if group id is an integer
                    val groupIdPath = groupIdUri.pathSegments.firstOrNull().orEmpty()
                    val groupId = groupIdPath.toInt()
                    navigator.openGroupDetail(groupId)
                } catch (e: NumberFormatException) {
                    // If group id is not an integer, go to group overview
                    navigator.openGroupOverview()
                }
            } else {
                // Other portal paths open as in-app web pages by path, titled with the website
                // string rather than overrideTitle.
                navigator.openWebPageForPath(path, context.getString(R.string.website))
            }
        } else if (uri.host!!.contains("mindvibe.net")) {
            navigator.openUrlOrWebPage(url, "Mindvibe")
        } else {
            val openOutsideApp = uri.getQueryParameter("open_outside_app")
            val openChromeTab = uri.getQueryParameter("open_chrome_tab")
            if (openOutsideApp != null &&
                    (openOutsideApp == "1" || openOutsideApp == "true") || url.startsWith("http://")) {
                externalActionHandler.openWebUrl(url)
            } else if (openChromeTab != null && (openChromeTab == "1" || openChromeTab == "true")) {
                externalActionHandler.openCustomTab(url)
            } else {
                navigator.openWebPage(url, webPageTitle)
            }
        }
    }

    companion object {
        /**
         * Matched by prefix, so sub-paths such as "/fitness/group/7" also count. handleDeepLink
         * never reads this list, so a new branch there needs an entry here before
         * isSupportedLinkScheme accepts its links.
         */
        val deeplinkPaths = listOf(
                "/fitness/achievement",
                "/fitness/activity/date",
                "/fitness/activity/today",
                "/fitness/activity/search",
                "/fitness/app",
                "/fitness/app/food",
                "/fitness/app/appaudio",
                "/fitness/app/appaudio/virtual_cycling",
                "/fitness/becomepro",
                "/fitness/calendar",
                "/fitness/calendar/month",
                "/fitness/challenge",
                "/fitness/club",
                "/fitness/club/calvoria",
                "/fitness/club/schedule",
                "/fitness/club/appointment_schedule",
                "/fitness/club/openinghours",
                "/fitness/club/portalgroup",
                "/fitness/club/barcode",
                "/fitness/fitness-on-demand",
                "/fitness/group",
                "/fitness/message",
                "/fitness/myservices",
                "/fitness/mydevices",
                "/fitness/progresstracker",
                "/fitness/qrscanner",
                "/fitness/settings",
                "/fitness/user",
                "/fitness/workout",
                "/fitness/writepost",
                "/fitness/solranix",
                "/fitness/club/qrcheckin",
                "/fitness/club/qrcheckin/club_member_id"
        )

        /**
         * Links this handler can open: web addresses and the app's own deep link paths.
         */
        fun isSupportedLinkScheme(link: String?): Boolean {
            if (link.isNullOrEmpty()) return false
            if (link.startsWith("http://") || link.startsWith("https://")) return true
            // Only the path is compared and the scheme and host are ignored, so any non-web link
            // whose path starts with a listed prefix passes; a null path returns false.
            val path = Uri.parse(link).path ?: return false
            return deeplinkPaths.any { path.startsWith(it) }
        }
    }
}
