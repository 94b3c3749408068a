/*
 * Drives GameActivity under Robolectric with native graphics and prints each step and finding to
 * standard output. It first points red_dot_server_url at a local RedDotServer so the float icon's
 * red-dot requests get an answer, builds the activity through its full setup, and then presses its
 * buttons by label, running the main looper after each press so callbacks posted there take
 * effect. Windows are found and drawn through WindowManagerGlobal, which is how the float icon,
 * living in its own window, is reached and how screenshots include it. The server is stopped in
 * finally whichever step fails.
 */
package com.velvonex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.EditText;

import com.velvonex.base.utils.AppManager;
import com.velvonex.base.utils.ChannelConfigUtil;
import com.velvonex.plugin.floatmenu.floatwindow.FloatIconManager;
import com.velvonex.sdk.mkt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

import standin.reddot.RedDotServer;

/**
 * Plays the example game under Robolectric: the buttons in order, the account typed into the
 * login dialog, and screenshots of the float icon and its open menu under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayThrough {
    /**
     * Set once the activity is set up; tap and screenshot read its window.
     */
    private GameActivity game;

    @Test
    public void play() throws Exception {
        // Sends Log output, including each line GameActivity.show logs, to standard output next to
        // the PLAY lines.
        ShadowLog.stream = System.out;
        AppManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        // The URL below uses the port the server reports, not the 0 passed here.
        RedDotServer server = RedDotServer.start(0, "stubs/reddot_tasks.json");
        // This must be in place before the Float icon tap, because HttpHelperUtils reads the URL
        // when each request is posted.
        ChannelConfigUtil.getParamsConfig().put("red_dot_server_url", "http://localhost:" + server.getPort());
        try {
            // setup() takes the activity through create, start and resume, so the channel's init
            // has already been called here.
            game = Robolectric.buildActivity(GameActivity.class).setup().get();

            step("login, typing the account player_007");
            tap("Login");
            // The login dialog is taken as the most recent dialog; its account field is found by
            // the tag account, filled, and confirmed with the positive button.
            Dialog login = ShadowDialog.getLatestDialog();
            ((EditText) login.getWindow().getDecorView().findViewWithTag("account")).setText("player_007");
            ((AlertDialog) login).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();

            step("upload role");
            tap("Upload role");
            step("pay (the billing stand-in answers unpaid)");
            tap("Pay");

            step("float icon with red dots from the red-dot server stand-in");
            tap("Float icon");
            // Red-dot answers come back from the thread pool and are posted to the main thread, so
            // each round sleeps 50 ms and then idles the looper; after 100 rounds, about five
            // seconds, it goes on whether or not the icon was added.
            for (int i = 0; i < 100 && !FloatIconManager.getInstance().isAdd(); i++) {
                Thread.sleep(50);
                idle();
            }
            // floatIcon throws if the icon never reached a window, which ends the play.
            View icon = floatIcon();
            boolean dot = icon.findViewById(R.id.xingchen_float_logo_left_red_point).getVisibility() == View.VISIBLE;
            System.out.println("PLAY: float icon shown: " + FloatIconManager.getInstance().isAdd() + ", left red dot visible: " + dot);
            screenshot("target/example-float-icon.png");

            step("tap the float icon");
            // A down and an up at the same point, 10,10 inside the icon, 50 ms apart, make one
            // tap.
            long now = SystemClock.uptimeMillis();
            icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            icon.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            idle();
            System.out.println("PLAY: menu opened, float icon hidden: " + !FloatIconManager.getInstance().isAdd()
                    + ", windows on screen: " + WindowManagerGlobal.getInstance().getViewRootNames().length);
            screenshot("target/example-float-menu.png");

            step("privacy");
            tap("Privacy");
            // The privacy dialog is read as the latest dialog, and its positive button closes it.
            AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
            System.out.println("PLAY: privacy dialog: " + shadowOf(privacy).getTitle());
            privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            step("reward ad");
            tap("Reward ad");
            step("logout");
            tap("Logout");

            step("exit, then cancel the exit dialog");
            tap("Exit");
            AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
            // The negative button cancels the exit, so isFinishing is expected to stay false.
            exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
            System.out.println("PLAY: exit cancelled, game still running: " + !game.isFinishing());
        } finally {
            // Stopping here frees the server even when a step throws.
            server.stop();
        }
    }

    private void step(String what) {
        System.out.println("PLAY: ---- " + what);
    }

    /**
     * Searches the game window's touchable views for the first Button whose text equals the label,
     * clicks it and idles the looper; an unknown label throws instead of passing silently.
     */
    private void tap(String button) {
        View screen = game.getWindow().getDecorView();
        for (View view : screen.getTouchables()) {
            if (view instanceof Button && button.contentEquals(((Button) view).getText())) {
                view.performClick();
                idle();
                return;
            }
        }
        throw new IllegalStateException("no button " + button);
    }

    /**
     * Runs the tasks queued on the main looper, so callbacks posted there by a click or a network
     * answer take effect.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the root of the first window that contains the float logo view, since the icon is a
     * separate window and not part of the game's own view tree.
     */
    private View floatIcon() {
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root.findViewById(R.id.xingchen_float_logo) != null) {
                return root;
            }
        }
        throw new IllegalStateException("the float icon is not on screen");
    }

    /**
     * Draws every window at its place, as the screen shows them.
     */
    private void screenshot(String path) throws Exception {
        // The shot has the size of the game's window, on a white background.
        View decor = game.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.drawColor(Color.WHITE);
        // Windows are drawn in the order WindowManagerGlobal lists them, each over the ones
        // before; windows not visible or not yet laid out are skipped.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root.getVisibility() != View.VISIBLE || root.getWidth() == 0) {
                continue;
            }
            int x = 0;
            int y = 0;
            if (root != decor && root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
                // Each other window is placed at its LayoutParams x and y, clamped to stay inside
                // the shot: in a 480-wide shot a 100-wide window with x 450 lands at 380, and x
                // -20 lands at 0.
                x = Math.max(0, Math.min(params.x, shot.getWidth() - root.getWidth()));
                y = Math.max(0, Math.min(params.y, shot.getHeight() - root.getHeight()));
            }
            canvas.save();
            canvas.translate(x, y);
            root.draw(canvas);
            canvas.restore();
        }
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PLAY: screenshot " + path);
    }
}
