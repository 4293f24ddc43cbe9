// Stand-in for material-stepper's StepperLayout: the steps in a pager above a bar with back and
// next buttons; next becomes complete on the last step. A step is left only when it verifies.
package com.stepstone.stepper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewpager.widget.ViewPager;
import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;
import com.stepstone.stepper.adapter.StepAdapter;

public class StepperLayout extends LinearLayout {
    public interface StepperListener {
        void onCompleted(View completeButton);

        void onError(VerificationError verificationError);

        void onStepSelected(int newStepPosition);

        void onReturn();
    }

    private final ViewPager pager;
    private final Button backButton;
    private final Button nextButton;
    private StepAdapter adapter;
    private StepperListener listener;
    private int currentStepPosition;

    public StepperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(context);
        // Plain buttons with arrow and check-mark labels, where the library has text labels and a
        // separate complete button.
        backButton = new Button(context);
        backButton.setText("<");
        nextButton = new Button(context);
        nextButton.setText(">");
        bar.addView(backButton);
        bar.addView(nextButton);
        addView(bar);
        backButton.setOnClickListener(v -> onBack());
        nextButton.setOnClickListener(v -> onNext());
    }

    public void setAdapter(StepAdapter adapter) {
        this.adapter = adapter;
        if (adapter instanceof AbstractFragmentStepAdapter) {
            ((AbstractFragmentStepAdapter) adapter).pagerId = pager.getId();
        }
        pager.setAdapter(adapter.getPagerAdapter());
        setCurrentStepPosition(0);
    }

    public StepAdapter getAdapter() {
        return adapter;
    }

    public void setListener(StepperListener listener) {
        this.listener = listener;
    }

    public int getCurrentStepPosition() {
        return currentStepPosition;
    }

    public void setCurrentStepPosition(int position) {
        currentStepPosition = position;
        pager.setCurrentItem(position, false);
        nextButton.setText(position == adapter.getCount() - 1 ? "\u2713" : ">");
        Step step = adapter.findStep(position);
        if (step != null) step.onSelected();
        if (listener != null) listener.onStepSelected(position);
    }

    public void setCompleteButtonEnabled(boolean enabled) {
        // Takes effect only while the last step shows; the library's separate complete button
        // keeps the setting whatever step is shown.
        if (currentStepPosition == adapter.getCount() - 1) nextButton.setEnabled(enabled);
    }

    public void setCompleteButtonColor(int color) {
        if (currentStepPosition == adapter.getCount() - 1) nextButton.setTextColor(ColorStateList.valueOf(color));
    }

    private void onBack() {
        if (currentStepPosition > 0) {
            setCurrentStepPosition(currentStepPosition - 1);
        } else if (listener != null) {
            listener.onReturn();
        }
    }

    private void onNext() {
        Step step = adapter.findStep(currentStepPosition);
        VerificationError error = step == null ? null : step.verifyStep();
        if (error != null) {
            step.onError(error);
            if (listener != null) listener.onError(error);
        } else if (currentStepPosition < adapter.getCount() - 1) {
            setCurrentStepPosition(currentStepPosition + 1);
        } else if (listener != null) {
            listener.onCompleted(nextButton);
        }
    }
}
