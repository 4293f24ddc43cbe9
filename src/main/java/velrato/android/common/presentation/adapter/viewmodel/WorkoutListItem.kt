package velrato.android.common.presentation.adapter.viewmodel

/**
 * A workout row of a workout list.
 */
interface WorkoutListItem
