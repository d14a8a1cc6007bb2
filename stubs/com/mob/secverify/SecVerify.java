// Stand-in for the SecVerify SDK, a sign-in service that can't be had here. Its answers come from
// Java system properties read at each call: secverify.operator (CMCC, CUCC or CTCC; unset or empty:
// no SIM; anything else: an unsupported operator), secverify.cellular (false: mobile data off) and
// secverify.page (what the user does on the auth page, comma-separated: check, agreement, cus1, cus2,
// login, close; check,login by default).
package com.mob.secverify;

import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.LandUiSettings;
import com.mob.secverify.datatype.VerifyResult;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class SecVerify {

    /** Given to the PageCallback when the auth page opened. */
    public static final int PAGE_OPENED = 6119140;
    private static final List<String> OPERATORS = Arrays.asList("CMCC", "CUCC", "CTCC");

    private static LandUiSettings landUiSettings = new LandUiSettings.Builder().build();
    private static OAuthPageEventCallback pageEventCallback;

    public static void setLandUiSettings(LandUiSettings settings) {
        landUiSettings = settings;
    }

    /** The stand-in answers at once, so it has no wait to bound. */
    public static void setTimeOut(int millis) {
    }

    /** The stand-in keeps no log to turn on. */
    public static void setDebugMode(boolean debug) {
    }

    public static void OtherOAuthPageCallBack(OAuthPageEventCallback callback) {
        pageEventCallback = callback;
    }

    public static boolean isVerifySupport() {
        return environmentError() == null;
    }

    public static void preVerify(PreVerifyCallback callback) {
        VerifyErr err = environmentError();
        if (err != null) {
            callback.onFailure(new VerifyException(err));
        } else {
            callback.onComplete(null);
        }
    }

    /**
     * Opens the auth page, plays the user's actions on it through the registered handlers, and ends
     * with a token once login is tapped with the box checked, or with a failure. A page that can't
     * open is reported to the PageCallback alone.
     */
    public static void verify(PageCallback pageCallback, GetTokenCallback callback) {
        VerifyErr err = environmentError();
        if (err != null) {
            pageCallback.pageCallback(err.getCode(), err.getMessage());
            return;
        }
        OAuthPageEventCallback.OAuthPageEventResultCallback page = new OAuthPageEventCallback.OAuthPageEventResultCallback();
        if (pageEventCallback != null) {
            pageEventCallback.initCallback(page);
        }
        UiLocationHelper.getInstance().layOut(landUiSettings);
        pageCallback.pageCallback(PAGE_OPENED, null);
        page.pageOpened.handle();
        boolean checked = landUiSettings.get("checkboxDefaultState", false);
        for (String action : System.getProperty("secverify.page", "check,login").split(",")) {
            switch (action.trim()) {
                case "check":
                    checked = !checked;
                    page.checkboxStatusChanged.handle(checked);
                    break;
                case "agreement":
                    page.agreementPageOpened.handle();
                    page.agreementPageClosed.handle();
                    break;
                case "cus1":
                    page.cusAgreement1Clicked.handle();
                    break;
                case "cus2":
                    page.cusAgreement2Clicked.handle();
                    break;
                case "login":
                    page.loginBtnClicked.handle();
                    if (checked) {
                        page.pageClosed.handle();
                        callback.onComplete(new VerifyResult(System.getProperty("secverify.operator"), UUID.randomUUID().toString()));
                        return;
                    }
                    break;
                case "close":
                    page.pageClosed.handle();
                    callback.onFailure(new VerifyException(VerifyErr.C_CANCELLED));
                    return;
                default:
                    break;
            }
        }
    }

    private static VerifyErr environmentError() {
        String operator = System.getProperty("secverify.operator", "");
        if (operator.isEmpty()) {
            return VerifyErr.C_NO_SIM;
        }
        if (!OPERATORS.contains(operator)) {
            return VerifyErr.C_UNSUPPORTED_OPERATOR;
        }
        if ("false".equals(System.getProperty("secverify.cellular"))) {
            return VerifyErr.C_CELLULAR_DISABLED;
        }
        return null;
    }
}
