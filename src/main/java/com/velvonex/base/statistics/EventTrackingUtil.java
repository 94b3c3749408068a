package com.velvonex.base.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velvonex.base.utils.AppManager;
import com.velvonex.base.utils.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds red-dot tracking events and keeps them, in the order saved, as one JSON array string in
 * the app's SharedPreferences until they are uploaded.
 */
public class EventTrackingUtil {

    private static final String PREFS_NAME = "velvonex_event_tracking";
    private static final String KEY_EVENTS = "events";

    private static final String EVENT_RED_DOT_SHOW = "red_dot_show";
    private static final String EVENT_RED_DOT_CLICK = "red_dot_click";
    private static final String EVENT_RED_DOT_DISAPPEAR = "red_dot_disappear";

    private static volatile EventTrackingUtil mEventTrackingUtil;

    private EventTrackingUtil() {

    }

    /**
     * The context is read from AppManager at each save, so a context set after the first call is
     * still used.
     */
    public static EventTrackingUtil getInstance() {
        if (mEventTrackingUtil == null) {
            synchronized (EventTrackingUtil.class) {
                if (mEventTrackingUtil == null) {
                    mEventTrackingUtil = new EventTrackingUtil();
                }
            }
        }
        return mEventTrackingUtil;
    }

    public static JSONObject redDotShowEvent(String traceId, List<String> recordIds, List<String> scenes, JSONObject path) {
        return buildEvent(EVENT_RED_DOT_SHOW, traceId, recordIds, scenes, path);
    }

    public static JSONObject redDotClickEvent(String traceId, List<String> recordIds, List<String> scenes, JSONObject path) {
        return buildEvent(EVENT_RED_DOT_CLICK, traceId, recordIds, scenes, path);
    }

    public static JSONObject redDotDisappearEvent(String traceId, List<String> recordIds, List<String> scenes, JSONObject path) {
        return buildEvent(EVENT_RED_DOT_DISAPPEAR, traceId, recordIds, scenes, path);
    }

    /**
     * An event {"event", "trace_id", "record_ids", "scenes", "path", "time" in ms}. Null lists
     * become empty arrays and a null path an empty object; the path is copied, so later changes
     * to it do not reach the event.
     */
    private static JSONObject buildEvent(String event, String traceId, List<String> recordIds, List<String> scenes, JSONObject path) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", event);
            json.put("trace_id", traceId == null ? "" : traceId);
            json.put("record_ids", toJsonArray(recordIds));
            json.put("scenes", toJsonArray(scenes));
            json.put("path", path == null ? new JSONObject() : new JSONObject(path.toString()));
            json.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            Log.e("EventTrackingUtil buildEvent error=" + e.getMessage());
        }
        return json;
    }

    private static JSONArray toJsonArray(List<String> values) {
        JSONArray array = new JSONArray();
        if (values != null) {
            for (String value : values) {
                array.put(value);
            }
        }
        return array;
    }

    /**
     * Appends the event to the stored array. Null is ignored, and so is every call while
     * AppManager holds no context. A stored value that no longer parses is replaced.
     */
    public synchronized void saveEvent(JSONObject event) {
        if (event == null) {
            return;
        }
        try {
            Context context = AppManager.getInstance().getContext();
            if (context == null) {
                Log.e("EventTrackingUtil saveEvent: no context");
                return;
            }
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            JSONArray events = new JSONArray();
            String stored = prefs.getString(KEY_EVENTS, "");
            if (!TextUtils.isEmpty(stored)) {
                try {
                    events = new JSONArray(stored);
                } catch (JSONException e) {
                    Log.e("EventTrackingUtil stored events unreadable, starting over: " + e.getMessage());
                }
            }
            events.put(event);
            prefs.edit().putString(KEY_EVENTS, events.toString()).apply();
            Log.d("EventTrackingUtil saveEvent:" + event.optString("event"));
        } catch (Exception e) {
            Log.e("EventTrackingUtil saveEvent error=" + e.getMessage());
        }
    }
}
