/*
 * A shared FuncN that ignores every argument it is given and always returns the boxed Integer 0.
 */
package velrato.android.activity_core.domain.sync.elralor;

import rx.functions.FuncN;

public final class ElraLorZeroFuncN implements FuncN {
    public static final ElraLorZeroFuncN INSTANCE = new ElraLorZeroFuncN();

    @Override
    public final Object call(Object[] args) {
        return 0;
    }
}
