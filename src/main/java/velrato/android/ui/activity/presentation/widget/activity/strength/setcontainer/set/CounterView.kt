package velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer.set

// A view that shows a count.
internal interface CounterView {
    var amount: Int
}
