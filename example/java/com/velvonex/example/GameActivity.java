/*
 * Runs one screen whose buttons each drive a call on the channel or on the float-icon and ad
 * managers, and writes every result as a line on the screen and in the log through show. onCreate
 * wires things in a fixed order: the app context goes to AppManager, the channel is fetched and
 * given its logout listener, the screen is built, and only then is the channel created and
 * initialised, so any result has a TextView to land on. Each activity lifecycle and result
 * callback is passed on to the same channel; start-side callbacks forward after super,
 * teardown-side ones before it.
 */
package com.velvonex.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvonex.base.bean.FloatData;
import com.velvonex.base.bean.LoginInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.utils.AppManager;
import com.velvonex.base.utils.FloatRedDotManager;
import com.velvonex.core.ad.JhAdInitListener;
import com.velvonex.core.ad.JhAdManager;
import com.velvonex.core.ad.JhRewardVideoAdListener;
import com.velvonex.core.callback.CallBackListener;
import com.velvonex.core.callback.ExitListener;
import com.velvonex.core.callback.InitListener;
import com.velvonex.core.callback.LogoutListener;
import com.velvonex.core.callback.PayListener;
import com.velvonex.core.parse.channel.Channel;
import com.velvonex.core.parse.project.ProjectManager;
import com.velvonex.plugin.floatmenu.floatwindow.FloatIconManager;

/**
 * The game's side of the SDK: one screen whose buttons call the channel, and a line on the
 * screen for each result that comes back.
 */
public class GameActivity extends Activity {
    /**
     * Tag for every line that show writes to the log.
     */
    static final String TAG = "ExampleGame";
    /**
     * Menu data in the shape FloatData reads: an empty icon and two menus whose children carry ids
     * 1 to 3 and items 101, 102 and 201; there are no red-dot fields, so those start at their
     * defaults.
     */
    private static final String FLOAT_MENU_JSON = "{\"icon\":\"\",\"content\":["
            + "{\"name\":\"福利\",\"child\":[{\"id\":1,\"name\":\"礼包\",\"item\":101},{\"id\":2,\"name\":\"签到\",\"item\":102}]},"
            + "{\"name\":\"客服\",\"child\":[{\"id\":3,\"name\":\"在线客服\",\"item\":201}]}]}";

