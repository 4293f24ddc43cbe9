// Stand-in for android-youtube-player's PlayerUiController: whether the player's own UI shows.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.ui;

public class PlayerUiController {
    public boolean uiShown = true;

    public PlayerUiController showUi(boolean show) {
        uiShown = show;
        return this;
    }
}
