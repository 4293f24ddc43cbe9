package velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer

// A row of strength sets that reports which set was tapped.
interface StrengthSetContainer {

    interface OnSetClickedListener {
        fun onSetClicked(setNum: Int)
    }

    fun setOnSetClickedListener(listener: OnSetClickedListener)
}
