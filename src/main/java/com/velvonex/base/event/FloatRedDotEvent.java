/*
 * Wraps the FloatData that FloatRedDotManager broadcasts through GlobalEventManager after red dots
 * are refreshed or reset.
 */
package com.velvonex.base.event;

import com.velvonex.base.bean.FloatData;

public class FloatRedDotEvent {

    private FloatData floatData;

    public FloatRedDotEvent(FloatData floatData) {
        this.floatData = floatData;
    }


    public FloatData getFloatData() {
        return floatData;
    }


}
