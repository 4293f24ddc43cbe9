/*
 * Handles the outcome of a like or unlike request for the presenter, with the branch chosen by
 * mType. The failure types show the matching failure on the view, and every branch ends by
 * refreshing the likers button.
 */
package velrato.android.virtuagym.presentation.widget.stream.view.viewholder.base.presenter

import rx.functions.Action1

class StreamItemActionCallback(
    val mPresenter: StreamItemBasePresenter,
    val mType: Int
) : Action1<Any> {

    // Types 0 and 2 handle a failed request, the others a successful one
    override fun call(lastObject: Any) {
        when (mType) {
            0 -> {
                mPresenter.view.showLikeLoading()
                mPresenter.view.showLikeFailed(mPresenter.streamItem)
                mPresenter.updateLikersButton()
            }
            1 -> {
                mPresenter.updateLikersButton()
            }
            2 -> {
                mPresenter.view.hideLikeLoading()
                mPresenter.view.showUnlikeFailed(mPresenter.streamItem)
                mPresenter.updateLikersButton()
            }
            else -> {
                // Any type other than 0 to 2 acts like type 1.
                mPresenter.updateLikersButton()
            }
        }
    }
}
