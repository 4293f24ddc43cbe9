/*
 * Forwards a dialog cancel, together with the activity and dialog, to one of two static handlers
 * on the membership activity. Type 0 picks the first handler, and any other value picks the
 * second.
 */
package velrato.android.virtuagym.presentation.screen.coach.membership.view;

import android.content.DialogInterface;

public final class CoachMembershipCancelListener implements DialogInterface.OnCancelListener {
    public final int type;
    public final CoachMembershipActivity activity;

    public CoachMembershipCancelListener(CoachMembershipActivity coachMembershipActivity, int type) {
        this.type = type;
        this.activity = coachMembershipActivity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        if (this.type == 0) {
            CoachMembershipActivity.onCancelFirstDialog(this.activity, dialogInterface);
        } else {
            CoachMembershipActivity.onCancelSecondDialog(this.activity, dialogInterface);
        }
    }
}
