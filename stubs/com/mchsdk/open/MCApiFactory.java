// Stand-in for the channel's login/pay SDK, written for this project.
package com.mchsdk.open;

/**
 * Gives out the one shared MCApi.
 */
public class MCApiFactory {
    private static final MCApi API = new MCApi();

    private MCApiFactory() {
    }

    public static MCApi getMCApi() {
        return API;
    }
}
