// Stand-in for the SmartFox client (not served here): hands each event to the listeners of
// its type; a listener's error is logged and the others still hear the event.
package sfs2x.client.core;

import android.util.Log;

import com.smartfoxserver.v2.exceptions.SFSException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventDispatcher {
    private final Map<String, List<IEventListener>> listeners = new ConcurrentHashMap<>();

    public void addEventListener(String type, IEventListener listener) {
        listeners.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void removeAll() {
        listeners.clear();
    }

    public void dispatchEvent(BaseEvent event) {
        for (IEventListener l : listeners.getOrDefault(event.getType(), new CopyOnWriteArrayList<>())) {
            try {
                l.dispatch(event);
            } catch (SFSException e) {
                Log.e("EventDispatcher", event.getType(), e);
            }
        }
    }
}
