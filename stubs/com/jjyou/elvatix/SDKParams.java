// Stand-in for the JJYX SDK, written for this project.
package com.jjyou.elvatix;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings handed to the plug-in: every manifest meta-data value it was built from, as a string.
 */
public class SDKParams {
    private final Map<String, String> values = new HashMap<>();

    /**
     * aapt stores a numeric value such as 10086 as an Integer, so each value is read with get and
     * turned into a string.
     */
    SDKParams(Bundle metaData) {
        if (metaData == null) {
            return;
        }
        for (String key : metaData.keySet()) {
            Object value = metaData.get(key);
            if (value != null) {
                values.put(key, String.valueOf(value));
            }
        }
    }

    /**
     * Returns null for a key that is not set.
     */
    public String getString(String key) {
        return values.get(key);
    }
}
