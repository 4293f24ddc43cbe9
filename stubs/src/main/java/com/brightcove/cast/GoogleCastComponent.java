// Stand-in for the Brightcove Google Cast plugin: no cast device is ever found here, so no cast
// session starts and no cast events are emitted.
package com.brightcove.cast;

import android.content.Context;
import com.brightcove.player.event.EventEmitter;

public class GoogleCastComponent {
    public final boolean autoPlay;

    GoogleCastComponent(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public static class Builder {
        private boolean autoPlay;

        public Builder(EventEmitter emitter, Context context) {
        }

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public GoogleCastComponent build() {
            return new GoogleCastComponent(autoPlay);
        }
    }
}
