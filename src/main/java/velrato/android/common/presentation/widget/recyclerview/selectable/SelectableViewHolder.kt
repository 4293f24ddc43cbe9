package velrato.android.common.presentation.widget.recyclerview.selectable

/**
 * A view holder that redraws its selected state on refresh.
 */
interface SelectableViewHolder {
    fun refresh() {}
}
