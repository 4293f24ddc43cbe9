/*
 * Carries one callback outcome to be run later as a task: each constructor fixes the kind in O1
 * and the payload in R1, and run dispatches on that kind to the stored callback.
 */
package retrofit2;

import java.io.IOException;

public final class a_2 implements Runnable {

    @Override
    public final void run() {
        // 0 delivers a failure, otherwise a response (reported as canceled if the call was canceled)
        switch(O1) {
        case 0:
            Q1.onFailure(P1.this$0, (Throwable)R1);
            break;

        default:
            if(P1.this$0.P1.h())
                Q1.onFailure(P1.this$0, new IOException("Canceled"));
            else
                Q1.onResponse(P1.this$0, (Response)R1);
            break;
        }
    }

    public a_2(DefaultCallAdapterFactory$ExecutorCallbackCall$1 call, Callback callback, Throwable t) {
        O1 = 0;
        P1 = call;
        Q1 = callback;
        R1 = t;
    }

    public a_2(DefaultCallAdapterFactory$ExecutorCallbackCall$1 call, Callback callback, Response response) {
        O1 = 1;
        P1 = call;
        Q1 = callback;
        R1 = response;
    }

    /**
     * Set to 0 by the Throwable constructor and to 1 by the Response constructor; run casts R1 to
     * match this value, so the two must stay in step.
     */
    public final int O1;
    public final DefaultCallAdapterFactory$ExecutorCallbackCall$1 P1;
    public final Callback Q1;
    public final Object R1;
}
