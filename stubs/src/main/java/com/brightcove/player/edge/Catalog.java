// Stand-in for the Brightcove Playback API catalog. The Brightcove service cannot be reached
// here, so the catalog answers from the videos put into it, by account; any other id is not found.
package com.brightcove.player.edge;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.Video;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Catalog {
    public static final List<Video> VIDEOS = Collections.synchronizedList(new ArrayList<>());
    private final String account;
    public final String policy;

    Catalog(String account, String policy) {
        this.account = account;
        this.policy = policy;
    }

    public void findVideoByID(String videoId, VideoListener listener) {
        find(videoId, false, listener);
    }

    public void findVideoByReferenceID(String referenceId, VideoListener listener) {
        find(referenceId, true, listener);
    }

    /**
     * Answers at once on the calling thread, unlike Brightcove's catalog, which fetches from the
     * Playback API and calls back later; the policy key plays no part here.
     */
    private void find(String key, boolean byReference, VideoListener listener) {
        synchronized (VIDEOS) {
            for (Video video : VIDEOS) {
                if (key.equals(byReference ? video.getReferenceId() : video.getId()) && account.equals(video.properties.get("account"))) {
                    listener.onVideo(video);
                    return;
                }
            }
        }
        listener.onError(Collections.singletonList(new CatalogError("", "VIDEO_NOT_FOUND", "404")));
    }

    public static class Builder {
        private final String account;
        private String policy;

        public Builder(EventEmitter emitter, String account) {
            this.account = account;
        }

        public Builder setPolicy(String policy) {
            this.policy = policy;
            return this;
        }

        public Catalog build() {
            return new Catalog(account, policy);
        }
    }
}
