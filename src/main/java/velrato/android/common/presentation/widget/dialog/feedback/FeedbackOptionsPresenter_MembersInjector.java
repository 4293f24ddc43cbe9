/*
 * Member injector for FeedbackOptionsPresenter. The static injectClub launches
 * FeedbackOptionsPresenterInjectClubClosure as a coroutine in the presenter's own scope, with an
 * empty extra context and default start, and returns the moment the job is launched, without
 * waiting for it to finish.
 */
package velrato.android.common.presentation.widget.dialog.feedback;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

@DaggerGenerated
public final class FeedbackOptionsPresenter_MembersInjector
    implements MembersInjector<FeedbackOptionsPresenter> {
  @Override
  public void injectMembers(FeedbackOptionsPresenter instance) {
    throw null;
  }

  public static void injectClub(final FeedbackOptionsPresenter presenter) {
    BuildersKt.launch(presenter.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FeedbackOptionsPresenterInjectClubClosure(presenter));
  }
}