    /**
     * Set in onCreate; every button and every lifecycle forwarder below reads it, so none of them
     * may run before onCreate.
     */
    private Channel mChannel;
    /**
     * Created by buildScreen; show appends to it, so show needs the screen built first.
     */
    private TextView mResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventTrackingUtil reads this context at each save and drops events while there is none,
        // so it is set before anything else.
        AppManager.getInstance().setContext(getApplicationContext());
        mChannel = ProjectManager.getInstance().getProject();
        // The logout listener is registered before init, so a logout started from the Logout
        // button reports through show.
        mChannel.setLogoutListener(new LogoutListener() {
            @Override
            public void onLogoutSuccess() {
                show("logout: success");
            }

            @Override
            public void onLogoutFail() {
                show("logout: failed");
            }
        });
        // The screen, and with it mResults, must exist before init, because the init listener
        // writes its result through show.
        setContentView(buildScreen());
        mChannel.onCreate(this);
        mChannel.init(this, new InitListener() {
            @Override
            public void initSuccess() {
                show("init: success");
            }

            @Override
            public void initFail(int code, String msg) {
                show("init: failed, code " + code + ", " + msg);
            }
        });
    }

    /**
     * Stacks the eight buttons vertically in the order they are added here, with the results
     * TextView last, so results grow below the buttons.
     */
    private View buildScreen() {
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        addButton(screen, "Login", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        addButton(screen, "Upload role", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // role() builds a new Role on each call, so the name shown comes from a second
                // object with the same values.
                mChannel.uploadRoleInfo(1, role());
                show("upload role: sent " + role().getRoleName());
            }
        });
        addButton(screen, "Pay", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        addButton(screen, "Float icon", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFloatIcon();
            }
        });
        addButton(screen, "Privacy", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChannel.showPrivacy();
            }
        });
        addButton(screen, "Reward ad", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewardAd();
            }
        });
        addButton(screen, "Logout", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChannel.logout();
            }
        });
        addButton(screen, "Exit", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        mResults = new TextView(this);
        screen.addView(mResults);
        return screen;
    }

    private void addButton(LinearLayout screen, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        screen.addView(button);
    }

    /**
     * Only a success callback is given, so the screen shows nothing unless login succeeds; the
     * line shows the channel's login params JSON.
     */
    private void login() {
        mChannel.login(new CallBackListener<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                show("login: " + loginInfo.getLoginParams());
            }
        });
    }

    private Role role() {
        Role role = new Role();
        role.setServerId("s1");
        role.setServerName("一区");
        role.setRoleId("role-42");
        role.setRoleName("剑客");
        role.setRoleLevel("12");
        role.setBalance("1500");
        return role;
    }

    private void pay() {
        Order order = new Order();
        // The id is VX followed by the current time in milliseconds, so each tap gets a new id
        // unless two taps share a millisecond.
        order.setVelvonexOrderId("VX" + System.currentTimeMillis());
        order.setProductId("gem_60");
        order.setProductName("60 gems");
        order.setProductDescription("60 gems for the shop");
        order.setProductCount(1);
        // 600 fen is 6 yuan for one item of 60 gems.
        order.setMoney(600);
        order.setNotifyUrl("http://localhost/notify");
        mChannel.pay(order, new PayListener() {
            @Override
            public void paySuccess(String orderId) {
                show("pay: success " + orderId);
            }

            @Override
            public void payFail() {
                show("pay: failed");
            }
        });
    }

    /**
     * Parses the fixed menu JSON, lets FloatRedDotManager fill in the red-dot state, and only in
     * its callback builds and shows the icon from the data it hands back.
     */
    private void showFloatIcon() {
        final FloatData floatData = new Gson().fromJson(FLOAT_MENU_JSON, FloatData.class);
        FloatRedDotManager.getInstance().initFloatRedDot(this, floatData, new HttpCallBack<FloatData>() {
            @Override
            public void onFinished(ResponseResult<FloatData> result) {
                FloatIconManager.getInstance().init(GameActivity.this, result.getData());
                FloatIconManager.getInstance().show();
                // The JSON above has no redDotState, so the flag shown is whatever the returned
                // data was set to in code.
                show("float icon shown, red dot " + result.getData().isShowRedDot());
            }
        });
    }

    /**
     * Initialises the ad manager on every tap and asks for the reward video only once init reports
     * success; a failed init shows its message and stops there.
     */
    private void rewardAd() {
        JhAdManager.getInstance().initAd(this, new JhAdInitListener() {
            @Override
            public void onAdInitFail(String msg) {
                show("ad init failed: " + msg);
            }

            @Override
            public void onAdInitSuccess() {
                JhAdManager.getInstance().showRewardVideoAd(GameActivity.this, "", new JhRewardVideoAdListener() {
                    @Override
                    public void onRewardVideoAdFail(String msg) {
                        show("reward ad failed: " + msg);
                    }

                    @Override
                    public void onRewardVideoAdReward(String adPosId) {
                        show("reward earned at " + adPosId);
                    }
                });
            }
        });
    }

    /**
     * The activity finishes only on exitSuccess; a cancel just adds a line and leaves the game
     * running.
     */
    private void exit() {
        mChannel.exit(this, new ExitListener() {
            @Override
            public void exitSuccess() {
                show("exit: leaving");
                finish();
            }

            @Override
            public void exitCancel() {
                show("exit: cancelled");
            }
        });
    }

    /**
     * Writes the same line to the log under TAG and to the results TextView; as it touches a view,
     * it must run on the main thread, and only after buildScreen has run.
     */
    void show(String line) {
        Log.i(TAG, line);
        mResults.append(line + "\n");
    }

    /**
     * Start, restart and resume reach the channel after the activity's own handling.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mChannel.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mChannel.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mChannel.onResume(this);
    }

    /**
     * Pause, stop and destroy reach the channel before super, so the channel handles them before
     * the activity moves on.
     */
    @Override
    protected void onPause() {
        mChannel.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mChannel.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mChannel.onDestroy(this);
        super.onDestroy();
    }

    /**
     * New intents, activity results, permission results and configuration changes are passed on to
     * the channel after super, with this activity as the first argument.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mChannel.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mChannel.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mChannel.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mChannel.onConfigurationChanged(this, newConfig);
    }
}
