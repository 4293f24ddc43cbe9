/*
 * Dagger view component for achievement widgets. Of its three inject methods, only the
 * AchievementViewHolder one assigns anything: each holder gets a fresh AchievementBus, so holders
 * never share a bus through this component. The badge and dialog overloads throw, and Builder is
 * empty.
 */
package velrato.android.features.achievements.injection.component;

import dagger.internal.DaggerGenerated;

import velrato.android.features.achievements.presentation.AchievementBus;
import velrato.android.features.achievements.presentation.view.AchievementViewHolder;
import velrato.android.features.achievements.presentation.widget.AchievementBadge;
import velrato.android.features.achievements.presentation.widget.AchievementDialog;

@DaggerGenerated
public final class DaggerAchievementsViewComponent implements AchievementsViewComponent {
  @Override
  public void inject(final AchievementBadge widget) {
    throw null;
  }

  @Override
  public void inject(final AchievementDialog dialog) {
    throw null;
  }

  @Override
  public void inject(AchievementViewHolder instance) {
    instance.achievementBus = new AchievementBus();
  }

  public static final class Builder {
  }
}
