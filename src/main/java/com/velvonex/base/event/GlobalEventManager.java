/*
 * Routes event objects to listeners registered for the event's exact class, through one shared
 * instance. register and unregister edit a map from class to listener set while holding that map's
 * lock. post copies the matching set under the same lock, then queues each listener's onEvent
 * through ThreadPoolUtil.runOnUiThread, so onEvent does not run inside post. Listeners registered
 * for a superclass or interface are not found, since the lookup key is event.getClass().
 */
package com.velvonex.base.event;

import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.ThreadPoolUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GlobalEventManager {
    private static final GlobalEventManager instance = new GlobalEventManager();
    /**
     * Maps a class to its listener set and is guarded by synchronizing on this map. The sets are
     * HashSets, so registering an equal listener twice keeps one entry.
     */
    private final Map<Class<?>, Set<EventListener>> listeners = new HashMap<>();

    public interface EventListener {
        void onEvent(Object object);
    }

    private GlobalEventManager() {
    }

    public static GlobalEventManager getInstance() {
        return instance;
    }

    /**
     * Null events are ignored. A listener removed after the copy is taken can still receive this
     * event.
     */
    public void post(final Object event) {
        if (event == null) {
            return;
        }
        try {
            Class<?> target = event.getClass();
            Set<EventListener> targetListeners;
            synchronized (listeners) {
                // 获取集合的“快照”：创建一个新的副本，在锁外安全地遍历。
                Set<EventListener> originalListeners = listeners.get(target);
                if (originalListeners != null) {
                    targetListeners = new HashSet<>(originalListeners);
                } else {
                    // 如果没有监听者，创建一个新的空集合，以避免在锁外进行null判断
                    targetListeners = new HashSet<>();
                }
            }
            // Delivery order follows HashSet iteration, not registration order.
            for (final EventListener listener : targetListeners) {
                Log.d("GlobalEventManager post:" + listener.getClass().getName());
                ThreadPoolUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEvent(event);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void register(Class<?> target, EventListener listener) {
        synchronized (listeners) {
            try {
                Set<EventListener> targetListeners = listeners.get(target);

                if (targetListeners == null) {
                    targetListeners = new HashSet<>();
                    listeners.put(target, targetListeners);
                }
                Log.d("GlobalEventManager register:" + listener.getClass().getName());

                targetListeners.add(listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Once a class's set becomes empty, the class entry is dropped, so this path leaves no empty
     * sets in the map.
     */
    public void unregister(Class<?> target, EventListener listener) {
        synchronized (listeners) {
            try {
                Log.d("GlobalEventManager unregister:" + listener.getClass().getName());

                Set<EventListener> targetListeners = listeners.get(target);
                if (targetListeners != null) {
                    targetListeners.remove(listener);
                    if (targetListeners.isEmpty()) {
                        listeners.remove(target);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
