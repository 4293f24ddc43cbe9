/*
 * Describes one row of the connection overview list: which buttons it shows, whether the right
 * button is clickable, whether it is enabled, its string resources and an optional timestamp.
 */
package velrato.android.virtuagym.presentation.screen.connectionoverview.base.model

import androidx.annotation.StringRes
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.adapter.ListItem

interface ConnectionListItem : ListItem {

    /**
     * Every implementation reports stable id 0 unless it overrides this.
     */
    override val stableId: Long
        get() = 0L

    val itemId: Int

    fun hasLeftButton(): Boolean
    fun hasRightButton(): Boolean

    fun isRightButtonClickable(): Boolean
    fun isEnabled(): Boolean

    @get:StringRes
    val subtitleResId: Int
    @get:StringRes
    val leftButtonTextResId: Int
    @get:StringRes
    val rightButtonTextResId: Int
    @get:StringRes
    val detailTextResId: Int

    val timestamp: Timestamp?
}
