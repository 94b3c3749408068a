package com.velvonex.base.bean;

import com.velvonex.base.utils.GsonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * The red-dot state and event fields that the float ball and each of its menus carry. They are
 * filled by FloatRedDotManager, not read from the server.
 */
public abstract class FloatRedDotData {

    private String eventTraceId;//事件追踪id
    /**
     * transient, so Gson neither reads nor writes it; it is set in code only.
     */
    private transient JSONObject eventShowPathFull;//事件显示路径全路径
    private List<String> eventRecordId;//点击ID/埋点ID
    private List<String> eventScene;//终端埋点id集合

    //自定义字段
    private boolean redDotState;//是否显示红点

    public List<String> getEventRecordId() {
        return eventRecordId;
    }

    public List<String> getEventScene() {
        return eventScene;
    }

    public JSONObject getEventShowPathFull() {
        return eventShowPathFull;
    }

    public String getEventTraceId() {
        return eventTraceId;
    }

    /**
     * Reads redDotState, which is written through setRedDotState.
     */
    public boolean isShowRedDot() {
        return redDotState;
    }

    public void setEventRecordId(List<String> eventRecordId) {
        this.eventRecordId = eventRecordId;
    }

    public void setEventScene(List<String> eventScene) {
        this.eventScene = eventScene;
    }

    public void setEventShowPathFull(JSONObject eventShowPathFull) {
        this.eventShowPathFull = eventShowPathFull;
    }

    public void setEventTraceId(String eventTraceId) {
        this.eventTraceId = eventTraceId;
    }

    public void setRedDotState(boolean redDotState) {
        this.redDotState = redDotState;
    }

    @Override
    public String toString() {
        // eventShowPathFull is transient and so is left out of this string.
        return GsonUtil.objectToString(this);
    }
}
