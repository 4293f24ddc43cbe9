/*
 * Applies one edited Onyx scale setting and refreshes the screen. Each instance is bound to a
 * presenter and a kind. call stores the picked value in userDetails or in preferences. It then
 * reloads the full settings through the presenter's model and updates only the changed row on the
 * presenter's view. Every reload subscription is added to the presenter's subscriptions set.
 */
package velrato.android.virtuagym.presentation.screen.zallafen.onyx.setting.presenter

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.Gender
import velrato.android.common.data.unit.Height
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxActivityLevel
import rx.functions.Action1
import java.util.Calendar

// kind: 0 = height, 1 = activity level, 2 = gender, otherwise birthday
class SettingChangeAction(val presenter: ZallaFenOnyxSettingsPresenter, val kind: Int) : Action1<Any>  {
    /**
     * item must match the kind, because each branch casts it to a Height, a nullable
     * ZallaFenOnyxActivityLevel, a Gender or a Calendar. Any other type throws ClassCastException.
     */
    override fun call(item: Any?) {
        when(kind) {
            0 -> {
                val height = item as Height
                val model = presenter.model
                model.userDetails.heightWithUnit = height
                presenter.subscriptions.add(
                        model.loadSettings().subscribeOnSuccess { settings ->
                            presenter.view.setHeight(settings.formattedHeight)})
            }
            1 -> {
                val value = item as ZallaFenOnyxActivityLevel?
                val model = presenter.model
                model.zallaFenOnyx
                // A null activity level writes nothing. The settings are still reloaded, and the
                // view is shown the current level.
                value?.let {VelratoAppBase.prefs.putInt("device.neo_health_onyx.daily_target", value.id) }
                presenter.subscriptions.add(
                        model.loadSettings().subscribeOnSuccess { settings ->
                            presenter.view.setActivityLevel(settings.activityLevel)})
            }
            2 -> {
                val value = item as Gender
                val model = presenter.model
                model.userDetails.setGender(value)
                presenter.subscriptions.add(
                        model.loadSettings().subscribeOnSuccess { settings ->
                            presenter.view.setGender(settings.gender)})
            }
            else -> {
                val value = item as Calendar
                val model = presenter.model
                model.userDetails.setBirthdate(value)
                // A birthday change shows the birthday again, since the age shown with it may
                // change along with it.
                presenter.subscriptions.add(
                        model.loadSettings().subscribeOnSuccess { settings ->
                            presenter.view.showBirthday(settings)})
            }
        }
    }
}
