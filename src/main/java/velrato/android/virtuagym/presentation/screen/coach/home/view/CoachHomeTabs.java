/*
 * Looks up a tab title through the interactor's context resources; an unknown id throws
 * Resources.NotFoundException.
 */
package velrato.android.virtuagym.presentation.screen.coach.home.view;

public final class CoachHomeTabs {
    public static String getTabTitle(CoachHomeScreenTabsInteractor coachHomeScreenTabsInteractor, int titleResId) {
        return coachHomeScreenTabsInteractor.getContext().getResources().getString(titleResId);
    }
}
