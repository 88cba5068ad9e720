// Stand-in for Google Play Games Services v2 (com.google.android.gms.games), called members only.
package com.google.android.gms.games.event;

public class Event {
    private final String name;
    private final long value;

    public Event(String name, long value) {
        this.name = name;
        this.value = value;
    }

    /**
     * The name holds whatever the caller passed in; EventsClient passes the event id, not a
     * display name.
     */
    public String getName() { return name; }
}
