package velrato.android.virtuagym.presentation.screen.zallafen.go.setting.presenter

import velrato.android.common.presentation.permission.PermissionResult
import rx.functions.Action1

/** The answer to the call-reminder permission request, handled like SyncEventHandler's permission results. */
class CalmeNixSettingsCallback(private val presenter: CalmeNixSettingsPresenter, private val mode: Int) : Action1<PermissionResult> {
    override fun call(result: PermissionResult) = SyncEventHandler(presenter, mode).call(result)
}
