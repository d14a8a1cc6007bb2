package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.animation.AnimationUtils;

import com.mob.secverify.UiLocationHelper;
import com.mob.secverify.common.exception.VerifyErr;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Each job run as Unity runs it, reading what Unity received from the Unity stand-in's output. */
@RunWith(RobolectricTestRunner.class)
public class MyClassTest {

    /**
     * Holds everything printed since the last read. lines() empties it, so each read sees only the
     * messages produced after the previous one.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The real System.out, saved before the redirect and put back in tearDown so JUnit and later
     * tests print normally.
     */
    private PrintStream stdout;
    private MyClass myClass;

    @Before
    public void setUp() {
        // setup() moves the activity through create, start, resume and visible, so each test gets
        // a fresh, fully started instance.
        myClass = Robolectric.buildActivity(MyClass.class).setup().get();
        myClass.registerListener("Game", "OnResult");
        stdout = System.out;
        // The redirect comes only after the listener is registered, so anything printed while the
        // activity starts is not captured. Autoflush pushes each println into the buffer at once.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
        System.clearProperty("secverify.operator");
        System.clearProperty("secverify.cellular");
        System.clearProperty("secverify.page");
    }

    /** The lines Unity received, each as "gameObject method json". */
    private List<String> lines() {
        // Decoded as UTF-8 to match the stream, since the message texts include Chinese
        // characters.
        String text = out.toString(StandardCharsets.UTF_8);
        out.reset();
        // An empty buffer is special-cased because "".split gives one empty string, which
        // received() would then fail to parse.
        return text.isEmpty() ? new ArrayList<>() : Arrays.asList(text.split("\n"));
    }

    /**
     * Fails on any line not addressed to Game.OnResult, quoting that line, and parses the rest of
     * each line as the message JSON.
     */
    private List<JSONObject> received() throws Exception {
        List<JSONObject> messages = new ArrayList<>();
        for (String line : lines()) {
            assertTrue(line, line.startsWith("Game OnResult "));
            messages.add(new JSONObject(line.substring("Game OnResult ".length())));
        }
        return messages;
    }

    /**
     * Keeps the messages' order, so tests can compare the exact sequence of page events.
     */
    private List<String> actions(List<JSONObject> messages) throws Exception {
        List<String> actions = new ArrayList<>();
        for (JSONObject message : messages) {
            actions.add(message.getString("action"));
        }
        return actions;
    }

    private void phone(String operator, String cellular) {
        System.setProperty("secverify.operator", operator);
        System.setProperty("secverify.cellular", cellular);
    }

    @Test
    public void registerListenerRoutesLaterMessages() {
        // This message is sent before the second registerListener, so it should still reach
        // Game.OnResult, while the later one goes to Other.OnOther. lines() is used because
        // received() would reject the Other line.
        myClass.onCancel(6);
        myClass.registerListener("Other", "OnOther");
        myClass.onCancel(6);
        List<String> lines = lines();
        assertTrue(lines.get(0).startsWith("Game OnResult {"));
        assertTrue(lines.get(1).startsWith("Other OnOther {"));
    }

    @Test
    public void tryPreVerifyWithoutSimReportsUnsupported() throws Exception {
        myClass.tryPreVerify();
        JSONObject message = received().get(0);
        assertEquals("1002", message.getString("action"));
        assertFalse(message.getBoolean("isVerifySupport"));
        assertEquals("当前环境不支持", message.getString("msg"));
        assertEquals(1, message.getInt("status"));
    }

    @Test
    public void preVerifySucceeds() throws Exception {
        phone("CMCC", "true");
        myClass.preVerify();
        JSONObject message = received().get(0);
        assertEquals("1000", message.getString("action"));
        assertTrue(message.getBoolean("isPreVerifyDone"));
        assertEquals("预登录成功", message.getString("msg"));
    }

    @Test
    public void preVerifyReportsEachFailureCode() throws Exception {
        // An empty operator gives C_NO_SIM, "ABC" an unsupported operator, and CTCC with cellular
        // "false" disabled mobile data, matched by index to errors. Each round reads received()
        // afresh, so get(0) is that round's failure.
        String[][] cases = {{"", "true"}, {"ABC", "true"}, {"CTCC", "false"}};
        VerifyErr[] errors = {VerifyErr.C_NO_SIM, VerifyErr.C_UNSUPPORTED_OPERATOR, VerifyErr.C_CELLULAR_DISABLED};
        for (int i = 0; i < cases.length; i++) {
            phone(cases[i][0], cases[i][1]);
            myClass.preVerify();
            JSONObject message = received().get(0);
            assertEquals("2000", message.getString("action"));
            assertEquals(String.valueOf(errors[i].getCode()), message.getString("errCode"));
            assertEquals(errors[i].getMessage(), message.getString("msg"));
        }
    }

