package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for a Realtime Database location: a node of the JSON tree that FirebaseDatabase read.
 */
public class DatabaseReference {
    private final Object node;
    private final Set<ChildEventListener> listeners = Collections.newSetFromMap(new IdentityHashMap<>());

    DatabaseReference(Object node) {
        this.node = node;
    }

    /** Walks a slash-separated path; a missing node is an empty location. */
    public DatabaseReference child(String path) {
        Object current = node;
        for (String key : path.split("/")) {
            current = current instanceof JSONObject ? ((JSONObject) current).opt(key) : null;
        }
        return new DatabaseReference(current);
    }

    /**
     * Reports each existing child of this location, in key order, through onChildAdded on the
     * main thread, as the database does once a listener is attached, until it is removed.
     */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        listeners.add(listener);
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            List<String> keys = new ArrayList<>();
            object.keys().forEachRemaining(keys::add);
            Collections.sort(keys);
            Handler mainHandler = new Handler(Looper.getMainLooper());
            String previousKey = null;
            for (String key : keys) {
                DataSnapshot snapshot = new DataSnapshot(toValue(object.opt(key)));
                String previous = previousKey;
                mainHandler.post(() -> {
                    if (listeners.contains(listener)) {
                        listener.onChildAdded(snapshot, previous);
                    }
                });
                previousKey = key;
            }
        }
        return listener;
    }

    /** Stops the listener's calls, those not yet made included. */
    public void removeEventListener(ChildEventListener listener) {
        listeners.remove(listener);
    }

    /** Objects become HashMaps, as the database hands them; JSON null becomes null. */
    private static Object toValue(Object json) {
        if (json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toValue(object.opt(key)));
            }
            return map;
        }
        return json;
    }
}
