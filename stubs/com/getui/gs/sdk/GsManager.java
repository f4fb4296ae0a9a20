/*
 * Stand-in for the Getui statistics SDK (GsManager), a closed analytics service: sends nothing, keeps what it is
 * given: the context, the user profile, and each event with its properties; an ended event carries the time
 * since its begin (-1 when it had none).
 */
package com.getui.gs.sdk;

import android.content.Context;
import android.os.SystemClock;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GsManager {
    private static final GsManager INSTANCE = new GsManager();

    public static final class Event {
        public final String id;
        public final JSONObject properties;
        public final long duration;

        Event(String id, JSONObject properties, long duration) {
            this.id = id;
            this.properties = properties;
            this.duration = duration;
        }
    }

    public Context context;
    public boolean initialized;
    public JSONObject profile;
    public final List<Event> events = new ArrayList<>();
    private final Map<String, Long> begun = new HashMap<>();

    public static GsManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context) {
        this.context = context.getApplicationContext();
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        initialized = true;
    }

    public void setProfile(JSONObject profile) {
        this.profile = profile;
    }

    public synchronized void onEvent(String eventId, JSONObject properties) {
        events.add(new Event(eventId, properties, -1));
    }

    public synchronized void onBeginEvent(String eventId) {
        begun.put(eventId, SystemClock.elapsedRealtime());
    }

    public synchronized void onEndEvent(String eventId, JSONObject properties) {
        Long start = begun.remove(eventId);
        events.add(new Event(eventId, properties, start == null ? -1 : SystemClock.elapsedRealtime() - start));
    }
}
