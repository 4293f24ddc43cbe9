// Stand-in for the Brightcove player activity's constants.
package com.brightcove.player.view;

public class BrightcovePlayer {
    public static final String TAG = "BrightcovePlayer";
}
