/*
 * Merges two values into one result as an RxJava Func2, picking the merge by which interactor
 * built it. Each public constructor stores a fixed kind with its interactor: 0 for coach client
 * goals, 1 for club home screen tiles, and 2 for workout previews. The call method switches on
 * that kind and casts both untyped inputs to the types that branch expects. Kind 1 also reads the
 * primary club header settings from shared preferences, and the interactor's user details.
 */
package home.custom.combine

import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.goal.Goal
import velrato.android.virtuagym.presentation.screen.coach.client.goal.CoachClientGoalInteractor
import velrato.android.virtuagym.presentation.screen.home.custom.model.CustomHomeScreenBannerItem
import velrato.android.virtuagym.presentation.screen.home.custom.model.ClubBannerItem
import velrato.android.virtuagym.presentation.screen.home.custom.model.CustomHomeScreenClubInteractor
import velrato.android.virtuagym.presentation.screen.home.custom.model.CustomHomeScreenHeaderItem
import velrato.android.virtuagym.presentation.screen.home.custom.model.CustomHomeScreenTileItem
import velrato.android.virtuagym.presentation.screen.workout.browser.overview.model.WorkoutPreviewRetrieveInteractor
import rx.functions.Func2

/**
 * Combines two source results, depending on the interactor it was created for.
 */
class HomeScreenCombiner private constructor(private val kind: Int, private val interactor: Any) : Func2<Any?, Any?, Any?> {
    constructor(interactor: CustomHomeScreenClubInteractor) : this(1, interactor) {}
    constructor(interactor: CoachClientGoalInteractor) : this(0, interactor) {}
    constructor(interactor: WorkoutPreviewRetrieveInteractor) : this(2, interactor) {}

    @Suppress("UNCHECKED_CAST")
    override fun call(a: Any?, b: Any?): Any? {
        // Any kind other than 0 or 1 takes the workout preview branch, although the constructors
        // only ever produce 2.
        return when (kind) {
            0 -> {
                val goals = a as List<Goal>
                val medicalInfo = b as MedicalInfo?
                medicalInfo?.let {
                    CoachClientGoalInteractor.CoachClientGoal(medicalInfo, goals.find { it.technicalValue == medicalInfo.value })
                }
            }
            1 -> {
                val clubInteractor = interactor as CustomHomeScreenClubInteractor
                val tileItems = a as List<CustomHomeScreenTileItem>
                val banners = b as List<ClubBannerItem>
                val tiles = ArrayList<Any>()
                val bgType = VelratoAppBase.prefs.getString("primary_club.header_background_type", "")

                // The header is always added first, so the list starts with it even when there are
                // no tiles or banners.
                tiles.add(CustomHomeScreenHeaderItem(
                    VelratoAppBase.prefs.getString("primary_club.logo", ""),
                    VelratoAppBase.prefs.getString("primary_club.logo_bg", ""),
                    CustomHomeScreenHeaderItem.BackgroundType.fromString(bgType)
                ))

                // Apple test accounts don't get the tiles that link to the fitness app.
                var filteredTileItems = tileItems
                if (clubInteractor.userDetails.isAppleTestAccount()) {
                    // Other accounts get the tile list unchanged.
                    filteredTileItems = tileItems.filter {!it.deeplink.startsWith("fitapp://app.fitness.example/fitness/app") }
                }

                tiles.addAll(filteredTileItems)
                // Only the last banner is used. With three banners the first two are dropped, and
                // an empty list adds no banner item.
                if (banners.isNotEmpty()) {
                    tiles.add(CustomHomeScreenBannerItem(banners.last()))
                }
                tiles
            }
            else -> {
                val previewInteractor = interactor as WorkoutPreviewRetrieveInteractor
                val goals = a as List<Goal>
                val planDefinitions = b as List<Nothing>
                // The arguments are passed in the reverse order of call's inputs: plan definitions
                // come first, then goals.
                previewInteractor.mapToListItems(planDefinitions, goals)
            }
        }
    }
}
