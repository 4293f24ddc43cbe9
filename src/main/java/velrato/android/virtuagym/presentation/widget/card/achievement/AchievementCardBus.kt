/*
 * Carries achievement taps on one PublishSubject in the companion, shared by all instances;
 * subscribers get only taps made after they subscribe.
 */
package velrato.android.virtuagym.presentation.widget.card.achievement

import velrato.android.common.data.RxBus
import velrato.android.features.achievements.domain.model.achievement.Achievement
import rx.subjects.PublishSubject
import javax.inject.Inject

class AchievementCardBus @Inject constructor() : RxBus() {
    companion object {
        val sAchievementItemClickedObservable: PublishSubject<Achievement> = PublishSubject.create()
    }
}
