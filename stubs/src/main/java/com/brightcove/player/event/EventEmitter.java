// Stand-in for the Brightcove player's EventEmitter: listeners by event type, called in the
// order they were added each time that type is emitted.
package com.brightcove.player.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class in this stub, whereas in the Brightcove SDK EventEmitter is an interface implemented by
 * EventEmitterImpl.
 */
public class EventEmitter {
    private final Map<String, List<EventListener>> listeners = new HashMap<>();
    private final Map<Integer, EventListener> byToken = new HashMap<>();
    private int tokens;

    public int on(String eventType, EventListener listener) {
        listeners.computeIfAbsent(eventType, k -> new ArrayList<>()).add(listener);
        byToken.put(++tokens, listener);
        return tokens;
    }

    public int once(String eventType, EventListener listener) {
        int[] token = new int[1];
        token[0] = on(eventType, event -> {
            off(eventType, token[0]);
            listener.processEvent(event);
        });
        return token[0];
    }

    public void off(String eventType, int token) {
        List<EventListener> registered = listeners.get(eventType);
        EventListener listener = byToken.remove(token);
        if (registered != null && listener != null) registered.remove(listener);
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
