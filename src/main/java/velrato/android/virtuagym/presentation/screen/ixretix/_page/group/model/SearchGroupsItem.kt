/*
 * Holds one group result of the group search; being Serializable, it can travel in a Bundle or an
 * Intent extra.
 */
package velrato.android.virtuagym.presentation.screen.ixretix._page.group.model

import java.io.Serializable

class SearchGroupsItem(
    val groupId: Long,
    val name: String,
    val imageUrl: String?,
    val defaultImageResId: Int,
    val joined: Boolean
) : Serializable
