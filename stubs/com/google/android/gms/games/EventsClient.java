// Stand-in for Play Games v2 events (com.google.android.gms.games.EventsClient): keeps each event's
// count on the device; load answers them.
package com.google.android.gms.games;

import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventsClient {
    private final Map<String, Long> counts = new LinkedHashMap<>();

    public synchronized void increment(String eventId, int incrementAmount) {
        Long now = counts.get(eventId);
        counts.put(eventId, (now == null ? 0L : now) + incrementAmount);
    }

    /**
     * forceReload is ignored: the counts come only from this process's increments, never from the
     * Play Games server.
     */
    public synchronized Task<AnnotatedData<EventBuffer>> load(boolean forceReload) {
        EventBuffer buffer = new EventBuffer();
        for (Map.Entry<String, Long> e : counts.entrySet()) {
            buffer.add(new Event(e.getKey(), e.getValue()));
        }
        return Task.forResult(new AnnotatedData<>(buffer));
    }
}
