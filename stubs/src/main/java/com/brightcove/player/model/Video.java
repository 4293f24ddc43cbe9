// Stand-in for a Brightcove video: its ids, duration and properties.
package com.brightcove.player.model;

import java.util.HashMap;
import java.util.Map;

public class Video {
    private final String id;
    private final String referenceId;
    private final int duration;
    public final Map<String, Object> properties = new HashMap<>();

    /**
     * Ids and duration are plain fields here, whereas Brightcove's Video reads them from its
     * properties map.
     */
    public Video(String id, String referenceId, int duration) {
        this.id = id;
        this.referenceId = referenceId;
        this.duration = duration;
    }

    public String getId() {
        return id;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public int getDuration() {
        return duration;
    }
}
