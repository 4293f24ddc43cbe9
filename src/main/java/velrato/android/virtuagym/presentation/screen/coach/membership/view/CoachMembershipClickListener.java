/*
 * Forwards a click to one of five static button handlers on the membership activity, passing the
 * activity and the clicked view. A single class serves all five buttons, with the type choosing
 * the handler.
 */
package velrato.android.virtuagym.presentation.screen.coach.membership.view;

import android.view.View;

public final class CoachMembershipClickListener implements View.OnClickListener {
    public final int type;
    public final CoachMembershipActivity activity;

    public CoachMembershipClickListener(CoachMembershipActivity coachMembershipActivity, int type) {
        this.type = type;
        this.activity = coachMembershipActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Types 0 to 3 map one to one onto handlers; 4 and any other value, including negatives,
        // reach the fifth handler.
        switch (this.type) {
            case 0:
                CoachMembershipActivity.onFirstButtonClick(this.activity, view);
                return;
            case 1:
                CoachMembershipActivity.onSecondButtonClick(this.activity, view);
                return;
            case 2:
                CoachMembershipActivity.onThirdButtonClick(this.activity, view);
                return;
            case 3:
                CoachMembershipActivity.onFourthButtonClick(this.activity, view);
                return;
            default:
                CoachMembershipActivity.onFifthButtonClick(this.activity, view);
                return;
        }
    }
}
