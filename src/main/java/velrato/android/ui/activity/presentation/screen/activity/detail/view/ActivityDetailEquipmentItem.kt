package velrato.android.ui.activity.presentation.screen.activity.detail.view

data class ActivityDetailEquipmentItem(val uniqueId: Long, val name: String)
