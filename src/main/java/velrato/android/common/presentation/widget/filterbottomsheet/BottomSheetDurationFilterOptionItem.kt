package velrato.android.common.presentation.widget.filterbottomsheet

/**
 * A duration filter option: the sheet shows [option], whose selected flag this item shares, and
 * [durationOption] holds the minutes range it filters on (null for "any duration").
 */
class BottomSheetDurationFilterOptionItem(
    val id: Long,
    val name: String,
    val durationOption: DurationOption?,
    isSelected: Boolean = false
) {
    val option = BottomSheetFilterOptionItem(id, name, isSelected)

    val value: Long
        get() = id

    var isSelected: Boolean
        get() = option.isSelected
        set(value) {
            option.isSelected = value
        }

    open class DurationOption(val range: MinutesRange?) {

        data class MinutesRange(val min: Int?, val max: Int?)
    }
}
