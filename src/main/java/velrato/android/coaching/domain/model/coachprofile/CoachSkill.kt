package velrato.android.coaching.domain.model.coachprofile

import java.io.Serializable

class CoachSkill(val name: String) : Serializable
