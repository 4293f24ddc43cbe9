/*
 * Applies the result of a group search to the search screen. Type 0 takes a list of groups, and
 * any other type only shows the empty state. A currentListLength of 1 marks the first page, which
 * replaces the view's content or shows the empty state, while later pages are appended.
 */
package app.ixretix

import velrato.android.common.domain.model.group.Group
import velrato.android.virtuagym.presentation.screen.ixretix._page.group.model.SearchGroupsItem
import velrato.android.virtuagym.presentation.screen.ixretix._page.group.presenter.SearchGroupsPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import rx.functions.Action1

class SearchGroupsResultAction(
    val presenter: SearchGroupsPresenter,
    val currentListLength: Int,
    val type: Int
) : Action1<Any?> {
    override fun call(result: Any?) {
        when (type) {
            0 -> {
                val list = result as List<Group>
                val items = ArrayList<SearchGroupsItem>()

                // This is read once before the loop. When it is set, only groups the user has
                // joined and can post in are kept.
                val onlyAllowed = presenter.view.isShowOnlyGroupsAllowedToPost()
                for (group in list) {
                    val item = SearchGroupsItem(
                        group.id,
                        group.name,
                        group.avatarUrl,
                        R.drawable.placeholder_group_small,
                        group.isJoined
                    )

                    if (!onlyAllowed) {
                        items.add(item)
                    } else if (group.isJoined && group.canPost) {
                        items.add(item)
                    }
                }
                // The empty state is decided after filtering, so a first page whose groups are all
                // filtered out shows the empty state.
                if (currentListLength == 1) {
                    if (!items.isEmpty()) {
                        presenter.view.hideNoContent()
                        presenter.view.showList()
                        presenter.view.showGroups(items)
                    } else {
                        presenter.showEmptyState()
                    }
                } else {
                    // Later pages are appended even when they are empty, so an empty next page
                    // leaves the list unchanged.
                    presenter.view.addGroups(items)
                }
            }
            else -> {
                if (currentListLength == 1) {
                    presenter.showEmptyState()
                }
            }
        }
    }
}
