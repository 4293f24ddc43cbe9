package velrato.android.common.presentation.widget.dialog.feedback;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;

import kotlinx.coroutines.BuildersKt;

@DaggerGenerated
public final class FeedbackOptionsPresenter_MembersInjector
    implements MembersInjector<FeedbackOptionsPresenter> {
  @Override
  public void injectMembers(FeedbackOptionsPresenter instance) {
    throw null;
  }

  /**
   * Starts a coroutine in the presenter scope with the default context and start mode. The club is
   * filled in after this method returns.
   */
  public static void injectClub(final FeedbackOptionsPresenter presenter) {
    BuildersKt.b(presenter.getScope(), null, null, new FeedbackOptionsPresenterInjectClubClosure(presenter, null), 3, null);
  }
}
