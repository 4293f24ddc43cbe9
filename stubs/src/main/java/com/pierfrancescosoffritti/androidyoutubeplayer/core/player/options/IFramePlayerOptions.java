// Stand-in for android-youtube-player's IFrame player options: the player parameters by name.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options;

import java.util.HashMap;
import java.util.Map;

public class IFramePlayerOptions {
    public final Map<String, Integer> params;

    IFramePlayerOptions(Map<String, Integer> params) {
        this.params = params;
    }

    public static class Builder {
        /**
         * Starts empty, while the library's builder presets defaults such as controls and rel
         * before any call.
         */
        private final Map<String, Integer> params = new HashMap<>();

        public Builder controls(int controls) { params.put("controls", controls); return this; }
        public Builder rel(int rel) { params.put("rel", rel); return this; }
        public Builder ivLoadPolicy(int policy) { params.put("iv_load_policy", policy); return this; }
        public Builder ccLoadPolicy(int policy) { params.put("cc_load_policy", policy); return this; }

        public IFramePlayerOptions build() {
            return new IFramePlayerOptions(params);
        }
    }
}
