/*
 * Plain holder for one submenu entry's display fields, jump target, tracking fields and red-dot
 * state, all read and written through accessors that store and return values with no checks.
 * Fields under the custom-field marker sit beside the rest and are set the same way, and toString
 * turns the whole bean into text through GsonUtil so that a log line shows the entry's values.
 */
package com.velvonex.base.bean;

import com.velvonex.base.utils.GsonUtil;

import java.util.List;

public class FloatSubmenuData {

    private int id;
    private String icon;
    private String preicon;
    private String name;
    private String extend;
    private String url;
    /**
     * Stored under the field name jump_type. The getter is getJumpType, but the setter keeps the
     * underscore as setJump_type, so a search for one name does not find the other.
     */
    private int jump_type;
    private String recordId; // 上报字段
    private String eventTraceId;//事件追踪id
    private String eventShowPathFull;//事件显示路径全路径
    /**
     * The list is kept by reference: the setter stores the caller's list and the getter hands the
     * same object back, so adding to it from either side changes this bean. The same holds for
     * eventScene.
     */
    private List<String> eventRecordId;//点击ID/埋点ID
    private List<String> eventScene;//终端埋点id集合
    private String floatRedDotJson;//红点任务json
    private String submenuFloatRedDotJson;//浮标个人中心子菜单扩展字段

    //自定义字段
    private boolean redDotState;//是否显示红点
    private int item;
    private int pid;

    public List<String> getEventRecordId() {
        return eventRecordId;
    }

    public List<String> getEventScene() {
        return eventScene;
    }

    public String getEventShowPathFull() {
        return eventShowPathFull;
    }

    public String getEventTraceId() {
        return eventTraceId;
    }

    public String getExtend() {
        return extend;
    }

    public String getFloatRedDotJson() {
        return floatRedDotJson;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getItem() {
        return item;
    }

    public int getJumpType() {
        return jump_type;
    }

    public String getName() {
        return name;
    }

    public int getPid() {
        return pid;
    }

    public String getPreicon() {
        return preicon;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getSubmenuFloatRedDotJson() {
        return submenuFloatRedDotJson;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowRedDot() {
        return redDotState;
    }

    public void setEventRecordId(List<String> eventRecordId) {
        this.eventRecordId = eventRecordId;
    }

    public void setEventScene(List<String> eventScene) {
        this.eventScene = eventScene;
    }

    public void setEventShowPathFull(String eventShowPathFull) {
        this.eventShowPathFull = eventShowPathFull;
    }

    public void setEventTraceId(String eventTraceId) {
        this.eventTraceId = eventTraceId;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setFloatRedDotJson(String floatRedDotJson) {
        this.floatRedDotJson = floatRedDotJson;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setPreicon(String preicon) {
        this.preicon = preicon;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRedDotState(boolean redDotState) {
        this.redDotState = redDotState;
    }

    public void setSubmenuFloatRedDotJson(String submenuFloatRedDotJson) {
        this.submenuFloatRedDotJson = submenuFloatRedDotJson;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Serializes through GsonUtil.objectToString, so which fields and nulls appear in the text
        // follows that helper's rules.
        return GsonUtil.objectToString(this);
    }
}
