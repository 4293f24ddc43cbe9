// Stand-in for material-stepper's fragment step adapter: steps are fragments paged in a ViewPager.
package com.stepstone.stepper.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import com.stepstone.stepper.Step;

public abstract class AbstractFragmentStepAdapter extends FragmentPagerAdapter implements StepAdapter {
    protected final Context context;
    private final FragmentManager fragmentManager;
    public int pagerId;

    public AbstractFragmentStepAdapter(FragmentManager fm, Context context) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentManager = fm;
        this.context = context;
    }

    @Override
    public final Fragment getItem(int position) {
        return (Fragment) createStep(position);
    }

    @Override
    public Step findStep(int position) {
        return (Step) fragmentManager.findFragmentByTag("android:switcher:" + pagerId + ":" + getItemId(position));
    }

    @Override
    public PagerAdapter getPagerAdapter() {
        return this;
    }
}
