/*
 * Shared Action1 that casts its argument to Long and discards it; any non-null non-Long argument
 * throws ClassCastException.
 */
package velrato.android.virtuagym.domain.sync.task.coach;

import rx.functions.Action1;

public final class SyncLongNoOpAction implements Action1 {

    public static final SyncLongNoOpAction INSTANCE = new SyncLongNoOpAction();

    @Override // rx.functions.Action1
    public final void call(Object obj) {
        Long value = (Long) obj;
    }
}
