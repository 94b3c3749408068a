package com.velvonex.plugin.floatmenu;

/**
 * State shared by the float icon and menu.
 */
public class FloatViewModel {

    private static volatile FloatViewModel mFloatViewModel;
    private volatile boolean hasRedPacket;

    private FloatViewModel() {

    }

    public static FloatViewModel getInstance() {
        if (mFloatViewModel == null) {
            synchronized (FloatViewModel.class) {
                if (mFloatViewModel == null) {
                    mFloatViewModel = new FloatViewModel();
                }
            }
        }
        return mFloatViewModel;
    }

    /**
     * Whether the icon shows its red-packet logo; false until set.
     */
    public boolean isHasRedPacket() {
        return hasRedPacket;
    }

    public void setHasRedPacket(boolean hasRedPacket) {
        this.hasRedPacket = hasRedPacket;
    }
}
