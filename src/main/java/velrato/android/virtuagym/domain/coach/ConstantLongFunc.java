package velrato.android.virtuagym.domain.coach;

import rx.functions.Func1;

// Ignores its input and always returns the stored value.
public final class ConstantLongFunc implements Func1<Object, Long> {
    public final long value;

    public ConstantLongFunc(long value) {
        this.value = value;
    }

    @Override // rx.functions.Func1
    public final Long call(Object obj) {
        // The cast only checks that the input is a Number. A non-Number input throws
        // ClassCastException.
        Number number = (Number) obj;
        return this.value;
    }
}
