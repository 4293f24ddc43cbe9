// Stand-in for material-stepper's StepAdapter: makes and finds the steps of a stepper.
package com.stepstone.stepper.adapter;

import androidx.viewpager.widget.PagerAdapter;
import com.stepstone.stepper.Step;

public interface StepAdapter {
    Step createStep(int position);

    Step findStep(int position);

    int getCount();

    PagerAdapter getPagerAdapter();
}
