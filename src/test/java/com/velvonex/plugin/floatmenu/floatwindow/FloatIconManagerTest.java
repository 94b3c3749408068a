/*
 * Checks the float icon and its menu as windows added to the activity's window manager, on a fixed
 * screen so positions come out in exact pixels. setUp clears the static instances of
 * FloatIconManager, FloatMenuManager and FloatRedDotManager and every GlobalEventManager listener,
 * then starts a new activity. Tests show the icon, send raw MotionEvents to it and advance the
 * main looper's clock. window finds the icon or the menu by its logo or close tag, and attrs reads
 * the layout the window manager holds.
 */
package com.velvonex.plugin.floatmenu.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.velvonex.base.bean.FloatData;
import com.velvonex.base.bean.FloatSubmenuData;
import com.velvonex.base.event.FloatRedDotEvent;
import com.velvonex.base.event.GlobalEventManager;
import com.velvonex.base.utils.AppManager;
import com.velvonex.base.utils.FloatRedDotManager;
import com.velvonex.plugin.floatmenu.menu.FloatMenuManager;
import com.velvonex.sdk.mkt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * The float icon and its menu as windows over a game's activity. At 360x640dp and density 3 the
 * screen is 1080px wide, the icon docks 576px (30% of 640dp) from the top and sleeps 94px off
 * its edge (63% of 50dp).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FloatIconManagerTest {
    /**
     * One menu with two submenus, items 7 and 8. show sets the ball's dot and item 7's dot.
     */
    private static final String JSON = "{\"content\":[{\"name\":\"福利\",\"child\":"
            + "[{\"item\":7,\"name\":\"签到\"},{\"item\":8,\"name\":\"礼包\"}]}]}";
    private Activity activity;
    private FloatData data;

    @Before
    public void setUp() throws Exception {
        AppManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        // The managers are process-wide; each test starts with new ones and no old listeners.
        for (Class<?> type : new Class<?>[]{FloatIconManager.class, FloatMenuManager.class, FloatRedDotManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                // Any static field whose type is its own class is taken as that class's instance
                // and set to null.
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Field listeners = GlobalEventManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((Map<?, ?>) listeners.get(GlobalEventManager.getInstance())).clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initAndShowAddTheIconDockedLeftWithItsLogo() {
        View icon = show(false);
        assertEquals(0, attrs(icon).x);
        // 576 is 30% of the 1920px screen height, that is 640dp at density 3.
        assertEquals(576, attrs(icon).y);
        assertEquals(Gravity.START | Gravity.TOP, attrs(icon).gravity);
        ImageView logo = icon.findViewById(R.id.xingchen_float_logo);
        assertEquals(R.drawable.xingchen_float_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tapSwapsTheIconForTheMenuAtItsPlace() {
        tap(show(true));
        // The tap removes the icon's window and adds the menu's window at the icon's height.
        assertNull(window(false));
        View menu = window(true);
        assertEquals(Gravity.START | Gravity.TOP, attrs(menu).gravity);
        assertEquals(576, attrs(menu).y);
        // A submenu with a dot hands itself to FloatRedDotManager and its dot goes.
        FloatSubmenuData submenu = data.getContent().get(0).getChild().get(0);
        ViewGroup row = menu.findViewWithTag(submenu);
        assertEquals(View.VISIBLE, row.getChildAt(1).getVisibility());
        row.performClick();
        // The click hides the dot view, which is the row's second child.
        assertEquals(View.GONE, row.getChildAt(1).getVisibility());
        assertSame(submenu, FloatRedDotManager.getInstance().getFloatSubmenuData());
    }

    @Test
    public void closingTheMenuBringsTheIconBack() {
        tap(show(true));
        window(true).findViewWithTag("close").performClick();
        assertNull(window(true));
        View icon = window(false);
        assertEquals(0, attrs(icon).x);
        assertEquals(576, attrs(icon).y);
    }

    @Test
    public void dragDocksAtTheNearerEdgeWithItsRedPoint() {
        View icon = show(true);
        // Released at x 541, just past half of 1080, the icon docks right at x 1080 and shows its
        // right point. At 539 it docks left at 0 and shows its left point.
        drag(icon, 541, 900);
        assertEquals(1080, attrs(icon).x);
        assertRedPoint(icon, false, true);
        drag(icon, 539, 900);
        assertEquals(0, attrs(icon).x);
        assertRedPoint(icon, true, false);
    }

    @Test
    public void idleIconFadesThenSlidesOffTheEdgeAndATouchWakesIt() {
        View icon = show(true);
        // At 1.5 s nothing has changed. By 3.5 s the icon is at half alpha but still in place. By
        // 6.5 s it has scrolled 94px, 63% of its 150px width, off the left edge.
        idle(1_500);
        assertEquals(1f, attrs(icon).alpha, 0);
        idle(2_000);
        assertEquals(0.5f, attrs(icon).alpha, 0);
        assertEquals(0, icon.getScrollX());
        idle(3_000);
        assertEquals(94, icon.getScrollX());
        // A touch down restores full alpha and scroll 0.
        touch(icon, MotionEvent.ACTION_DOWN, 50, 600);
        assertEquals(1f, attrs(icon).alpha, 0);
        assertEquals(0, icon.getScrollX());
    }

    @Test
    public void redPointsFollowTheRedDotStateAndItsEvent() {
        View icon = show(false);
        assertRedPoint(icon, false, false);
        FloatData update = new Gson().fromJson(JSON, FloatData.class);
        update.setRedDotState(true);
        // A posted FloatRedDotEvent updates the point on the side the icon is docked on, without
        // any looper run.
        GlobalEventManager.getInstance().post(new FloatRedDotEvent(update));
        assertRedPoint(icon, true, false);
        update.setRedDotState(false);
        GlobalEventManager.getInstance().post(new FloatRedDotEvent(update));
        assertRedPoint(icon, false, false);
    }

    @Test
    public void dragEndingNearTheTopStaysBelowTheStatusBar() {
        View icon = show(true);
        drag(icon, 100, 0);
        // Y is clamped to 72px, the status bar height.
        assertEquals(72, attrs(icon).y); // the status bar is 24dp
    }

    @Test
    public void aWobbleWithinTheTouchSlopIsATapAndACancelIsNot() {
        View icon = show(true);
        touch(icon, MotionEvent.ACTION_DOWN, 50, 600);
        // A cancel after a down opens nothing.
        touch(icon, MotionEvent.ACTION_CANCEL, 50, 600);
        assertNull(window(true));
        assertNotNull(window(false));
        touch(icon, MotionEvent.ACTION_DOWN, 50, 600);
        // A 10px move stays under the slop, so the up still counts as a tap.
        touch(icon, MotionEvent.ACTION_MOVE, 60, 610); // the slop is 8dp, 24px
        touch(icon, MotionEvent.ACTION_UP, 60, 610);
        assertNotNull(window(true));
    }

    @Test
    public void dockedRightItSleepsOffTheRightAndTheMenuComesAndGoesThere() {
        View icon = show(true);
        // The finger holds the laid-out icon (174px) by its centre, so its top ends 87px higher.
        drag(icon, 900, 987);
        idle(6_500);
        // Docked right, the icon sleeps by scrolling -94, off the right edge.
        assertEquals(-94, icon.getScrollX());
        tap(icon);
        View menu = window(true);
        // The menu hangs from the right edge, at the icon's y.
        assertEquals(Gravity.END | Gravity.TOP, attrs(menu).gravity);
        assertEquals(900, attrs(menu).y);
        menu.findViewWithTag("close").performClick();
        icon = window(false);
        // Closing puts the icon back where it was docked, with its right point.
        assertEquals(1080, attrs(icon).x);
        assertEquals(900, attrs(icon).y);
        assertRedPoint(icon, false, true);
    }

    @Test
    public void aHeldTouchKeepsItAwakeAndTheReleaseStartsANewCycle() {
        View icon = show(true);
        idle(2_000);
        touch(icon, MotionEvent.ACTION_DOWN, 50, 600);
        touch(icon, MotionEvent.ACTION_MOVE, 300, 900);
        // While the finger stays down, 10 s pass with the icon fully awake.
        idle(10_000);
        assertEquals(1f, attrs(icon).alpha, 0);
        assertEquals(0, icon.getScrollX());
        touch(icon, MotionEvent.ACTION_UP, 300, 900);
        // After the up the fade starts over: 3.5 s later the alpha is 0.5, as in a first cycle.
        idle(3_500);
        assertEquals(0.5f, attrs(icon).alpha, 0);
    }

    /**
     * Shows the icon for data whose float ball, and first submenu, have the given red-dot state.
     */
    private View show(boolean redDot) {
        data = new Gson().fromJson(JSON, FloatData.class);
        // The ball and the first submenu take the same dot state.
        data.setRedDotState(redDot);
        data.getContent().get(0).getChild().get(0).setRedDotState(redDot);
        FloatIconManager.getInstance().init(activity, data);
        FloatIconManager.getInstance().show();
        shadowOf(Looper.getMainLooper()).idle(); // the first frame lays the icon out
        return window(false);
    }

    /**
     * The menu's window or the icon's, as the activity's window manager holds them, or null.
     */
    private View window(boolean menu) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getWindowManager());
        for (View view : windowManager.getViews()) {
            // The menu window is told apart by its close tag, and the icon window by its logo
            // view.
            if (menu ? view.findViewWithTag("close") != null : view.findViewById(R.id.xingchen_float_logo) != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * The layout the window manager last took for this window (a copy, not the caller's params).
     */
    private static WindowManager.LayoutParams attrs(View window) {
        return ((ViewRootImpl) window.getParent()).mWindowAttributes;
    }

    private static void assertRedPoint(View icon, boolean left, boolean right) {
        assertEquals(left, icon.findViewById(R.id.xingchen_float_logo_left_red_point).getVisibility() == View.VISIBLE);
        assertEquals(right, icon.findViewById(R.id.xingchen_float_logo_right_red_point).getVisibility() == View.VISIBLE);
    }

    private static void touch(View view, int action, float x, float y) {
        // Each event goes straight to the view's dispatchTouchEvent, with down time and event time
        // 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void tap(View icon) {
        touch(icon, MotionEvent.ACTION_DOWN, 50, 600);
        touch(icon, MotionEvent.ACTION_UP, 50, 600);
    }

    /**
     * Every drag starts at (50, 600) and makes one move to the end point before lifting.
     */
    private static void drag(View icon, float x, float y) {
        touch(icon, MotionEvent.ACTION_DOWN, 50, 600);
        touch(icon, MotionEvent.ACTION_MOVE, x, y);
        touch(icon, MotionEvent.ACTION_UP, x, y);
    }

    private static void idle(long millis) {
        // Advances the looper's clock and runs whatever falls due, so timed fades and slides
        // happen with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
