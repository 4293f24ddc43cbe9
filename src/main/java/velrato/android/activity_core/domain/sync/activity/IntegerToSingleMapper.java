/*
 * An Rx mapping function that casts its input to Integer and wraps it in a Single emitting that
 * same value synchronously. Four shared instances carry kinds 0 to 3, but every switch branch
 * takes the same path, so the kind never changes the result.
 */
package velrato.android.activity_core.domain.sync.activity;

import rx.Single;
import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousSingle;

public final class IntegerToSingleMapper implements Func1<Object, Single<Integer>> {
    /**
     * The shared instances hold only their final kind, so one instance can be reused across any
     * number of subscriptions.
     */
    public static final IntegerToSingleMapper ONE_MAPPER = new IntegerToSingleMapper(1);
    public static final IntegerToSingleMapper THREE_MAPPER = new IntegerToSingleMapper(3);
    public static final IntegerToSingleMapper TWO_MAPPER = new IntegerToSingleMapper(2);
    public static final IntegerToSingleMapper ZERO_MAPPER = new IntegerToSingleMapper(0);
    /**
     * Picks the switch branch; any value other than 0, 1 or 2 goes to the default branch.
     */
    public final int kind;

    public IntegerToSingleMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Single<Integer> call(Object o) {
        // Every branch casts first, so a non-Integer input throws ClassCastException whatever the
        // kind, while a null passes the cast unchanged.
        switch (kind) {
            case 0:
                {
                    Integer integer = (Integer) o;
                    return ScalarSynchronousSingle.create(integer);
                }
            case 1:
                {
                    Integer integer = (Integer) o;
                    return ScalarSynchronousSingle.create(integer);
                }
            case 2:
                {
                    Integer integer = (Integer) o;
                    return ScalarSynchronousSingle.create(integer);
                }
            default:
                {
                    Integer integer = (Integer) o;
                    return ScalarSynchronousSingle.create(integer);
                }
        }
    }
}
