package velrato.android.common.presentation.widget.menu

/**
 * Drives a BottomMenu: the subclass says what a tap on each item does.
 */
abstract class BottomMenuPresenter {

    lateinit var bottomMenuBar: BottomMenu

    var isMenuVisible = false

    abstract fun createMenuItemClickedListener(): BottomMenu.OnMenuItemClickedListener

    fun getMenuItemClickedListener(): BottomMenu.OnMenuItemClickedListener = createMenuItemClickedListener()
}
