/*
 * Holds a coach's public profile and is Serializable so it can be passed whole. The show flags
 * decide which contact lines appear.
 */
package velrato.android.coaching.domain.model.coachprofile

import velrato.android.common.data.Gender
import java.io.Serializable

class CoachProfile(
    val userId: Long,
    val id: Long,
    val firstName: String?,
    val lastName: String?,
    val countryCode: String?,
    val image: String?,
    val gender: Gender?,
    val title: String?,
    val description: String?,
    val email: String?,
    val website: String?,
    val skills: List<CoachSkill>,
    val products: List<CoachProfileProduct>
) : Serializable {
    /**
     * Not a constructor parameter and not set by CoachProfileMapper, so it stays null until set
     * directly.
     */
    var phoneNumber: String? = null

    /**
     * An empty string counts as missing, the same as null.
     */
    val showPhone: Boolean get() = !phoneNumber.isNullOrEmpty()
    val showEmail: Boolean get() = !email.isNullOrEmpty()
    val showWebsite: Boolean get() = !website.isNullOrEmpty()

    /** The contact card shows only when there is a way to contact the coach. */
    val isVisible: Boolean get() = showPhone || showEmail || showWebsite
}
