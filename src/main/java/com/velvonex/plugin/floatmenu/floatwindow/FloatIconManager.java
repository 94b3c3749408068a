/*
 * Shows a draggable floating icon in the host activity's window through WindowManager and moves it
 * between awake, faded and half-hidden states. init stores the activity and data, builds the
 * layout params once and inflates the view; show adds the view and starts the sleep countdown,
 * while hide removes it and drops the view references, so the view must be rebuilt before it is
 * shown again. The touch listener moves the window during a drag and snaps it to the left or right
 * edge on release. On a single tap it hides the icon and opens the float menu at the same
 * coordinates. Countdown ticks fade the icon at the halfway second, and the countdown's finish
 * scrolls it partly off its docked edge; the red dot and its tracking events follow the current
 * FloatData and the docked side.
 */
package com.velvonex.plugin.floatmenu.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velvonex.base.bean.FloatData;
import com.velvonex.base.event.FloatRedDotEvent;
import com.velvonex.base.event.GlobalEventManager;
import com.velvonex.base.statistics.EventTrackingUtil;
import com.velvonex.base.utils.AppManager;
import com.velvonex.base.utils.CommonUtils;
import com.velvonex.base.utils.DensityUtil;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.MetaInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velvonex.plugin.floatmenu.FloatViewModel;
import com.velvonex.plugin.floatmenu.menu.FloatMenuManager;
import com.velvonex.sdk.mkt.R;

public class FloatIconManager {

