// Stand-in for the JJYX SDK, written for this project.
package com.jjyou.elvatix.plugin;

import com.elvaTix.plugins.JJYOUSDK;
import com.jjyou.elvatix.JJYXSDK;
import com.jjyou.elvatix.bean.PayParams;

import java.util.UUID;

/**
 * Payments, handed on to the plug-in with the activity JJYXSDK kept at init.
 */
public class JJYXPay {
    private static JJYXPay instance = null;

    private JJYXPay() {
    }

    public static JJYXPay getInstance() {
        if (instance == null) {
            instance = new JJYXPay();
        }
        return instance;
    }

    /**
     * Gives the payment a new order id of the JJYX side before the plug-in gets it.
     */
    public void pay(PayParams params) {
        params.setOrderID("JJYX" + UUID.randomUUID().toString().replace("-", ""));
        JJYOUSDK.getInstance().onPay(JJYXSDK.getInstance().getActivity(), params);
    }
}
