/*
 * Holds one filter option, and isSelected is mutable so the fragment can flip it in place on the
 * displayed copies.
 */
package velrato.android.common.presentation.widget.filterbottomsheet

data class BottomSheetFilterOptionItem (
    val uniqueId: Long,
    val imageId: String?,
    val imageFallbackResId: Int?,
    val name: String,
    var isSelected: Boolean
) {
    constructor(uniqueId: Long, name: String, isSelected: Boolean = false) : this(uniqueId, null, null, name, isSelected)


}
