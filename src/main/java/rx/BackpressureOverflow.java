/*
 * Holds overflow strategies and cannot be instantiated: Error throws MissingBackpressureException,
 * DropLatest answers false, DropOldest answers true, and both static defaults point at the shared
 * Error instance.
 */
package rx;

import rx.exceptions.MissingBackpressureException;

public final class BackpressureOverflow {

    public static final class Error implements Strategy {

        @Override
        public boolean a() throws MissingBackpressureException {
            throw new MissingBackpressureException("Overflowed buffer");
        }

        public static final Error a;

        static {
            a = new Error();
        }
    }

    public static final class DropLatest implements Strategy {

        @Override
        public boolean a() {
            return false;
        }

    }

    public static final class DropOldest implements Strategy {

        @Override
        public boolean a() {
            return true;
        }

    }

    public static interface Strategy {

        public abstract boolean a() throws MissingBackpressureException;
    }


    /**
     * Always throws, so the class is used only through its nested types and static fields.
     */
    public BackpressureOverflow() {
        throw new IllegalStateException("No instances!");
    }

    public static final Strategy a = Error.a;
    public static final Strategy b;

    static {
        // Runs after a is initialized, because static initializers run in textual order, so b is
        // the same Error singleton and never null.
        b = a;
    }
}
