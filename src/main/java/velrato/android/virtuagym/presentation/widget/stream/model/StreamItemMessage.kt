package velrato.android.virtuagym.presentation.widget.stream.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import velrato.android.common.presentation.adapter.ListItem

/**
 * A row that shows an icon with a text (given as a resource or as plain text) in place of stream content.
 */
class StreamItemMessage private constructor(@StringRes val messageResId: Int?, val message: String?, @DrawableRes val iconResId: Int) : ListItem {

    constructor(@StringRes messageResId: Int, @DrawableRes iconResId: Int) : this(messageResId, null, iconResId)

    constructor(message: String, @DrawableRes iconResId: Int) : this(null, message, iconResId)

    override val viewType: Int
        get() = VIEW_TYPE

    companion object {
        const val VIEW_TYPE = Int.MAX_VALUE - 7
    }
}
