/*
 * Acts on a selected list item, which is a user for index 0 and a search group for any other
 * index. When the view was opened to return a result, the item is serialized to JSON with Gson and
 * returned with a code that differs for users and groups. Otherwise the presenter's navigator
 * opens the user's profile or the group's detail screen.
 */
package app.quavoro

import com.google.gson.Gson
import velrato.android.virtuagym.presentation.screen.ixretix._page.group.model.SearchGroupsItem
import velrato.android.virtuagym.presentation.screen.ixretix.presenter.IxreTixPresenter
import velrato.android.virtuagym.presentation.screen.userlist.model.UserListItem
import rx.functions.Action1

class OpenProfileOrReturnResultAction(private val presenter: IxreTixPresenter, private val index: Int) : Action1<Any> {
    override fun call(response: Any) {
        when(index) {
            0 -> {
                val user = response as UserListItem
                if (presenter.view.isForResult) {
                    // The whole item is returned as JSON, so the receiver gets every serialized
                    // field, not just the id.
                    presenter.view.returnResult(Gson().toJson(user), 601)
                } else {
                    presenter.navigator.openUserProfile(user.id)
                }

            }
            else -> {
                val group = response as SearchGroupsItem
                if (presenter.view.isForResult) {
                    presenter.view.returnResult(Gson().toJson(group), 602)
                } else {
                    // The group id is converted with toInt because the navigator takes an Int.
                    presenter.navigator.openGroupDetail(group.groupId.toInt())
                }
            }
        }

    }

}
