package com.velvonex.core.parse.project;

import com.velvonex.base.utils.ChannelConfigUtil;
import com.velvonex.base.utils.Log;
import com.velvonex.core.parse.channel.Channel;

import java.io.File;

/**
 * Hands out the one Channel of this build: the class that assets xc_jh_sdk/channel_config.json
 * names under "channel_class". AppManager's context must be set first.
 */
public class ProjectManager {
    private static final String CHANNEL_CONFIG = "xc_jh_sdk" + File.separator + "channel_config.json";
    private static ProjectManager instance;
    private Channel mChannel;

    private ProjectManager() {
    }

    public static synchronized ProjectManager getInstance() {
        if (instance == null) {
            instance = new ProjectManager();
        }
        return instance;
    }

    /**
     * Created on the first call; null when the config names no class that can be created.
     */
    public synchronized Channel getProject() {
        if (mChannel == null) {
            String className = ChannelConfigUtil.getConfigJson(CHANNEL_CONFIG).optString("channel_class");
            try {
                mChannel = (Channel) Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                Log.e("ProjectManager getProject, cannot create " + className + ": " + e);
            }
        }
        return mChannel;
    }
}
