/*
 * One equipment row: uniqueId identifies it across list updates, and name is the text shown.
 */
package velrato.android.ui.activity.presentation.screen.activity.detail.view

data class ActivityDetailEquipmentItem(val uniqueId: String, val name: String)
