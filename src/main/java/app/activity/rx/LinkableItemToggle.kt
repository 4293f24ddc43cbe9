package app.activity.rx

import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.LinkableActivityListItem

import rx.functions.Func1

// mode 0 marks the captured item as not linkable, any other mode as linkable
class LinkableItemToggle : Func1<Int, LinkableActivityListItem> {

    val mode: Int
    val item: LinkableActivityListItem

    constructor(item: LinkableActivityListItem, mode: Int) {
        this.mode = mode
        this.item = item
    }

    override fun call(t: Int?): LinkableActivityListItem {
        // Mode is fixed at construction, so every call writes the same flag value whatever integer
        // arrives.
        when (mode) {
            0 -> {
                item.isLinkable = false
                return item
            }
            else -> {
                item.isLinkable = true
                return item
            }
        }
    }
}
