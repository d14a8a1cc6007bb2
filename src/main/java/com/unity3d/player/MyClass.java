/*
 * Connects a Unity game to the SecVerify one-tap phone-number login and reports every step back to
 * Unity through UnityPlayer.UnitySendMessage as a string serialized from a map. Unity first calls
 * registerListener to name the receiving GameObject and method. It then calls tryPreVerify, which
 * applies the page look, checks device support and starts pre-verification. Later it calls verify,
 * which opens the authorization page and waits for a token. Each outcome carries a numeric action
 * code (1000–1002 for results, 2000 for failures, 2001–2008 for page events) and passes through
 * the onComplete1, onOtherOrFailed, onError or onCancel senders into a javaActionResToCS
 * serializer.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mob.secverify.GetTokenCallback;
import com.mob.secverify.OAuthPageEventCallback;
import com.mob.secverify.PageCallback;
import com.mob.secverify.PreVerifyCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.UiLocationHelper;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.LandUiSettings;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.tools.utils.Hashon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Keeps the Unity target names and login state in instance fields, so every call from Unity must
 * reach the same instance for the callbacks to find the registered GameObject.
 */
public class MyClass extends Activity {

    private static final String TAG = "MyClass";
    /**
     * Holds the result of the last SecVerify.isVerifySupport check made by tryPreVerify, and stays
     * false until that runs.
     */
    private boolean isVerifySupport = false;
    /**
     * Nothing here reassigns it, so it stays true: pre-verify failure details are logged, and
     * showExceptionMsg keeps its full code-plus-detail text.
     */
    private boolean devMode = true;
    /**
     * Reads false only while a preVerify request is outstanding, because both of its callbacks set
     * it back to true; the success payload therefore always reports true.
     */
    private boolean isPreVerifyDone = true;
    /**
     * Names the target of every UnitySendMessage call; until registerListener runs, any result
     * goes out with a null GameObject name.
     */
    private String u3dGameObject;
    private String u3dCallback;
    /**
     * Holds wall-clock milliseconds captured just before SecVerify.verify, which the page-opened
     * handler uses to log how long the page took to appear.
     */
    private long starttime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must be called before tryPreVerify or verify, since each sender reads these two fields at
     * send time; calling it again redirects every later result.
     */
    public void registerListener(final String gameObject, final String callback) {
        this.u3dGameObject = gameObject;
        this.u3dCallback = callback;
    }

    /**
     * Sends status 2 with the throwable flattened by throwableToMap, after printStackTrace has
     * also written it to the log.
     */
    public void onError(final int action, final Throwable throwable) {

        throwable.printStackTrace();
        final String result = javaActionResToCS(action, throwable);
        UnityPlayer.UnitySendMessage(this.u3dGameObject, this.u3dCallback, result);
    }

    /**
     * Handles final successes: 1000 when pre-verify is done, 1001 for a token and 1002 for an
     * unsupported environment.
     */
    public void onComplete1(final int action, final HashMap<String, Object> res) {
        final String result = javaActionResToCS(action, res);
        UnityPlayer.UnitySendMessage(this.u3dGameObject, this.u3dCallback, result);
    }

    /**
     * Carries both failures (2000) and page events (2001–2008), yet the payload still gets status
     * 1 because it uses the same serializer as onComplete1, so Unity must tell outcomes apart by
     * action.
     */
    public void onOtherOrFailed(final int action, final HashMap<String, Object> res) {
        final String result = javaActionResToCS(action,res);
        UnityPlayer.UnitySendMessage(this.u3dGameObject, this.u3dCallback, result);
    }

    /**
     * Sends only action and status 3, with no res entry.
     */
    public void onCancel(final int action){
        final String result = javaActionResToCS(action);
        UnityPlayer.UnitySendMessage(this.u3dGameObject, this.u3dCallback, result);
    }

    // status: 1 success, 2 error, 3 cancelled
    private String javaActionResToCS(final int action, final Throwable throwable) {
        // Builds a fresh map so the throwable details sit under res, apart from the action and
        // status keys; action is sent as a string while status stays an integer.
        HashMap<String, Object> rtn = new HashMap<String, Object>();
        rtn.put("action", String.valueOf(action));
        rtn.put("status", 2);
        rtn.put("res", throwableToMap(throwable));
        return new Hashon().fromHashMap(rtn);
    }

    private String javaActionResToCS(final int action, final HashMap<String, Object> res) {
        // Writes into the caller's own map, so the map passed in is changed and any existing
        // action or status key is overwritten; a null map throws NullPointerException here.
        res.put("action", String.valueOf(action));
        res.put("status", 1);
        return new Hashon().fromHashMap(res);
    }

    private String javaActionResToCS(final int action) {
        HashMap<String, Object> rtn = new HashMap<String, Object>();
        rtn.put("action", String.valueOf(action));
        rtn.put("status", 3);
        return new Hashon().fromHashMap(rtn);
    }

