package velrato.android.virtuagym.presentation.widget.card.coach.activitylibrary.presenter

import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.presentation.navigation.Navigator
import javax.inject.Inject

/**
 * The activity library card has static content; its presenter only holds the view and the navigator.
 */
class ActivityLibraryCardPresenter @Inject constructor() : Presenter() {
    interface View

    @Inject lateinit var navigator: Navigator

    lateinit var view: View

    fun bindView(view: View) {
        this.view = view
    }
}
