/*
 * Dagger component for achievements at application level. Its single inject method, for
 * AchievementSyncWorker, throws without setting fields, and Builder declares no members.
 */
package velrato.android.features.achievements.injection.component;

import dagger.internal.DaggerGenerated;

import velrato.android.features.achievements.domain.sync.AchievementSyncWorker;

@DaggerGenerated
public final class DaggerAchievementsApplicationComponent implements AchievementsApplicationComponent {
  @Override
  public void inject(final AchievementSyncWorker worker) {
    throw null;
  }

  public static final class Builder {
  }
}
