package velrato.android.virtuagym.domain.model.challengeranking

import androidx.annotation.StringRes
import velrato.android.virtuagym.pro.lasalle45.R

/** The leaderboard rankings; technicalName is the ranking type the API expects. */
enum class ChallengeLeaderboardRankOption(val technicalName: String, @StringRes val textResId: Int) {
    RANKING_TYPE_IN_PROGRESS("in_progress", R.string.challenge_ranking_in_progress),
    RANKING_TYPE_COMPLETED("completed", R.string.challenge_ranking_completed),
    RANKING_TYPE_BUDDIES_PROGRESS("buddies", R.string.challenge_ranking_buddies)
}
