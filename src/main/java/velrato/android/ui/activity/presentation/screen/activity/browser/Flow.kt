package velrato.android.ui.activity.presentation.screen.activity.browser

// What happened to a class booking that a screen reports back.
enum class Flow {
    EVENT_BOOKED,
    EVENT_CANCELLED
}
