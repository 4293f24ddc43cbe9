/*
 * Marker subtype of OnSyncFinishedAction for the coach client screens; it adds nothing.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.detail.presenter

import velrato.android.common.domain.sync.OnSyncFinishedAction

abstract class CoachClientsSyncFinishedAction : OnSyncFinishedAction()
