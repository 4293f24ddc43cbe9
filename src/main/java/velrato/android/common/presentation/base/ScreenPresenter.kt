package velrato.android.common.presentation.base

open class ScreenPresenter : Presenter() {

    open fun onResume() {}

    open fun trackScreen() {}
}
