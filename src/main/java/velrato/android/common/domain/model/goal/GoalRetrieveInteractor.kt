/*
 * Supplies the list of goals the user can pick from, either the built-in DefaultGoalOption list or
 * club goals stored in the local database. A preference flag decides which source getGoals uses.
 * Club goal rows for the primary club are mapped from the cursor to ClubGoal and then shaped by
 * buildGoals. getSelectedGoal looks up a stored goal id in whichever list getGoals produces. The
 * injected fields must be set before any of these methods run.
 */
package velrato.android.common.domain.model.goal

import velrato.android.activity_core.domain.db.activity.create
import velrato.android.activity_core.domain.db.activity.select
import velrato.android.activity_core.domain.db.activitydefinition.buildQuery
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.db.MapCursorToEntitiesFunction
import velrato.android.common.domain.db.clubgoal.ClubGoalRepository
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.model.clubgoal.ClubGoal
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import rx.Single

class GoalRetrieveInteractor @Inject constructor() {

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    @Inject
    lateinit var clubGoalRepository: ClubGoalRepository

    @Inject
    lateinit var clubFeatures: ClubFeatures

    companion object {
        // Club goals are only used when at least one is flagged as default; the others are shown as "other"
        fun buildGoals(interactor: GoalRetrieveInteractor, clubGoals: List<ClubGoal>): List<Goal> {
            // Enabled goals come first because false sorts before true, and ties are broken by
            // order. With A (enabled, order 2), B (disabled, order 1) and C (enabled, order 1),
            // the result is C, A, then B named "other". An empty list, or one with no enabled
            // goal, falls back to the defaults.
            return if (clubGoals.any{ it.enabled }) {
                clubGoals
                        .sortedWith(compareBy({ it.enabled.not() }, { it.order }))
                        .map {
                            val name = if (it.enabled) it.name
                            else interactor.resourceRetriever.getString(R.string.other)
                            // The club goal's enabled flag is carried into Goal, so disabled goals
                            // stay marked as disabled.
                            Goal(it.clubGoalId, it.technicalValue, name, it.enabled)
                        }
            } else {
                interactor.getDefaultGoals()
            }
        }
    }

    fun getDefaultGoals(): List<Goal> {
        return DefaultGoalOption.values().map { it.toGoal(resourceRetriever.getResources()) }
    }

    fun getGoals(): Single<List<Goal>> {
        // The flag defaults to false, so only the built-in goals are used until it is set.
        val useBackendGoals = VelratoAppBase.prefs.getBoolean("feature.enable_custom_goals", false)
        if (!useBackendGoals) {
            return Single.just(getDefaultGoals())
        } else {
            val clubId = VelratoAppBase.prefs.primaryClubId
            val builder = create()
            builder.from("club_goal")

            // Only rows whose club_id equals the primary club id are selected, and the resulting
            // list is emitted after mapping.
            return select(builder.buildQuery("club_id", clubId))
                    .map(MapCursorToEntitiesFunction(clubGoalRepository.mapper))
                    .map{clubGoals: List<ClubGoal> -> buildGoals(this, clubGoals)}
        }
    }

    /**
     * This call blocks the calling thread until getGoals emits, which with custom goals enabled
     * includes the database query.
     */
    fun getSelectedGoal(): Goal? {
        // -1 marks that no goal has been saved, and in that case the method returns null without
        // loading any goals.
        val selectedGoalId = VelratoAppBase.prefs.getLong("intake_selected_goal", -1L)
        if (selectedGoalId == -1L) {
            return null
        }

        // The goals offered to the user are searched, so an id that matches none of them yields null.
        return getGoals().toBlocking().value().firstOrNull { it.id == selectedGoalId }
    }

}
