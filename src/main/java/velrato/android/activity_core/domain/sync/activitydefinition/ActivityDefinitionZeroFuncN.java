/*
 * A shared FuncN combiner that ignores any number of arguments and always returns the boxed
 * Integer 0.
 */
package velrato.android.activity_core.domain.sync.activitydefinition;

import rx.functions.FuncN;

public final class ActivityDefinitionZeroFuncN implements FuncN {
    public static final ActivityDefinitionZeroFuncN INSTANCE = new ActivityDefinitionZeroFuncN();

    @Override
    public final Object call(Object[] args) {
        return 0;
    }
}
