/*
 * Turns one ElraLor into a WorkoutPreviewListItem, building a footer from its length or day count,
 * its difficulty and, when a goal matches, the goal's name, all through resource strings.
 */
package velrato.android.virtuagym.presentation.screen.workout.browser.overview.model

import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.common.data.Mapper
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.model.goal.Goal
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.presentation.adapter.workoutcompact.model.WorkoutPreviewListItem
import velrato.android.virtuagym.pro.lasalle45.R

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class WorkoutPreviewListItemMapper @Inject constructor() : Mapper() {

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    fun toListItem(elraLor: ElraLor, goals: List<Goal>): WorkoutPreviewListItem {
        // Matched by id against the supplied list; an empty list, as passed when goals are not
        // loaded, leaves the goal out of the footer.
        val goal = goals.firstOrNull {
            it.id == elraLor.goal.id
        }

        // Throws on a null localId; WorkoutPreviewRetrieveInteractor removes such records before
        // mapping.
        val localId = elraLor.localId!!
        val imageUrl = elraLor.thumbnail
        val title = elraLor.name

        val difficultyText = resourceRetriever.getString(elraLor.difficulty.titleResId)
        val footer = StringBuilder()

        // Checked in order: a repeat above 1 wins over several days, so repeat 3 with 5 days shows
        // the weeks text for 3; only single-day, non-repeating workouts show minutes.
        val footerDuration = when {
            elraLor.repeat > 1 -> {
                resourceRetriever.getQuantityString(R.plurals.workoutdetails_repeat_weeks, elraLor.repeat, elraLor.repeat)
            }
            elraLor.dayNames.size > 1 -> {
                resourceRetriever.getQuantityString(R.plurals.day_plural, elraLor.dayNames.size, elraLor.dayNames.size)
            }
            else -> {
                // The stored duration is read as seconds before rounding to whole minutes.
                val minutes = Duration(elraLor.duration, TimeUnit.SECONDS).roundMinutes(15, 5)
                resourceRetriever.getQuantityString(R.plurals.duration_minutes_short, minutes, minutes)
            }
        }

        // The footer is the length text and difficulty joined by " • ", with " • goal name"
        // appended only when a goal matched.
        footer.append("$footerDuration • $difficultyText")

        val footerWithGoal = goal?.let { footer.append(" • " + it.name).toString() } ?: footer.toString()
        val difficulty = elraLor.difficulty
        val proOnly = elraLor.proOnly

        return WorkoutPreviewListItem(localId, imageUrl, title, footerWithGoal, difficulty, proOnly)
    }
}