    /**
     * Recursively turns a throwable into nested maps: msg, a stack list holding cls, method, file
     * and line for each frame, and a cause entry of the same shape. An exception wrapping an
     * IOException, for example, yields a map whose cause is a second map with its own msg and
     * stack. The cause key is left out when getCause returns null.
     */
    private HashMap<Object, Object> throwableToMap(final Throwable throwable) {
        HashMap<Object, Object> throwableMap = new HashMap<Object, Object>();
        // getMessage may return null, so msg can hold null.
        throwableMap.put("msg", throwable.getMessage());
        ArrayList<HashMap<Object, Object>> stackArray = new ArrayList<HashMap<Object, Object>>();
        for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
            HashMap<Object, Object> stack = new HashMap<Object, Object>();
            stack.put("cls", stackTraceElement.getClassName());
            stack.put("method", stackTraceElement.getMethodName());
            stack.put("file", stackTraceElement.getFileName());
            // Keeps getLineNumber's int as is, which is negative when the frame has no line
            // information.
            stack.put("line", stackTraceElement.getLineNumber());
            stackArray.add(stack);
        }
        throwableMap.put("stack", stackArray);
        Throwable cause = throwable.getCause();
        if (cause != null) {
            throwableMap.put("cause", throwableToMap(cause));
        }
        return throwableMap;
    }

    /**
     * Applies the page settings first so they are in place when the page opens later. If support
     * is false, no pre-verification starts and Unity gets 1002 with isVerifySupport false.
     * Otherwise the result arrives later as 1000 or 2000.
     */
    public void tryPreVerify(){
        customizeUi();
        isVerifySupport = SecVerify.isVerifySupport();
        if (isVerifySupport) {
            preVerify();
        }
        else{
            HashMap<String,Object> hashMap = new HashMap<String,Object>();
            hashMap.put("msg","当前环境不支持");
            hashMap.put("isVerifySupport",isVerifySupport);
            onComplete1(1002,hashMap);

        }
    }

    public void preVerify() {
        isPreVerifyDone = false;
        // Sets the 5000 timeout and SDK debug mode on every call, whatever devMode says.
        SecVerify.setTimeOut(5000);
        SecVerify.setDebugMode(true);
        SecVerify.preVerify(new PreVerifyCallback() {

            @Override
            public void onComplete(Void data) {
                if (devMode) {
                    Log.e(TAG, "预登录成功");
                }
                isPreVerifyDone = true;
                final HashMap<String,Object> hashMap = new HashMap<String,Object>();
                hashMap.put("msg","预登录成功");
                hashMap.put("isPreVerifyDone",isPreVerifyDone);
                onComplete1(1000,hashMap);
            }

            @Override
            public void onFailure(VerifyException e) {
                isPreVerifyDone = true;
                // rawMsg comes from the wrapped cause and is used only in the log line, never in
                // the payload sent to Unity.
                String rawMsg = null;
                final Throwable throwable = e.getCause();
                if (throwable != null) {
                    rawMsg = throwable.getMessage();
                }
                final int code = e.getCode();
                final String errorMessage = e.getMessage();
                if (devMode) {
                    Log.e(TAG, "preVerify failed", e);
                    String logMessage = "错误码: " + code + "\n错误信息: " + errorMessage;
                    if (!TextUtils.isEmpty(rawMsg)) {
                        logMessage += "\n详细信息: " + rawMsg;
                    }
                    Log.e(TAG, logMessage);
                }
                HashMap<String,Object> hashMap = new HashMap<String,Object>();
                hashMap.put("msg",errorMessage);
                hashMap.put("errCode",String.valueOf(code));
                // Uses the same 2000 shape as login failures, with errCode turned into a string,
                // so Unity cannot tell a pre-verify failure from a verify failure by action alone.
                onOtherOrFailed(2000,hashMap);
            }
        });
    }

    public void verify() {
        // Registers the page-event handlers before SecVerify.verify so events from the page it
        // opens reach them; each handler logs a timestamp and forwards a fixed msg under its own
        // code from 2001 to 2008.
        SecVerify.OtherOAuthPageCallBack(new OAuthPageEventCallback() {
            @Override
            public void initCallback(OAuthPageEventResultCallback resultCallback) {
                // 界面被打开
                resultCallback.pageOpenCallback(new PageOpenedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, System.currentTimeMillis() + " pageOpened");
                        // Measures elapsed time from starttime, which verify sets after this
                        // registration and just before opening the page.
                        Log.e(TAG, (System.currentTimeMillis() - starttime) + "ms is the time pageOpen take ");
                        HashMap<String,Object> hashMap = new HashMap<>();
                        hashMap.put("msg","pageOpened");
                        onOtherOrFailed(2001,hashMap);
                    }
                });
                // 界面登录按钮被点击
                resultCallback.loginBtnClickedCallback(new LoginBtnClickedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, System.currentTimeMillis() + " loginBtnClicked");
                        HashMap<String,Object> hashMap = new HashMap<>();
                        hashMap.put("msg","loginBtnClicked");
                        onOtherOrFailed(2002,hashMap);
                    }
                });
                // 协议详情页面被关闭
                resultCallback.agreementPageClosedCallback(new AgreementPageClosedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, System.currentTimeMillis() + " agreementPageClosed");
                        HashMap<String,Object> hashMap = new HashMap<>();
                        hashMap.put("msg","agreementPageClosed");
                        onOtherOrFailed(2003,hashMap);
                    }
                });
                // 协议详情页面被打开
                resultCallback.agreementPageOpenedCallback(new AgreementClickedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, System.currentTimeMillis() + " agreementPageOpened");
                        HashMap<String,Object> hashMap = new HashMap<>();
                        hashMap.put("msg","agreementPageOpened");
                        onOtherOrFailed(2004,hashMap);
                    }
                });
                // 第三方协议1被点击
                resultCallback.cusAgreement1ClickedCallback(new CusAgreement1ClickedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, System.currentTimeMillis() + " cusAgreement1ClickedCallback");
                        HashMap<String,Object> hashMap = new HashMap<>();
                        hashMap.put("msg","cusAgreement1ClickedCallback");
                        onOtherOrFailed(2005,hashMap);
                    }
                });
                // 第三方协议2被点击
                resultCallback.cusAgreement2ClickedCallback(new CusAgreement2ClickedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, System.currentTimeMillis() + " cusAgreement2ClickedCallback");
                        HashMap<String,Object> hashMap = new HashMap<>();
                        hashMap.put("msg","cusAgreement2ClickedCallback");
                        onOtherOrFailed(2006,hashMap);
                    }
                });
                // checkbox状态变更
                resultCallback.checkboxStatusChangedCallback(new CheckboxStatusChangedCallback() {
                    @Override
                    public void handle(boolean currentCheckboxStatus) {
                        Log.i(TAG, System.currentTimeMillis() + " current status is " + currentCheckboxStatus);
                        HashMap<String,Object> hashMap = new HashMap<>();
                        hashMap.put("msg","checkboxStatusChangedCallback");
                        // This is the only page event whose payload carries a value: result holds
                        // the new checkbox state.
                        hashMap.put("result", currentCheckboxStatus);
                        onOtherOrFailed(2007,hashMap);
                    }
                });
                // 界面被关闭
                resultCallback.pageCloseCallback(new PageClosedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, System.currentTimeMillis() + " pageClosed");
                        // Logs every integer in each view's location list. If getViewLocations
                        // returns null, the handler returns early and 2008 is never sent to Unity.
                        HashMap<String, List<Integer>> viewLocations = UiLocationHelper.getInstance().getViewLocations();
                        if (viewLocations == null) {
                            return;
                        }
                        Set<String> keySet = viewLocations.keySet();
                        for (String key : keySet) {
                            List<Integer> list = viewLocations.get(key);
                            if (list != null && list.size() > 0) {
                                for (Integer locationValue : list) {
                                    Log.i(TAG, locationValue + " xywh");
                                }
                            }
                        }
                        HashMap<String,Object> hashMap = new HashMap<>();
                        hashMap.put("msg","pageClosed");
                        onOtherOrFailed(2008,hashMap);
                    }
                });
            }
        });

        starttime = System.currentTimeMillis();
        // A page that fails to open ends the login, so its code and description go to Unity as 2000.
        SecVerify.verify(new PageCallback() {
            @Override
            public void pageCallback(int result, String failDesc) {
                Log.e(TAG, result + " " + failDesc);
                // Forwards every page result except 6119140 as a 2000 failure carrying the code
                // and description; that one value is only logged.
                if(6119140!=result){
                    Log.d(TAG,"hello1"+result+" "+failDesc);
                    HashMap<String,Object> hashMap = new HashMap<String,Object>();
                    hashMap.put("msg",failDesc);
                    hashMap.put("errCode",String.valueOf(result));
                    onOtherOrFailed(2000,hashMap);
                }
            }
        }, new GetTokenCallback() {

            @Override
            public void onComplete(VerifyResult data) {
                // Successful token results go through tokenToPhone; failures below go to
                // showExceptionMsg and end as 2000.
                tokenToPhone(data);
            }

            @Override
            public void onFailure(VerifyException e) {
                showExceptionMsg(e);
            }
        });
    }

    private void tokenToPhone(VerifyResult data){
        // A null result sends nothing to Unity, so no 1001 arrives.
        if (data != null) {
            Log.d(TAG,"jiekou: token received");
            final HashMap<String,Object> hashMap = new HashMap<>();
            // Serializes the whole result with toJSONString and nests it as the msg string inside
            // the outer payload, so Unity must parse that string a second time.
            hashMap.put("msg",data.toJSONString());
            onComplete1(1001,hashMap);
        }

    }



    /**
     * Composes a readable message from the code, the message and the cause's detail, but it only
     * reaches the log. The payload sent to Unity always carries e.getMessage() and the code as a
     * string, whatever devMode says.
     */
    public void showExceptionMsg(VerifyException e) {
        Log.e(TAG, "verify failed", e);

        final int code = e.getCode();
        String errorMessage = e.getMessage();
        String rawMsg = null;
        final Throwable throwable = e.getCause();
        if (throwable != null) {
            rawMsg = throwable.getMessage();
        }
        errorMessage = "错误码: " + code + "\n错误信息: " + errorMessage;
        if (!TextUtils.isEmpty(rawMsg)) {
            errorMessage += "\n详细信息: " + rawMsg;
        }
        // 非调试模式下只对SIM卡/运营商/蜂窝网络相关错误显示原始信息
        if (!devMode) {
            if (code == VerifyErr.C_NO_SIM.getCode() ||
                    code == VerifyErr.C_UNSUPPORTED_OPERATOR.getCode() ||
                    code == VerifyErr.C_CELLULAR_DISABLED.getCode()) {
                errorMessage = e.getMessage();
            } else {
                // When devMode is false, this fixed notice replaces the text for any code other
                // than the three listed, again only in the log line below.
                errorMessage = "当前网络不稳定";
            }
        }
        Log.e(TAG, "verify failed haha:"+errorMessage);
        HashMap<String,Object> hashMap = new HashMap<String,Object>();
        hashMap.put("msg",e.getMessage());
        hashMap.put("errCode",String.valueOf(code));
        onOtherOrFailed(2000,hashMap);
    }

    /**
     * Installs the authorization page layout through LandUiSettings. Only tryPreVerify calls this,
     * so a call to verify on its own uses whatever settings were last set. Drawables and
     * animations come from the app's R resources, while offsets, sizes and the agreement colour
     * are plain numbers handed to the builder.
     */
    private void customizeUi() {
        SecVerify.setLandUiSettings(new LandUiSettings.Builder()
                // 界面的深浅色主题
                .setImmersiveTheme(true)
                // 状态栏的字体颜色是否为黑色
                .setImmersiveStatusTextColorBlack(true)

                .setNavCloseImgId(R.drawable.sec_verify_page_one_key_login_close)


                // logo图片资源ID
                .setLogoImgId(R.drawable.appicon)
                // logo的宽
                .setLogoWidth(45)
                // logo的高
                .setLogoHeight(45)
                // logo在y轴的偏移值
                .setLogoOffsetY(10)

                // 号码在y轴的偏移值
                .setNumberOffsetY(60)
                // 号码的字体大小
                .setNumberSizeId(16)

                // slogan在y轴的偏移值
                .setSloganOffsetY(90)

                // 登录按钮在y轴的偏移值
                .setLoginBtnOffsetY(120)
                // 登录按钮背景
                .setLoginBtnImgId(R.drawable.sec_verify_shape_rectangle)
                // 登录按钮上的文字
                .setLoginBtnTextId("一键登录")
                // 登录按钮上的文字大小
                .setLoginBtnTextSize(15)
                // 是否隐藏切换账号控件
                .setSwitchAccHidden(true)
                // 是否隐藏协议的勾选框
                .setCheckboxHidden(false)
                // 设置check框默认是否勾选
                .setCheckboxDefaultState(false)
                // check框图片
                .setCheckboxImgId(R.drawable.customized_checkbox_selector)
                // 协议距离底部的偏移
                .setAgreementOffsetBottomY(20)
                // 隐私条款文字颜色
                .setAgreementColorId(0xfffe7a4e)
                // 协议部分起始文字
                .setAgreementTextStart("同意")
                // 协议部分结尾文字
                .setAgreementTextEnd("并授权示例乐园获取本机号码")
                // cmcc(中国移动的隐私协议名称)
                .setAgreementCmccText("《移动统一认证服务条款》")
                // cucc(中国联通的隐私协议名称)
                .setAgreementCuccText("《联通统一认证服务条款》")
                // ctcc(中国电信的隐私协议名称)
                .setAgreementCtccText("《电信统一认证服务条款》")
                // 进入授权页面动画
                .setStartActivityTransitionAnim(R.anim.sec_verify_zoom_in, R.anim.sec_verify_zoom_out)
                // 离开授权界面动画
                .setFinishActivityTransitionAnim(R.anim.sec_verify_zoom_in, R.anim.sec_verify_zoom_out)

                .build());
    }
}
