// Stand-in for the Brightcove player SDK's resource ids: its white colour is the platform's.
package com.brightcove.player;

public final class R {
    public static final class color {
        public static final int white = android.R.color.white;
    }
}
