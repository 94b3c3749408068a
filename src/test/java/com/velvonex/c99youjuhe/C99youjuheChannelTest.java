/*
 * Drives the channel that ProjectManager returns, as a game would, and checks each call end to end
 * through the JJYX SDK and the MCApi channel SDK. setUp sets the AppManager context, registers a
 * logout listener and inits the channel, so every test begins with "init" in the event list. A
 * login works in two steps: login registers the callback, then signIn idles the main looper, fills
 * the tagged account and birthday fields and confirms. The MCApi instance records the last role,
 * order and lifecycle state, and the tests read these back.
 */
package com.velvonex.c99youjuhe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.jjyou.elvatix.JJYXSDK;
import com.jjyou.elvatix.plugin.JJYXUser;
import com.mchsdk.open.MCApi;
import com.mchsdk.open.MCApiFactory;
import com.velvonex.base.bean.LoginInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.utils.AppManager;
import com.velvonex.core.callback.CallBackListener;
import com.velvonex.core.callback.ExitListener;
import com.velvonex.core.callback.InitListener;
import com.velvonex.core.callback.LogoutListener;
import com.velvonex.core.callback.PayListener;
import com.velvonex.core.parse.channel.Channel;
import com.velvonex.core.parse.project.ProjectManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

/**
 * A game's calls on the channel that ProjectManager hands out, through the JJYX stand-in, the
 * plug-in and the channel SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class C99youjuheChannelTest {
    /**
     * Callback names in arrival order, compared as strings such as "[init, logout]".
     */
    private final List<String> events = new ArrayList<>();
    private final MCApi channelSdk = MCApiFactory.getMCApi();
    private Activity activity;
    private Channel channel;
    /**
     * Set only by a successful login through login(), so it stays null when no login succeeds.
     */
    private LoginInfo loginInfo;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppManager.getInstance().setContext(activity.getApplicationContext());
        channel = ProjectManager.getInstance().getProject();
        // Registered before init, so later logouts, including one raised by an account switch,
        // reach the list.
        channel.setLogoutListener(new LogoutListener() {
            @Override
            public void onLogoutSuccess() {
                events.add("logout");
            }

            @Override
            public void onLogoutFail() {
                events.add("logoutFail");
            }
        });
        // Init calls back before setUp returns, since "init" is already in the list without any
        // looper run.
        channel.init(activity, new InitListener() {
            @Override
            public void initSuccess() {
                events.add("init");
            }

            @Override
            public void initFail(int code, String msg) {
                events.add("initFail");
            }
        });
    }

    @Test
    public void initReportsSuccess() {
        // The configured project resolves to this channel class.
        assertTrue(channel instanceof C99youjuheChannel);
        assertEquals("[init]", events.toString());
    }

    @Test
    public void loginWithTypedAccountGivesUidAndToken() throws Exception {
        login("player_007", "");
        assertEquals("player_007", loginInfo.getLoginParams().getString("uid"));
        // The uid is the typed account and the token is non-empty. Leaving the birthday blank does
        // not block the login.
        assertFalse(loginInfo.getLoginParams().getString("token").isEmpty());
    }

    @Test
    public void loginWithEmptyAccountReportsNothing() {
        login("", "");
        // An empty account never reaches onSuccess, so loginInfo stays null.
        assertNull(loginInfo);
    }

    @Test
    public void aLoginResultWithoutAUidReachesTheListenerAsAFailure() {
        channel.login(new CallBackListener<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                events.add("login");
            }

            @Override
            public void onFail(int code, String msg) {
                events.add("loginFail " + code);
            }
        });
        // A result JSON with no uid goes to onFail with code 1.
        JJYXSDK.getInstance().onLoginResult("{}");
        assertEquals("[init, loginFail 1]", events.toString());
    }

    @Test
    public void switchAccountReportsLogoutThenTheNewLogin() {
        channel.login(new CallBackListener<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                events.add("login " + info.getLoginParams().optString("uid"));
            }
        });
        signIn("player_007", "");
        // switchLogin reopens the dialog. An empty account there logs nobody in and raises no
        // logout.
        JJYXUser.getInstance().switchLogin();
        signIn("", "");
        assertEquals("[init, login player_007]", events.toString());
        // A switch that succeeds reports the logout before the new login.
        JJYXUser.getInstance().switchLogin();
        signIn("player_008", "");
        assertEquals("[init, login player_007, logout, login player_008]", events.toString());
    }

    @Test
    public void uploadRoleMapsTypesAndBalance() {
        // Pairs of the game's role type and the data type passed on to JJYXUser: 1 becomes 3, 2
        // stays 2, and 3 becomes 4.
        int[][] types = {{1, 3}, {2, 2}, {3, 4}};
        for (int[] type : types) {
            channel.uploadRoleInfo(type[0], role("1500"));
            assertEquals(type[1], JJYXUser.getInstance().getLastExtraData().getDataType());
            // The balance string "1500" is passed on as money 1500, and the role also reaches the
            // channel SDK.
            assertEquals(1500L, JJYXUser.getInstance().getLastExtraData().getMoneyNum());
            assertEquals("role-42", channelSdk.getLastRole().getRoleId());
        }
        channel.uploadRoleInfo(1, role("12.5"));
        // A balance that is not a whole number gives money -1.
        assertEquals(-1L, JJYXUser.getInstance().getLastExtraData().getMoneyNum());
    }

    @Test
    public void aRoleWithExtraParamsSurvivesSerialization() throws Exception {
        Role role = role("1500");
        role.setRoleExtraParams(new JSONObject().put("guild", "青云"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Role round-trips through Java serialization with its JSONObject extra params intact.
        new ObjectOutputStream(bytes).writeObject(role);
        Role copy = (Role) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("青云", copy.getRoleExtraParams().getString("guild"));
    }

    @Test
    public void paidPaymentReportsTheVelvonexOrderId() {
        login("player_007", "");
        channel.uploadRoleInfo(1, role("1500"));
        // The channel SDK will answer the next payment as paid.
        channelSdk.setAnswerPaid(true);
        pay();
        // paySuccess receives the game's order id, VX-1.
        assertEquals("[init, paySuccess VX-1]", events.toString());
        // Money 600 reaches the SDK as amount 600, and the role details come from the last
        // uploadRoleInfo.
        assertEquals(600, channelSdk.getLastOrder().getAmount());
        assertEquals("role-42", channelSdk.getLastOrder().getRoleId());
        assertEquals("剑客", channelSdk.getLastOrder().getRoleName());
    }

    @Test
    public void unpaidPaymentReportsNoSuccess() {
        channel.uploadRoleInfo(1, role("1500"));
        pay();
        // Without setAnswerPaid(true), no pay callback fires at all, not even payFail.
        assertEquals("[init]", events.toString());
    }

    @Test
    public void logoutAfterLoginSucceeds() {
        login("player_007", "");
        channel.logout();
        assertEquals("[init, logout]", events.toString());
        // Logout also takes the channel SDK's floating view off the screen.
        assertFalse(channelSdk.isFloating());
    }

    @Test
    public void logoutBeforeLoginReportsNoSuccess() {
        // Before any login, logout calls neither listener method.
        channel.logout();
        assertEquals("[init]", events.toString());
    }

    @Test
    public void exitResendsRoleAndConfirmEndsTheGame() {
        channel.uploadRoleInfo(2, role("1500"));
        channel.exit(activity, exitListener());
        // Exit first sends the role again, with data type 5.
        assertEquals(5, JJYXUser.getInstance().getLastExtraData().getDataType());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        SecurityManager previous = System.getSecurityManager();
        // System.exit is turned into a SecurityException so the test JVM keeps running. Every
        // other permission check passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            click(dialog, AlertDialog.BUTTON_POSITIVE);
            fail("the process was not ended");
        } catch (SecurityException e) {
            // Confirming ends the process with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // The activity is already finishing by the time the exit call is stopped.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitCancelledLeavesTheGameRunning() {
        channel.exit(activity, exitListener());
        // Cancelling leaves the activity running and calls neither exitSuccess nor exitCancel.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        assertEquals("[init]", events.toString());
    }

    @Test
    public void lifecycleReachesTheChannelSdk() {
        channel.onPause(activity);
        // onPause and onResume reach the channel SDK's lifecycle state.
        assertEquals("pause", channelSdk.getLifecycleState());
        channel.onResume(activity);
        assertEquals("resume", channelSdk.getLifecycleState());
    }

    @Test
    public void showPrivacyKeepsTheAgreement() {
        channel.showPrivacy();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // Confirming the privacy dialog stores agreed as true in the velvonex_agreement
        // preferences.
        assertTrue(activity.getSharedPreferences("velvonex_agreement", Context.MODE_PRIVATE).getBoolean("agreed", false));
    }

    /**
     * Registers a callback that keeps the LoginInfo, then signs in through the dialog.
     */
    private void login(String account, String birthday) {
        channel.login(new CallBackListener<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                loginInfo = info;
            }
        });
        signIn(account, birthday);
    }

    /**
     * Types into the channel SDK's login dialog and confirms it.
     */
    private static void signIn(String account, String birthday) {
        // Runs posted work so that the login dialog exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.getWindow().getDecorView().findViewWithTag("account")).setText(account);
        ((EditText) dialog.getWindow().getDecorView().findViewWithTag("birthday")).setText(birthday);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * A dialog button's click reaches its listener through the main looper.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A role on server s1 whose balance is the only value the tests vary.
     */
    private Role role(String balance) {
        Role role = new Role();
        role.setServerId("s1");
        role.setServerName("一区");
        role.setRoleId("role-42");
        role.setRoleName("剑客");
        role.setRoleLevel("12");
        role.setBalance(balance);
        return role;
    }

    private void pay() {
        // Order VX-1 for money 600, which the tests compare with the channel SDK's last order.
        Order order = new Order();
        order.setVelvonexOrderId("VX-1");
        order.setProductId("gem_60");
        order.setProductName("60 gems");
        order.setProductCount(1);
        order.setMoney(600);
        channel.pay(order, new PayListener() {
            @Override
            public void paySuccess(String orderId) {
                events.add("paySuccess " + orderId);
            }

            @Override
            public void payFail() {
                events.add("payFail");
            }
        });
    }

    private ExitListener exitListener() {
        return new ExitListener() {
            @Override
            public void exitSuccess() {
                events.add("exitSuccess");
            }

            @Override
            public void exitCancel() {
                events.add("exitCancel");
            }
        };
    }
}
