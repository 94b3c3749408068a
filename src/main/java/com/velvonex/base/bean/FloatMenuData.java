package com.velvonex.base.bean;

import java.util.List;

/**
 * One menu of the float ball with its submenus.
 */
public class FloatMenuData extends FloatRedDotData {

    private String name;
    private List<FloatSubmenuData> child;

    public List<FloatSubmenuData> getChild() {
        return child;
    }

    public String getName() {
        return name;
    }
}