    private static final int ICON_SIZE = 50;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile FloatIconManager mFloatIconManager;
    /**
     * True only while logoView is attached to the window manager; every updateViewLayout path
     * checks it first.
     */
    private boolean mAdd = false;
    /**
     * Set by sleep and cleared by wakeUp; deepSleep acts only after the fade has happened.
     */
    private boolean isSleep = false;
    /**
     * True from finger down to finger up; while it holds, timer ticks wake the icon instead of
     * fading it.
     */
    private boolean isTouch = false;
    private int mScreenWidth;
    /**
     * Pixel distance the content is scrolled in deep sleep, which is 63% of the icon size.
     */
    private int logoScrollX;
    /**
     * One-shot flag: the next sendRedDotEvent call clears it and records nothing.
     */
    private boolean fromMenuClick;
    /**
     * Half the view size, captured on touch down, so a drag keeps the icon centred under the
     * finger.
     */
    private int floatCenterWidth;
    private int floatCenterHeight;
    private Activity mActivity;
    private FloatData mFloatData;
    private View logoView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    private ImageView mLeftRedPoint;
    private ImageView mRightRedPoint;
    private final OnFlowTouchListener touchListener = new OnFlowTouchListener() {
        @Override
        public void onFloatDown() {
            // Only the first down of a touch wakes the icon, and waking also stops the countdown
            // so the icon cannot fade mid-drag.
            if (!isTouch) {
                wakeUp();
            }
            isTouch = true;

            if (logoView != null) {
                floatCenterWidth = logoView.getWidth() / 2;
                floatCenterHeight = logoView.getHeight() / 2;
            }
        }

        @Override
        public void onFloatMove(float rawX, float rawY) {
            try {
                // With the finger at rawX 500 on a view 150 px wide, x becomes 500 - 75 = 425,
                // which puts the finger at the icon's centre.
                mParams.x = (int) rawX - floatCenterWidth;
                mParams.y = (int) rawY - floatCenterHeight;
                if (mAdd && logoView != null) {
                    mWindowManager.updateViewLayout(logoView, mParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFloatUp(float offsetX, float offsetY, int clickNum) {
            // A single tap records a red dot click, swaps the icon for the menu and places the
            // menu where the icon stood.
            if (clickNum == 1) {
                sendRedDotEvent(1);
                hide();
                FloatMenuManager.getInstance(mActivity).setFloatMenuPosition(mParams.x, mParams.y);
                FloatMenuManager.getInstance(mActivity).show(mFloatData);
            } else if (clickNum == 0) {
                try {
                    // snap the icon to the nearest screen edge
                    if (offsetX > mScreenWidth / 2f) {
                        // On a screen 1080 px wide, an offsetX of 600 is past 540, so the icon
                        // docks right with x = 1080 and the red dot on the right.
                        mParams.x = mScreenWidth;
                        // The side is stored as 2 for right and 1 for left, and later layouts and
                        // red dot updates read it back.
                        mFloatConfig.setDefPositionShow(2);
                        updateFloatIconRedPoint(false);
                    } else {
                        mParams.x = 0;
                        mFloatConfig.setDefPositionShow(1);
                        updateFloatIconRedPoint(true);
                    }

                    // Outside full screen, the icon is pushed below the status bar so it cannot be
                    // dropped behind it.
                    if (!CommonUtils.isFullScreen(mActivity) && mParams.y < CommonUtils.getStatusHeight()) {
                        mParams.y = CommonUtils.getStatusHeight();
                    }

                    mWindowManager.updateViewLayout(logoView, mParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            isTouch = false;
            // Restarted after every release, including a tap that just hid the icon; sleep and
            // deepSleep check mAdd, so a removed icon is left untouched.
            mFloatSleepCountDown.start();
        }
    };
    /**
     * Must stay declared before mFloatSleepCountDown, because field initializers run in order and
     * the countdown reads its length from this config.
     */
    private final FloatConfig mFloatConfig = new FloatConfig();
    private final FloatSleepCountDown mFloatSleepCountDown = new FloatSleepCountDown(mFloatConfig.getSleepSeconds());

    /**
     * Runs after the field initializers, so the countdown already exists here, and it runs once
     * per instance, so the red dot listener is registered once.
     */
    private FloatIconManager() {
        initTimer();
        registerRedDotEvent();
    }


    public static FloatIconManager getInstance() {
        if (mFloatIconManager == null) {
            synchronized (FloatIconManager.class) {
                if (mFloatIconManager == null) {
                    mFloatIconManager = new FloatIconManager();
                }
            }
        }
        return mFloatIconManager;
    }

    /**
     * Must be called before show. With a density of 3, dip2px(50) gives 150 and logoScrollX
     * becomes (int) 94.5 = 94.
     */
    public void init(Activity activity, FloatData floatData) {
        this.mActivity = activity;
        this.mFloatData = floatData;
        this.logoScrollX = (int) (DensityUtil.dip2px(ICON_SIZE) * 0.63);
        initFloatIconParams();
        initFloatIcon();
    }

    public void setFromMenuClick(boolean fromMenuClick) {
        this.fromMenuClick = fromMenuClick;
    }

    private void initFloatIcon() {
        // A view left over from an earlier init is reused; hide sets it to null, and only then is
        // a fresh one inflated.
        if (logoView == null) {
            logoView = LayoutInflater.from(mActivity).inflate(R.layout.xingchen_float_icon_layout, null);
        }
        ImageView logoImage = logoView.findViewById(R.id.xingchen_float_logo);
        mLeftRedPoint = logoView.findViewById(R.id.xingchen_float_logo_left_red_point);
        mRightRedPoint = logoView.findViewById(R.id.xingchen_float_logo_right_red_point);
        // The red dot goes on the docked side: side 1 is left, any other value is right.
        updateFloatIconRedPoint(mFloatConfig.getDefPositionShow() == 1);

        logoView.setOnTouchListener(touchListener);
        // The bundled drawable doubles as Glide's placeholder and error image, so the icon shows
        // even if mFloatData's icon fails to load.
        int logoId = FloatViewModel.getInstance().isHasRedPacket() ? R.drawable.xingchen_float_logo_red_packet : R.drawable.xingchen_float_logo;
        if (MetaInfo.isBaiYou()) {
            logoId = FloatViewModel.getInstance().isHasRedPacket() ? R.drawable.xingchen_float_logo_red_packet : R.drawable.xingchen_float_baiyou_logo;
        }
        RequestOptions logoOption = new RequestOptions().placeholder(logoId).error(logoId);
        Glide.with(AppManager.getInstance().getContext()).load(mFloatData.getIcon()).apply(logoOption).into(logoImage);
        // Records a red dot show event each time the icon view is set up.
        sendRedDotEvent(0);
    }

    private void initFloatIconParams() {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        }
        mScreenWidth = DensityUtil.getScreenWidth();
        // Params are built only once, so a later init keeps the position the user dragged to
        // instead of resetting it.
        if (mParams == null) {
            mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                            WindowManager.LayoutParams.FLAG_FULLSCREEN |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.RGBA_8888);
            mParams.gravity = Gravity.START | Gravity.TOP;
            // Start-top gravity makes x and y offsets from the top-left corner; x is 0 to dock
            // left and the screen width to dock right.
            mParams.x = (mFloatConfig.getDefPositionShow() == 1) ? 0 : mScreenWidth;
            mParams.y = DensityUtil.dip2px(mFloatConfig.getDefOffsetY(mActivity));
        }
    }

    public boolean isAdd() {
        return mAdd;
    }

    /**
     * Requires init (or initFloatIcon after a hide) so that logoView and mWindowManager exist; a
     * failing addView is logged, and mAdd stays false.
     */
    public void show() {
        if (mAdd) {
            return;
        }
        isTouch = false;
        try {
            mWindowManager.addView(logoView, mParams);
            mAdd = true;
            wakeUp();
            mFloatSleepCountDown.start();
        } catch (Exception e) {
            Log.e(e.toString());
        }
    }

    /**
     * Removes the view immediately and clears the view references, so red dot updates become
     * no-ops until initFloatIcon runs again.
     */
    public void hide() {
        if (mAdd && logoView != null) {
            try {
                mWindowManager.removeViewImmediate(logoView);
                logoView = null;
                mLeftRedPoint = null;
                mRightRedPoint = null;
                mFloatSleepCountDown.stop();
            } catch (Exception e) {
                Log.e(e.toString());
            }
            mAdd = false;
            isTouch = false;
        }
    }

    /**
     * Re-reads the screen width, moves the icon back to its docked edge and default height, and
     * gives the menu the same position and width; if the icon is not attached, it is rebuilt and
     * shown.
     */
    public void updateFloatIconOrMenuPosition() {
        try {
            Log.d("updateFloatIconOrFloatMenuPosition");
            mScreenWidth = DensityUtil.getScreenWidth();
            mParams.x = (mFloatConfig.getDefPositionShow() == 1) ? 0 : mScreenWidth;
            mParams.y = DensityUtil.dip2px(mFloatConfig.getDefOffsetY(mActivity));
            FloatMenuManager.getInstance(mActivity).setFloatMenuPosition(mParams.x, mParams.y);
            FloatMenuManager.getInstance(mActivity).setFloatMenuScreenWidth(mScreenWidth);
            if (mAdd && logoView != null) {
                Log.d("updateFloatIconPosition");
                mWindowManager.updateViewLayout(logoView, mParams);
                updateFloatIconRedPoint(mFloatConfig.getDefPositionShow() == 1);
            } else {
                initFloatIcon();
                show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always stops the countdown, but restores full opacity and scroll only when the icon had
     * faded.
     */
    private void wakeUp() {
        try {
            Log.d("wakeUp float by float window " + isSleep);
            mFloatSleepCountDown.stop();
            if (isSleep && mAdd && logoView != null) {
                mParams.alpha = 1.0f;
                mWindowManager.updateViewLayout(logoView, mParams);
                logoView.setScrollX(0);
                isSleep = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sleep() {
        try {
            if (!mAdd || logoView == null) {
                return;
            }
            Log.d("sleep float by float window");
            // First sleep stage: the window keeps its place and only its alpha drops to the
            // configured sleep value.
            mParams.alpha = mFloatConfig.getSleepAlpha();
            mWindowManager.updateViewLayout(logoView, mParams);
            isSleep = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deepSleep() {
        try {
            Log.d("deepSleep float by float window, status is " + isSleep);
            // Second stage, which runs only after the fade, so an icon that never faded is never
            // scrolled away.
            if (isSleep && mAdd && logoView != null) {
                try {
                    // scroll the icon content partly past the screen edge it is docked to
                    logoView.setScrollX(mFloatConfig.getDefPositionShow() == 1 ? logoScrollX : -logoScrollX);
                    mWindowManager.updateViewLayout(logoView, mParams);
                } catch (Exception e) {
                    Log.e(e.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTimer() {
        mFloatSleepCountDown.setOnSleepListener(new FloatSleepCountDown.OnSleepListener() {
            @Override
            public void onFinish() {
                // If a touch is in progress at the finish, the icon stays awake and the countdown
                // is stopped.
                if (!isTouch) {
                    deepSleep();
                } else {
                    mFloatSleepCountDown.stop();
                }
            }

            @Override
            public void onTick(long millisUntilFinished, boolean isHalfway) {
                Log.d("sleep timer tick " + millisUntilFinished);
                if (isTouch) {
                    wakeUp();
                } else {
                    // The fade fires on the tick whose whole remaining seconds equal half the
                    // total: with 6 sleep seconds, that is the tick with 3 seconds left.
                    if (millisUntilFinished / 1000 == mFloatConfig.getSleepSeconds() / 2) {
                        sleep();
                    }
                }
            }
        });
    }

    private void updateFloatIconRedPoint(boolean isLeft) {
        try {
            // Needs both the data and the inflated red dot views; before init or after hide it
            // does nothing.
            if (mFloatData == null || mLeftRedPoint == null || mRightRedPoint == null) {
                return;
            }

            // When the data turns the red dot off, both sides are hidden, whatever side is docked.
            if (!mFloatData.isShowRedDot()) {
                mLeftRedPoint.setVisibility(View.INVISIBLE);
                mRightRedPoint.setVisibility(View.INVISIBLE);
                return;
            }

            if (isLeft) {
                mLeftRedPoint.setVisibility(View.VISIBLE);
                mRightRedPoint.setVisibility(View.INVISIBLE);
            } else {
                mLeftRedPoint.setVisibility(View.INVISIBLE);
                mRightRedPoint.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerRedDotEvent() {
        // Each event replaces mFloatData, so the icon's red dot and later tracking events use the
        // newest data.
        GlobalEventManager.getInstance().register(FloatRedDotEvent.class, new GlobalEventManager.EventListener() {
            @Override
            public void onEvent(Object data) {
                try {
                    if (data instanceof FloatRedDotEvent) {
                        Log.d("FloatIconManager floatRedDotEvent");
                        mFloatData = ((FloatRedDotEvent) data).getFloatData();
                        updateFloatIconRedPoint(mFloatConfig.getDefPositionShow() == 1);
                        sendRedDotEvent(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // type 0 records a red dot show event, type 1 a red dot click event
    private void sendRedDotEvent(int type) {
        try {
            // A pending menu-click flag suppresses exactly this one event and is cleared.
            if (fromMenuClick) {
                fromMenuClick = false;
                return;
            }

            // Events are recorded only while the icon view exists and the red dot is enabled.
            if (mFloatData == null || mLeftRedPoint == null || mRightRedPoint == null) {
                return;
            }

            if (!mFloatData.isShowRedDot()) {
                return;
            }

            // All four tracking fields must be present, and the trace id must also be non-empty,
            // or nothing is recorded.
            if (mFloatData.getEventShowPathFull() == null || TextUtils.isEmpty(mFloatData.getEventTraceId()) || mFloatData.getEventRecordId() == null || mFloatData.getEventScene() == null) {
                return;
            }

            if (type == 0) {
                EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil.redDotShowEvent(mFloatData.getEventTraceId(), mFloatData.getEventRecordId(), mFloatData.getEventScene(), mFloatData.getEventShowPathFull()));
            } else if (type == 1) {
                EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil.redDotClickEvent(mFloatData.getEventTraceId(), mFloatData.getEventRecordId(), mFloatData.getEventScene(), mFloatData.getEventShowPathFull()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
