/*
 * Event bus for the achievements screen. The click subject lives in the companion, so every
 * AchievementBus instance shares one stream, and subscribers only get clicks emitted after they
 * subscribe.
 */
package velrato.android.features.achievements.presentation

import velrato.android.common.data.RxBus
import velrato.android.features.achievements.domain.model.achievement.Achievement
import javax.inject.Inject
import rx.subjects.PublishSubject

class AchievementBus @Inject constructor() : RxBus() {

    companion object {
        val achievementItemClickedObservable: PublishSubject<Achievement> = PublishSubject.create()
    }

}
