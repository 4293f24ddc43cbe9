package velrato.android.virtuagym.domain.model.schedule

/** What the user can do with a class now (ScheduleEvent.getState). */
enum class ScheduleEventState {
    BOOKABLE, BOOKED, BOOKED_LIMITED_CANCEL_TIME, COMPLETED, FULL, IN_PROGRESS, NOT_BOOKABLE, NOT_CANCELABLE,
    NOT_ENOUGH_CREDITS, ON_WAITING_LIST_BOOKABLE, ON_WAITING_LIST_FULL, ON_WAITING_LIST_NOT_ENOUGH_CREDITS,
    TOO_EARLY_TO_BOOK, TOO_LATE_TO_BOOK, TOO_LATE_TO_CANCEL
}
