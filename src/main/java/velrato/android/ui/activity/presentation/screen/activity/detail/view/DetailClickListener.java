/*
 * Gives one View.OnClickListener class several behaviours, chosen by an integer type, with a
 * shared constant for each of types 0 to 3. onClick ignores the clicked view, and only the stored
 * type picks the branch.
 */
package velrato.android.ui.activity.presentation.screen.activity.detail.view;

import android.view.View;

import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.TrainingDetailsActivityItemViewHolder;
import velrato.android.ui.activity.presentation.screen.training.onboarding.view.ActivityListDisplayDensitySelectorView;
import velrato.android.virtuagym.presentation.screen.activity.player.view.ActivityPlayerActivity;

public final class DetailClickListener implements View.OnClickListener {
    /**
     * The four shared instances differ only in type and carry no other state, so one instance can
     * be attached to any number of views.
     */
    public static final DetailClickListener STRENGTH_SET = new DetailClickListener(0);
    public static final DetailClickListener TRAINING_DETAILS = new DetailClickListener(1);
    public static final DetailClickListener DENSITY_SELECTOR = new DetailClickListener(2);
    public static final DetailClickListener PLAYER = new DetailClickListener(3);
    /**
     * The type is not range-checked: 3, any negative value and anything above 3 all fall to the
     * default branch that PLAYER uses.
     */
    public final int type;

    public DetailClickListener(int type) {
        this.type = type;
    }

    // Each variant only reads a static member of its owner class; the click itself does nothing.
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                int strengthSetMarker = StrengthSetCollectionView.NO_OP_MARKER;
                return;
            case 1:
                int trainingDetailsMarker = TrainingDetailsActivityItemViewHolder.NO_OP_MARKER;
                return;
            case 2:
                int densitySelectorMarker = ActivityListDisplayDensitySelectorView.NO_OP_MARKER;
                return;
            default:
                ActivityPlayerActivity.Companion companion = ActivityPlayerActivity.Companion;
                return;
        }
    }
}
