/*
 * Adapts a SingleSubscriber to an Action1 callback. Type 0 passes the emitted HttpError to
 * onError, types 1 and 2 call onError with null, and any other type calls onSuccess with null.
 */
package velrato.android.virtuagym.domain.coach;

import velrato.android.common.data.api.errorhandling.HttpError;

import rx.SingleSubscriber;
import rx.functions.Action1;

// Forwards the emitted value to the wrapped subscriber; the type decides how.
public final class SingleSubscriberAction<T> implements Action1<T> {
    public final SingleSubscriber subscriber;
    public final int type;

    /**
     * Every branch stores the same subscriber, so the type changes only what call does.
     */
    public SingleSubscriberAction(SingleSubscriber singleSubscriber, int type) {
        this.type = type;
        if (type == 1) {
            this.subscriber = singleSubscriber;
        } else if (type != 2) {
            this.subscriber = singleSubscriber;
        } else {
            this.subscriber = singleSubscriber;
        }
    }

    @Override // rx.functions.Action1
    public final void call(T obj) {
        switch (this.type) {
            case 0:
                // A value that is not an HttpError makes this cast throw ClassCastException before
                // onError is reached.
                this.subscriber.onError((HttpError) obj);
                return;
            case 1:
                // The value is only cast and dropped; the subscriber never sees it.
                Void voidR = (Void) obj;
                this.subscriber.onError(null);
                return;
            case 2:
                Void voidR2 = (Void) obj;
                this.subscriber.onError(null);
                return;
            default:
                Void voidR4 = (Void) obj;
                // Every type above 2 also ignores the value and passes null to onSuccess.
                this.subscriber.onSuccess(null);
                return;
        }
    }
}
