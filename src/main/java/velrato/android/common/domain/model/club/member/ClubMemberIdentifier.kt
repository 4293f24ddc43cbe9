package velrato.android.common.domain.model.club.member

/** A value that identifies a club member when an account is connected to the club. */
class ClubMemberIdentifier(val type: Type, val value: String?) : java.io.Serializable {

    enum class Type(val hasIdentifierInputField: Boolean) {
        EMAIL(true),
        BIRTHDAY(true),
        MEMBER_ID(true),
        NONE(false)
    }
}
