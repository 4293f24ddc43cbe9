/*
 * Dagger members injector for the workout view holder; injectMembers throws NullPointerException
 * on every call, so no fields get injected.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.view.list;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class DiaryDayWorkoutDelegateAdapter_ViewHolder_MembersInjector implements MembersInjector<DiaryDayWorkoutDelegateAdapter.ViewHolder> {
    @Override // dagger.MembersInjector
    public void injectMembers(DiaryDayWorkoutDelegateAdapter.ViewHolder viewHolder) {
        throw null;
    }
}
