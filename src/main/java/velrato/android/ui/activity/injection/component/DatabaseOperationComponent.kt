/*
 * Injection entry point that fills the fields of a MoveActivitiesInteractor.
 */
package velrato.android.ui.activity.injection.component

import velrato.android.ui.activity.domain.model.activity.MoveActivitiesInteractor

interface DatabaseOperationComponent {
    fun inject(interactor: MoveActivitiesInteractor)
}
