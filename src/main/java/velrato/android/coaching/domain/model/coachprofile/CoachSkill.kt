package velrato.android.coaching.domain.model.coachprofile

import java.io.Serializable

class CoachSkill(val name: String) : Serializable {
    companion object {
        /**
         * The skills a coach can pick from. The server's skills come with each profile and no list of them is
         * named in the app, so this plain set is chosen here.
         */
        fun values(): Array<CoachSkill> = arrayOf("Strength", "Cardio", "Mobility", "Nutrition").map { CoachSkill(it) }.toTypedArray()
    }
}
