/*
 * Keeps the red-dot flags of a menu tree (root FloatData, FloatMenuData menus, FloatSubmenuData
 * children) in line with server data. initFloatRedDot collects the children's item ids, fetches an
 * interval and config ids, then getFloatRedDotList clears all flags and marks each child whose
 * item appears in the server map, along with its menu and the root. That first result goes to the
 * caller's callback. A Timer then repeats the list request, and because those polls pass a null
 * callback, their results are broadcast as FloatRedDotEvent. reSetRedDotState clears one item, and
 * sendSubmenuRedDotEvent records tracking events for the submenu given to setFloatSubmenuData.
 */
package com.velvonex.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velvonex.base.bean.FloatData;
import com.velvonex.base.bean.FloatMenuData;
import com.velvonex.base.bean.FloatSubmenuData;
import com.velvonex.base.event.FloatRedDotEvent;
import com.velvonex.base.event.GlobalEventManager;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.statistics.EventTrackingUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class FloatRedDotManager {
    /**
     * Config ids from the init response. They are cleared at each init and sent with every list
     * request, timer polls included.
     */
    private List<Integer> configIds = new ArrayList<>();
    /**
     * The tree last passed to callBack; timer polls refresh it and reSetRedDotState edits it in
     * place.
     */
    private FloatData mFloatData;
    /**
     * Poll timer, non-null only while polling is running.
     */
    private Timer mTimer;
    /**
     * Submenu whose tracking events sendSubmenuRedDotEvent records, set from outside through
     * setFloatSubmenuData.
     */
    private FloatSubmenuData mFloatSubmenuData;
    private static FloatRedDotManager floatRedDotManager;
    private Context mContext;
    /**
     * Poll period in seconds, taken from the init response; any value below 1 keeps polling off.
     */
    private int mInterval;


    /**
     * Creates the single shared instance on the first call.
     */
    public static FloatRedDotManager getInstance() {
        if (floatRedDotManager == null) {
            floatRedDotManager = new FloatRedDotManager();
        }
        return floatRedDotManager;
    }

    private FloatRedDotManager() {

    }

    /**
     * Starts a red-dot round for floatData. Every path reports status 1 to httpCallBack, failures
     * included; on failure the data comes back unchanged and no polling starts.
     */
    public void initFloatRedDot(Context context, final FloatData floatData, final HttpCallBack<FloatData> httpCallBack) {
        Log.d("FloatRedDotManager initFloatRedDot");
        mContext = context;
        // 初始化数据
        configIds.clear();
        // Reset before the request so a failed init keeps no interval or poll timer from an
        // earlier call. -1 keeps polling off.
        mInterval = -1;
        stopGetData();
        final ResponseResult<FloatData> callBackResult = new ResponseResult<>();
        // With no menus there is nothing to ask for, so the data is returned untouched and no
        // request is made.
        final List<FloatMenuData> floatMenuDataList = floatData.getContent();
        if (floatMenuDataList == null || floatMenuDataList.isEmpty()) {
            callBackResult.setData(floatData);
            callBackResult.setStatusCode(1);
            httpCallBack.onFinished(callBackResult);
            return;
        }
        // Gathers the item id of every child of every non-null menu, in menu then child order, as
        // the init request body; duplicate ids are kept.
        List<Integer> itemList = new ArrayList<>();
        for (int i = 0; i < floatMenuDataList.size(); i++) {
            final FloatMenuData floatMenuData = floatMenuDataList.get(i);
            if (floatMenuData != null && floatMenuData.getChild() != null) {
                for (int j = 0; j < floatMenuData.getChild().size(); j++) {
                    FloatSubmenuData subMenuData = floatMenuData.getChild().get(j);
                    itemList.add(subMenuData.getItem());
                }
            }
        }

        HttpHelperUtils.floatRedDotInit(itemList, new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> result) {
                if (result.getStatusCode() == 1) {
                    try {
                        JSONObject resultJson = result.getData();
                        // optInt gives 0 when interval is absent, and startGetData treats 0 as
                        // polling off.
                        mInterval = resultJson.optInt("interval");
                        // configIds was cleared before the request, so it holds only ids from this
                        // response; a missing or empty array leaves it empty.
                        JSONArray array = resultJson.optJSONArray("config_id");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                configIds.add(array.getInt(i));
                            }
                        }
                        Log.d("FloatRedDotManager floatRedDotInit:" + mInterval);
                        // 获取悬浮球红点
                        getFloatRedDotList(floatData, httpCallBack);
                    } catch (Exception e) {
                        // A bad config_id entry lands here. configIds keeps the ids read so far,
                        // and the caller gets the untouched data with no polling started.
                        e.printStackTrace();
                        callBackResult.setData(floatData);
                        callBackResult.setStatusCode(1);
                        httpCallBack.onFinished(callBackResult);
                    }
                } else {
                    callBackResult.setData(floatData);
                    callBackResult.setStatusCode(1);
                    httpCallBack.onFinished(callBackResult);
                }
            }
        });
    }

    /**
     * Runs one refresh round. It first clears every red-dot and event field, so a failed request
     * still reports an all-clear tree. httpCallBack is non-null for the round that init starts and
     * null for timer polls.
     */
    private void getFloatRedDotList(final FloatData floatData, final HttpCallBack<FloatData> httpCallBack) {
        Log.d("FloatRedDotManager getFloatRedDotList");
        // 重置数据
        floatData.setRedDotState(false);
        floatData.setEventTraceId("");
        floatData.setEventShowPathFull(null);
        floatData.setEventRecordId(null);
        floatData.setEventScene(null);
        // One trace id per round, shared by the root and by every menu and child marked in this
        // round.
        final String traceId = UUID.randomUUID().toString();// 生成唯一ID
        final List<FloatMenuData> floatMenuDataList = floatData.getContent();
        if (floatMenuDataList == null || floatMenuDataList.isEmpty()) {
            callBack(httpCallBack, floatData);
            return;
        }

        //重置数据
        for (int i = 0; i < floatMenuDataList.size(); i++) {
            FloatMenuData floatMenuData = floatMenuDataList.get(i);
            // Menus with a null child list are skipped here and in the marking pass, so their
            // flags keep their earlier values.
            if (floatMenuData == null || floatMenuData.getChild() == null) {
                continue;
            }
            floatMenuData.setRedDotState(false);
            floatMenuData.setEventTraceId("");
            floatMenuData.setEventShowPathFull(null);
            floatMenuData.setEventRecordId(null);
            floatMenuData.setEventScene(null);

            for (int j = 0; j < floatMenuData.getChild().size(); j++) {
                floatMenuData.getChild().get(j).setRedDotState(false);
                floatMenuData.getChild().get(j).setRecordId("");
                floatMenuData.getChild().get(j).setEventTraceId("");
                floatMenuData.getChild().get(j).setEventScene(null);
                floatMenuData.getChild().get(j).setEventRecordId(null);
                floatMenuData.getChild().get(j).setEventShowPathFull(null);

                floatMenuData.getChild().get(j).setSubmenuFloatRedDotJson("");
                floatMenuData.getChild().get(j).setFloatRedDotJson("");
            }
        }

        // The response maps item id to a red-dot JSON object; configIds comes from the last
        // successful init.
        HttpHelperUtils.getFloatRedDotList(configIds, new HttpCallBack<Map<Integer, JSONObject>>() {
            @Override
            public void onFinished(ResponseResult<Map<Integer, JSONObject>> responseResult) {
                if (responseResult.getStatusCode() == 1) {
                    try {
                        Map<Integer, JSONObject> map = responseResult.getData();
                        // recordList and sceneList collect every marked child across all menus for
                        // the root, while the menu lists are rebuilt for each menu.
                        List<String> recordList = new ArrayList<>();
                        List<String> sceneList = new ArrayList<>();

                        for (int i = 0; i < floatMenuDataList.size(); i++) {
                            FloatMenuData floatMenuData = floatMenuDataList.get(i);
                            if (floatMenuData == null || floatMenuData.getChild() == null) {
                                continue;
                            }

                            List<String> menuRecordList = new ArrayList<>();
                            List<String> menuSceneList = new ArrayList<>();
                            for (int j = 0; j < floatMenuData.getChild().size(); j++) {
                                FloatSubmenuData child = floatMenuData.getChild().get(j);
                                int item = child.getItem();
                                // A child is marked only when its item is a key in the map.
                                // Example: menu A has children with items 3 and 5, and the map
                                // keys are {5}. Child 5 gets record_id from map[5], scene ["5"]
                                // and path {"0": root label, "1": A, "2": child name}. Menu A and
                                // the root each get scene ["5"] and the same trace id.
                                if (map.containsKey(item)) {
                                    JSONObject jsonObject = map.get(item);
                                    // optString returns an empty string when record_id is missing,
                                    // and that empty id is still recorded.
                                    String recordId = jsonObject.optString("record_id");
                                    recordList.add(recordId);
                                    sceneList.add(String.valueOf(item));

                                    menuRecordList.add(recordId);
                                    menuSceneList.add(String.valueOf(item));

                                    List<String> childRecordList = new ArrayList<>();
                                    List<String> childSceneList = new ArrayList<>();
                                    childRecordList.add(recordId);
                                    childSceneList.add(String.valueOf(item));

                                    child.setRecordId(recordId);
                                    child.setRedDotState(true);
                                    child.setEventTraceId(traceId);
                                    child.setEventScene(childSceneList);
                                    child.setEventRecordId(childRecordList);

                                    // 增加自定义字段
                                    child.setSubmenuFloatRedDotJson(jsonObject.toString());
                                    // Each marked child stores its own map entry and the full
                                    // response JSON, both as text.
                                    child.setFloatRedDotJson(responseResult.getJsonObject().toString());

                                    // getEventShowPathFull returns a new object on every call, so
                                    // the child and menu paths never share one object.
                                    JSONObject pathJson = getEventShowPathFull();
                                    pathJson.put("1", floatMenuData.getName());
                                    pathJson.put("2", child.getName());
                                    child.setEventShowPathFull(pathJson.toString());


                                    // These are set again on every matching child, so after the
                                    // loop the menu holds lists covering all of its matched
                                    // children.
                                    floatMenuData.setRedDotState(true);
                                    floatMenuData.setEventTraceId(traceId);
                                    floatMenuData.setEventScene(menuSceneList);
                                    floatMenuData.setEventRecordId(menuRecordList);
                                    JSONObject menuPathJson = getEventShowPathFull();
                                    menuPathJson.put("1", floatMenuData.getName());
                                    floatMenuData.setEventShowPathFull(menuPathJson);


                                    //显示悬浮球红点
                                    floatData.setRedDotState(true);
                                }
                            }
                        }

                        // The root's event fields are filled only when it shows a dot, and its
                        // path holds only the root label.
                        if (floatData.isShowRedDot()) {
                            floatData.setEventTraceId(traceId);
                            floatData.setEventShowPathFull(getEventShowPathFull());
                            floatData.setEventRecordId(recordList);
                            floatData.setEventScene(sceneList);
                        }


                        callBack(httpCallBack, floatData);

                    } catch (Exception e) {
                        // A JSON error partway through still reports the tree, which may then be
                        // only partly marked.
                        e.printStackTrace();
                        callBack(httpCallBack, floatData);
                    }
                } else {
                    callBack(httpCallBack, floatData);
                }
                // Only the round a caller starts begins polling, and it does so after callBack on
                // success and failure alike. Timer rounds pass null, so they do not cancel and
                // rebuild the timer on every tick.
                if (httpCallBack != null) {
                    startGetData();
                }
            }
        });
    }


    /**
     * Clears the dot on every child whose item matches, in any menu, then recomputes parents: a
     * menu shows a dot if any child does, and the root shows one if any menu does. Example: menu A
     * has dotted children 3 and 5. After reSetRedDotState(5), A and the root stay on because child
     * 3 still shows. If 5 were A's only dot, A would turn off, and the root would turn off too
     * unless another menu shows. Does nothing until callBack has set mFloatData.
     */
    public void reSetRedDotState(int item) {
        try {
            Log.d("FloatRedDotManager reSetRedDotState:" + item);
            if (mFloatData == null) {
                return;
            }
            final List<FloatMenuData> floatMenuDataList = mFloatData.getContent();
            if (floatMenuDataList == null || floatMenuDataList.isEmpty()) {
                return;
            }

            for (int i = 0; i < floatMenuDataList.size(); i++) {
                FloatMenuData floatMenuData = floatMenuDataList.get(i);
                if (floatMenuData == null || floatMenuData.getChild() == null) {
                    continue;
                }
                for (int j = 0; j < floatMenuData.getChild().size(); j++) {
                    FloatSubmenuData child = floatMenuData.getChild().get(j);
                    if (child.getItem() == item) {
                        child.setRedDotState(false);
                        child.setRecordId("");
                        child.setEventScene(null);
                        child.setEventTraceId("");
                        child.setEventRecordId(null);

                        child.setSubmenuFloatRedDotJson("");
                        child.setFloatRedDotJson("");
                    }
                }

            }

            boolean isShowRedDot = false;

            for (int i = 0; i < floatMenuDataList.size(); i++) {
                FloatMenuData floatMenuData = floatMenuDataList.get(i);
                // Menus with a null child list are skipped, so they neither change state nor count
                // toward the root.
                if (floatMenuData == null || floatMenuData.getChild() == null) {
                    continue;
                }

                boolean isChildShowRedDot = false;
                for (int j = 0; j < floatMenuData.getChild().size(); j++) {
                    FloatSubmenuData child = floatMenuData.getChild().get(j);
                    if (child.isShowRedDot()) {
                        isChildShowRedDot = true;
                        break;
                    }
                }
                floatMenuData.setRedDotState(isChildShowRedDot);
                // Only scene, trace id and record ids are cleared; the menu's path is kept.
                if (!isChildShowRedDot) {
                    //重置event数据
                    floatMenuData.setEventScene(null);
                    floatMenuData.setEventTraceId("");
                    floatMenuData.setEventRecordId(null);
                }
                if (floatMenuData.isShowRedDot()) {
                    isShowRedDot = true;
                }
            }

            mFloatData.setRedDotState(isShowRedDot);
            if (!isShowRedDot) {
                //重置event数据
                mFloatData.setEventScene(null);
                mFloatData.setEventTraceId("");
                mFloatData.setEventRecordId(null);
            }

            // Posted on every call that gets past the guards, even when no child matched the item.
            GlobalEventManager.getInstance().post(new FloatRedDotEvent(mFloatData));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new path object whose key "0" holds the root label; callers add "1" for the menu
     * name and "2" for the child name.
     */
    private JSONObject getEventShowPathFull() {
        JSONObject pathJson = new JSONObject();
        try {
            pathJson.put("0", "悬浮球");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pathJson;
    }

    public FloatSubmenuData getFloatSubmenuData() {
        return mFloatSubmenuData;
    }

    public void setFloatSubmenuData(FloatSubmenuData floatSubmenuData) {
        this.mFloatSubmenuData = floatSubmenuData;
    }

    /**
     * Records a tracking event for mFloatSubmenuData: eventType 0 uses redDotShowEvent, 1 uses
     * redDotClickEvent, 2 uses redDotDisappearEvent, and any other value records nothing. It
     * returns silently unless the submenu shows a dot and has a path, trace id, record ids and
     * scenes, the fields getFloatRedDotList sets together when it marks a child.
     */
    public void sendSubmenuRedDotEvent(int eventType) {
        try {
            if (mFloatSubmenuData == null) {
                return;
            }
            if (!mFloatSubmenuData.isShowRedDot()) {
                return;
            }
            if (TextUtils.isEmpty(mFloatSubmenuData.getEventShowPathFull())) {
                return;
            }
            if (TextUtils.isEmpty(mFloatSubmenuData.getEventTraceId())) {
                return;
            }
            if (mFloatSubmenuData.getEventRecordId() == null) {
                return;
            }
            if (mFloatSubmenuData.getEventScene() == null) {
                return;
            }
            // The path was stored as JSON text, so it is parsed back here; a malformed string is
            // caught below.
            JSONObject pathJson = new JSONObject(mFloatSubmenuData.getEventShowPathFull());
            if (eventType == 0) {
                EventTrackingUtil.getInstance().saveEvent(
                        EventTrackingUtil.redDotShowEvent(mFloatSubmenuData.getEventTraceId(),
                                mFloatSubmenuData.getEventRecordId(), mFloatSubmenuData.getEventScene(), pathJson));
            } else if (eventType == 1) {
                EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil.redDotClickEvent(
                        mFloatSubmenuData.getEventTraceId(),
                        mFloatSubmenuData.getEventRecordId(), mFloatSubmenuData.getEventScene(), pathJson));
            } else if (eventType == 2) {
                EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil.redDotDisappearEvent(
                        mFloatSubmenuData.getEventTraceId(),
                        mFloatSubmenuData.getEventRecordId(), mFloatSubmenuData.getEventScene(), pathJson));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores floatData as mFloatData, the tree that later polls and resets work on, then reports
     * it. With a callback it reports status 1; without one it broadcasts a FloatRedDotEvent, which
     * is how timer polls deliver their results.
     */
    private void callBack(HttpCallBack<FloatData> httpCallBack, FloatData floatData) {
        mFloatData = floatData;
        if (httpCallBack != null) {
            ResponseResult<FloatData> callBackResult = new ResponseResult<>();
            callBackResult.setData(floatData);
            callBackResult.setStatusCode(1);
            httpCallBack.onFinished(callBackResult);
        } else {
            GlobalEventManager.getInstance().post(new FloatRedDotEvent(floatData));
        }
    }

    /**
     * Stops any current timer first, so at most one poll timer runs. The 1000L factor turns
     * seconds into milliseconds as a long. Example: an interval of 30 gives a first poll after
     * 30000 ms and then one every 30000 ms.
     */
    private void startGetData() {
        stopGetData();
        try {
            Log.d("FloatRedDotManager startGetData");
            if (mInterval < 1) {
                return;
            }
            // Non-daemon Timer. Its thread hands each poll to the main thread, where inits and
            // resets also change the float data and config ids.
            mTimer = new Timer(false);
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ThreadPoolUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mFloatData == null) {
                                return;
                            }
                            // Each tick refreshes the tree callBack stored last and passes a null
                            // callback.
                            getFloatRedDotList(mFloatData, null);
                        }
                    });
                }
            }, mInterval * 1000L, mInterval * 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels and drops the poll timer, or does nothing when no timer is running; init and
     * startGetData both call it first.
     */
    public void stopGetData() {
        try {
            if (mTimer != null) {
                Log.d("FloatRedDotManager stopGetData");
                mTimer.cancel();
                mTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
