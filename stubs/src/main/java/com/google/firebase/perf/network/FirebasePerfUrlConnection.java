// Stand-in for Firebase Performance's URLConnection wrapper: measures nothing, hands the
// connection back as it is.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
