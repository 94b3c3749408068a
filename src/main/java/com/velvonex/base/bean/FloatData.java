package com.velvonex.base.bean;

import java.util.List;

/**
 * The float ball as the server describes it: its icon and the menus it opens.
 */
public class FloatData extends FloatRedDotData {

    private String icon;
    private List<FloatMenuData> content;

    public List<FloatMenuData> getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }
}
