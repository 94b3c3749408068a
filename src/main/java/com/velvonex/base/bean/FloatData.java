package com.velvonex.base.bean;

import com.velvonex.base.utils.GsonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * The float ball as the server describes it: its icon and the menus it opens. The red-dot state
 * and event fields are filled by FloatRedDotManager, not read from the server.
 */
public class FloatData {

    private String icon;
    private List<FloatMenuData> content;
    private String eventTraceId;//事件追踪id
    /**
     * transient, so Gson neither reads nor writes it; it is set in code only.
     */
    private transient JSONObject eventShowPathFull;//事件显示路径全路径
    private List<String> eventRecordId;//点击ID/埋点ID
    private List<String> eventScene;//终端埋点id集合

    //自定义字段
    private boolean redDotState;//是否显示红点

    public List<FloatMenuData> getContent() {
        return content;
    }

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

    public String getIcon() {
        return icon;
    }

    /**
     * Reads redDotState, which is written through setRedDotState.
     */
    public boolean isShowRedDot() {
        return redDotState;
    }

    public void setContent(List<FloatMenuData> content) {
        this.content = content;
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

    public void setIcon(String icon) {
        this.icon = icon;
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
