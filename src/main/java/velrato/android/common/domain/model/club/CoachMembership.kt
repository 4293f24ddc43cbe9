/*
 * Wraps a stored membership name and client limit, and resolves the name to a tier whether it
 * comes in its Android form or its iOS form.
 */
package velrato.android.common.domain.model.club

/** The coaching membership of a club, as stored in club.coach_membership_type / _max_clients. */
class CoachMembership(val membershipName: String?, val maxClients: Int) {

    enum class Type(val androidTechnicalName: String, val iosTechnicalName: String, val simpleName: String, val maxClients: Int) {
        FREE("free", "free", "free", 3),
        SILVER("coach_membership_silver", "ios_coach_membership_silver", "silver", 15),
        GOLD("coach_membership_gold", "ios_coach_membership_gold", "gold", 50),
        DIAMOND("coach_membership_diamond", "ios_coach_membership_diamond", "diamond", 150)
    }

    /** Unknown names count as [Type.FREE]. */
    val type: Type
        get() = Type.values().firstOrNull { membershipName == it.androidTechnicalName || membershipName == it.iosTechnicalName } ?: Type.FREE

    val isActive: Boolean
        get() = type != Type.FREE

    /**
     * For example, "ios_coach_membership_gold" resolves to GOLD, is active and counts as bought on
     * iOS. FREE never counts, since it is never active.
     */
    val isBoughtOnIos: Boolean
        get() = isActive && membershipName == type.iosTechnicalName
}
