package com.velvonex.core.ad;

/**
 * The ad backends in priority order, each with its name and the BaseAd class loaded for it.
 */
public enum ThirdAdType {
    STAND_IN("stand-in reward video", "standin.ad.StandInRewardAd");

    private final String name;
    private final String className;

    ThirdAdType(String name, String className) {
        this.name = name;
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public String getName() {
        return name;
    }
}
