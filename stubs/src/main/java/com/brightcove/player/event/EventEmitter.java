// Stand-in for the Brightcove player's EventEmitter: listeners by event type, called in the
// order they were added each time that type is emitted.
package com.brightcove.player.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventEmitter {
    private final Map<String, List<EventListener>> listeners = new HashMap<>();
    private int tokens;

    public int on(String eventType, EventListener listener) {
        listeners.computeIfAbsent(eventType, k -> new ArrayList<>()).add(listener);
        return ++tokens;
    }

    public void emit(String eventType) {
        emit(eventType, null);
    }

    public void emit(String eventType, Map<String, Object> properties) {
        Event event = new Event(eventType);
        if (properties != null) event.properties.putAll(properties);
        List<EventListener> registered = listeners.get(eventType);
        if (registered == null) return;
        for (EventListener listener : new ArrayList<>(registered)) listener.processEvent(event);
    }
}
