/*
 * Something that reports and changes its own selected state.
 */
package velrato.android.common.presentation.selection

interface Selectable {
    fun isSelected(): Boolean
    fun select()
    fun deselect()
}
