package velrato.android.coaching.domain.model.coachprofile

import java.io.Serializable

class CoachSkill(val name: String) : Serializable {
    companion object {
        /** The skills a coach can pick from; none are named in the app (the server's list comes with each profile). */
        fun values(): Array<CoachSkill> = emptyArray()
    }
}