    @Test
    public void verifyLogsInWithToken() throws Exception {
        phone("CMCC", "true");
        myClass.tryPreVerify();
        // In a supported environment, tryPreVerify is expected to send only action 1000, the same
        // action as a successful preVerify.
        assertEquals(Arrays.asList("1000"), actions(received()));
        myClass.verify();
        List<JSONObject> messages = received();
        // With the default page script "check,login", the expected messages are one as the page
        // opens, 2007 for the box toggling, 2002 for the login tap, 2008 as the page closes and
        // 1001 carrying the token.
        assertEquals(Arrays.asList("2001", "2007", "2002", "2008", "1001"), actions(messages));
        // A true result after a single toggle means the page started with the box unchecked.
        assertTrue(messages.get(1).getBoolean("result"));
        // msg holds VerifyResult's JSON text. The token is a random UUID, so only its presence is
        // checked.
        JSONObject result = new JSONObject(messages.get(4).getString("msg"));
        assertEquals("CMCC", result.getString("operator"));
        assertFalse(result.getString("token").isEmpty());
        // The page was laid out from the settings that tryPreVerify handed over.
        List<Integer> logo = UiLocationHelper.getInstance().getViewLocations().get("logo");
        // subList(1, 4) is y, width and height. x is skipped because it depends on the screen
        // width: on a 360 dp wide screen it would be (360 - 45) / 2 = 157.
        assertEquals(Arrays.asList(10, 45, 45), logo.subList(1, 4));
    }

    @Test
    public void verifyReportsPageEventsThenCancel() throws Exception {
        phone("CTCC", "true");
        System.setProperty("secverify.page", "agreement,cus1,cus2,close");
        myClass.verify();
        List<JSONObject> messages = received();
        assertEquals(Arrays.asList("2001", "2004", "2003", "2005", "2006", "2008", "2000"), actions(messages));
        assertEquals(String.valueOf(VerifyErr.C_CANCELLED.getCode()), messages.get(6).getString("errCode"));
    }

    @Test
    public void verifyLoginWithBoxUncheckedGivesNoToken() throws Exception {
        phone("CMCC", "true");
        System.setProperty("secverify.page", "login");
        myClass.verify();
        // A login tap with the box unchecked closes nothing, and the script then ends with neither
        // a token nor a failure, so no message follows 2002.
        assertEquals(Arrays.asList("2001", "2002"), actions(received()));
    }

    @Test
    public void verifyReportsPageThatFailsToOpen() throws Exception {
        phone("XYZ", "true");
        myClass.verify();
        List<JSONObject> messages = received();
        assertEquals(Arrays.asList("2000"), actions(messages));
        assertEquals(String.valueOf(VerifyErr.C_UNSUPPORTED_OPERATOR.getCode()), messages.get(0).getString("errCode"));
        assertEquals(VerifyErr.C_UNSUPPORTED_OPERATOR.getMessage(), messages.get(0).getString("msg"));
    }

    @Test
    public void onErrorSendsStack() throws Exception {
        // The exception is created in this method, so the top stack frame should name this class,
        // this method and this file.
        myClass.onError(5, new IllegalStateException("broken"));
        JSONObject message = received().get(0);
        assertEquals("5", message.getString("action"));
        assertEquals(2, message.getInt("status"));
        JSONObject res = message.getJSONObject("res");
        assertEquals("broken", res.getString("msg"));
        JSONObject top = res.getJSONArray("stack").getJSONObject(0);
        assertEquals(MyClassTest.class.getName(), top.getString("cls"));
        assertEquals("onErrorSendsStack", top.getString("method"));
        assertEquals("MyClassTest.java", top.getString("file"));
        assertTrue(top.getInt("line") > 0);
        assertFalse(res.has("cause"));
    }

    @Test
    public void onErrorNestsCauseWithNullMessage() throws Exception {
        myClass.onError(5, new RuntimeException("outer", new IllegalArgumentException()));
        JSONObject res = received().get(0).getJSONObject("res");
        JSONObject cause = res.getJSONObject("cause");
        // The inner exception has no message. isNull is true both for a JSON null and for a
        // missing key, so either passes.
        assertTrue(cause.isNull("msg"));
        assertTrue(cause.getJSONArray("stack").length() > 0);
    }

    @Test
    public void onCancelSendsStatus3() throws Exception {
        myClass.onCancel(6);
        JSONObject message = received().get(0);
        assertEquals("6", message.getString("action"));
        assertEquals(3, message.getInt("status"));
    }

    @Test
    public void onCompleteAndOtherKeepCallerKeys() throws Exception {
        HashMap<String, Object> res = new HashMap<>();
        res.put("msg", "hi");
        myClass.onComplete1(7, res);
        // A copy is passed so the second call sees the map as built here, whatever the first call
        // did with it.
        myClass.onOtherOrFailed(8, new HashMap<>(res));
        List<JSONObject> messages = received();
        for (int i = 0; i < 2; i++) {
            assertEquals(String.valueOf(7 + i), messages.get(i).getString("action"));
            assertEquals(1, messages.get(i).getInt("status"));
            assertEquals("hi", messages.get(i).getString("msg"));
        }
    }

    @Test
    public void startsAsManifestActivity() {
        // The target SDK comes from the merged manifest that Robolectric reads. An attached decor
        // view shows that setup() made the window visible.
        assertEquals(34, myClass.getApplicationInfo().targetSdkVersion);
        assertTrue(myClass.getWindow().getDecorView().isAttachedToWindow());
    }

    @Test
    public void customizeUiResourcesLoad() {
        // getDrawable and loadAnimation throw for an id that doesn't resolve, so a missing or
        // broken resource fails here as an exception.
        int[] drawables = {R.drawable.sec_verify_page_one_key_login_close, R.drawable.appicon,
                R.drawable.sec_verify_shape_rectangle, R.drawable.customized_checkbox_selector};
        for (int id : drawables) {
            assertNotNull(myClass.getDrawable(id));
        }
        assertNotNull(AnimationUtils.loadAnimation(myClass, R.anim.sec_verify_zoom_in));
        assertNotNull(AnimationUtils.loadAnimation(myClass, R.anim.sec_verify_zoom_out));
    }
}
