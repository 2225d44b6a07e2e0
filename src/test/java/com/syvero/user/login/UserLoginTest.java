/*
 * Covers the login flow against the stub backend. PhoneNumActivity picks code or password login by
 * whether the number is registered, shows a prompt dialog and a newer-version dialog, and maps
 * picked country codes. LoginActivity handles code login, the resend countdown, password login and
 * the forgotten-password switch. stub posts to the backend's /user/stub paths through
 * RouterManager to seed users, the version and codes. Answers arrive off the main thread, so
 * waitFor polls while draining the main looper, and tap lets ripple buttons run 400 ms before
 * their effect shows.
 */
package com.syvero.user.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.network.common.RouterManager;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.configs.CommonFilePathConfig;
import com.syvero.user.login.presenter.LoginByCodePresenter;
import com.syvero.user.login.presenter.PhoneNumPresenter;
import com.syvero.user.login.view.LoginActivity;
import com.syvero.user.login.view.LoginByCodeFragment;
import com.syvero.user.login.view.LoginByPasswordFragment;
import com.syvero.user.login.view.PhoneNumActivity;
import com.syvero.user.login.view.SelectCountryActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.TestBackend;
import syvero.com.user.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {

    /**
     * The home screen is named by class name, so it is compared with started component names.
     */
    private static final String HOME = "com.syvero.toon.main.HomeActivity";

    @Before
    public void setUp() throws Exception {
        // Before every test the backend is started before the router addresses are loaded from it.
        TestBackend.start();
        RouterManager.loadRouterIps();
    }

    @Test
    public void phoneNumberOpensLoginByWhetherItIsRegistered() throws Exception {
        // The number is registered first, so PhoneNumActivity chooses type "2", password login; an
        // unregistered number gets type "1".
        stub("/user/stub/addUser", "mobile", "13800000001", "password", "secret1");
        PhoneNumActivity activity = Robolectric.buildActivity(PhoneNumActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.et_phone_num);
        View enter = activity.findViewById(R.id.rv_enter);
        // Ten digits keep the enter button disabled, and eleven enable it.
        phone.setText("1380000000");
        assertFalse(enter.isEnabled());
        phone.setText("13800000001");
        assertTrue(enter.isEnabled());
        tap(enter);
        Intent login = waitForStart(activity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("2", login.getStringExtra(LoginActivity.TYPE));
        Bundle bundle = login.getBundleExtra(LoginActivity.BUNDLE);
        assertEquals("13800000001", bundle.getString("phone"));
        // With no zone chosen, the default zone "+86" is passed on with the number.
        assertEquals("+86", bundle.getString("code"));

        phone.setText("13800000002");
        tap(enter);
        assertEquals("1", waitForStart(activity).getStringExtra(LoginActivity.TYPE));

        // Eleven digits starting with 2 are rejected under +86 with a format-error dialog.
        phone.setText("23800000002");
        tap(enter);
        waitFor(() -> "手机号格式不正确".equals(latestMessage()));
    }

    @Test
    public void promptAndNewerVersionShowDialogs() throws Exception {
        // The stub reports a newer version than the app's. The finally block restores 1712011200,
        // the current version that the theme test reads back, so later tests see no update.
        stub("/user/stub/version", "versionCode", "1712011300");
        try {
            Robolectric.buildActivity(PhoneNumActivity.class,
                    new Intent().putExtra("prompt", "已在别处登录")).setup();
            // Both dialogs must appear: the prompt from the intent extra and the newer-version
            // notice.
            waitFor(() -> ShadowDialog.getShownDialogs().size() >= 2);
            List<String> messages = new ArrayList<>();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                messages.add(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
            }
            assertTrue(messages.contains("已在别处登录"));
            assertTrue(messages.contains("新版本 1712011300 可以更新了"));
        } finally {
            stub("/user/stub/version", "versionCode", "1712011200");
        }
    }

    @Test
    public void themeFilesGoOnceAfterAnUpdate() throws Exception {
        File theme = new File(CommonFilePathConfig.DIR_APP, "theme/skin.json");
        theme.getParentFile().mkdirs();
        assertTrue(theme.createNewFile());
        SharedPreferencesUtil.getInstance().putLastVersionCode("1");
        // The presenter gets a null view, so deleteThemeFileIfNeed must work without one.
        PhoneNumPresenter presenter = new PhoneNumPresenter(null);
        presenter.deleteThemeFileIfNeed();
        assertFalse(theme.exists());
        assertEquals("1712011200", SharedPreferencesUtil.getInstance().getLastVersionCode());
        theme.getParentFile().mkdirs();
        assertTrue(theme.createNewFile());
        presenter.deleteThemeFileIfNeed();
        assertTrue(theme.exists());
    }

    @Test
    public void countryCodesMapToNetworkForm() throws Exception {
        PhoneNumActivity activity = Robolectric.buildActivity(PhoneNumActivity.class).setup().get();
        activity.findViewById(R.id.btn_phone_code).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker launch is cleared from the queue, so the later waitForStart sees only the
        // login launch.
        shadowOf(activity).clearNextStartedActivities();
        SelectCountryActivity picker = Robolectric.buildActivity(SelectCountryActivity.class, pick).setup().get();
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Item 4 of the country list returns result code 100, and that result is delivered back to
        // the number screen.
        list.performItemClick(null, 4, 4);
        assertEquals(100, shadowOf(picker).getResultCode());
        shadowOf(activity).receiveResult(pick, 100, shadowOf(picker).getResultIntent());
        EditText phone = activity.findViewById(R.id.et_phone_num);
        assertEquals("+00", ((Button) activity.findViewById(R.id.btn_phone_code)).getText().toString());
        assertEquals(activity.getString(R.string.operation_num), phone.getHint().toString());
        // Under "+00" a number starting with 2 is accepted, unlike under +86.
        phone.setText("23800000003");
        tap(activity.findViewById(R.id.rv_enter));
        assertEquals("+00", waitForStart(activity).getBundleExtra(LoginActivity.BUNDLE).getString("code"));

        // On code login an operation number's code switches to password login.
        LoginActivity login = startLogin("1", "+86", "23800000003");
        login.findViewById(R.id.tv_phone_code).performClick();
        // Picking "+00" on code login answers with result 100. The fragment swap is posted to the
        // main looper, hence the idle before the check.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, 100,
                new Intent().putExtra("select_country_code", "+00"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment(login) instanceof LoginByPasswordFragment);
        assertEquals("+00", ((TextView) login.findViewById(R.id.btn_phone_code)).getText().toString());
    }

    @Test
    public void codeLoginWithSentCode() throws Exception {
        // A zone code chosen on the number screen is the one the code is sent under.
        LoginActivity activity = startLogin("1", "+852", "98712340002");
        TextView send = activity.findViewById(R.id.tv_code_again);
        EditText code = activity.findViewById(R.id.et_verify_code);
        assertTrue(send.isEnabled());
        send.performClick();
        waitFor(() -> String.valueOf(code.getHint()).contains("98712340002"));
        // The stub returns the code that was sent. The wrong code is chosen to always differ from
        // it: "1111" when the right one is "0000", otherwise "0000".
        String right = stub("/user/stub/code", "teleCode", "0852", "mobile", "98712340002").getJSONObject("data").getString("code");
        code.setText(right.equals("0000") ? "1111" : "0000");
        // A wrong code is submitted once entered; it brings up an error dialog and clears the
        // field.
        waitFor(() -> "验证码错误".equals(latestMessage()));
        assertEquals("", code.getText().toString());

        CheckBox agree = activity.findViewById(R.id.ck_user_agree_choose);
        // With the agreement unchecked, entering the right code shows the agreement message
        // instead of logging in.
        agree.setChecked(false);
        code.setText(right);
        assertEquals(activity.getString(R.string.user_agree_agreement), latestMessage());
        agree.setChecked(true);
        tap(activity.findViewById(R.id.rv_enter));
        Intent home = waitForStart(activity);
        assertEquals(HOME, home.getComponent().getClassName());
        // Home replaces the whole task, the number screen under it too.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        // A successful login stores the mobile number, a user id and a token.
        assertEquals("98712340002", SharedPreferencesUtil.getInstance().getMobile());
        assertFalse(SharedPreferencesUtil.getInstance().getUserId().isEmpty());
        assertFalse(SharedPreferencesUtil.getInstance().getToken().isEmpty());
    }

    @Test
    public void countdownRunsResumesAndStops() throws Exception {
        // The send label counts down from (60) with the button disabled. After 59 s it shows (1),
        // and one more second restores the plain label and enables it.
        LoginActivity activity = startLogin("1", "+86", "13900000002");
        TextView send = activity.findViewById(R.id.tv_code_again);
        String label = activity.getString(R.string.user_send_message);
        send.performClick();
        waitFor(() -> send.getText().toString().equals(label + "(60)"));
        assertFalse(send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(label + "(1)", send.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(label, send.getText().toString());
        assertTrue(send.isEnabled());

        LoginByCodePresenter presenter = new LoginByCodePresenter((LoginByCodeFragment) fragment(activity));
        // showTime takes milliseconds: 30000 minus 10 s of looper time leaves (20), and after
        // cancelCountDownTimer the label stays at (20).
        presenter.showTime(30000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(label + "(20)", send.getText().toString());
        presenter.cancelCountDownTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(label + "(20)", send.getText().toString());
    }

    @Test
    public void passwordLoginChecksThePassword() throws Exception {
        stub("/user/stub/addUser", "mobile", "13700000001", "password", "secret1");
        LoginActivity activity = startLogin("2", "+86", "13700000001");
        EditText password = activity.findViewById(R.id.et_password);
        View enter = activity.findViewById(R.id.rv_enter);
        // Five characters keep enter disabled, and six enable it; a wrong password then brings up
        // an error dialog.
        password.setText("12345");
        assertFalse(enter.isEnabled());
        password.setText("wrong1");
        tap(enter);
        waitFor(() -> "手机号或密码错误".equals(latestMessage()));
        password.setText("secret1");
        tap(enter);
        assertEquals(HOME, waitForStart(activity).getComponent().getClassName());
        assertEquals("13700000001", SharedPreferencesUtil.getInstance().getMobile());
    }

    @Test
    public void forgottenPasswordGoesToCodeLogin() throws Exception {
        // With a too-short number, forgotten password shows a correct-number message. With a valid
        // number it switches to the code fragment and keeps the number.
        LoginActivity activity = startLogin("2", "+86", "1370000");
        activity.findViewById(R.id.tv_forget_password).performClick();
        assertEquals(activity.getString(R.string.user_input_correct_phone), latestMessage());
        ((EditText) activity.findViewById(R.id.et_phone_num)).setText("13700000002");
        activity.findViewById(R.id.tv_forget_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment(activity) instanceof LoginByCodeFragment);
        assertEquals("13700000002", ((EditText) activity.findViewById(R.id.et_phone_num)).getText().toString());
    }

    /**
     * Starts LoginActivity with the intent PhoneNumActivity builds: TYPE "1" for code login or "2"
     * for password login, and a bundle holding phone and zone code.
     */
    private static LoginActivity startLogin(String type, String zoneCode, String phone) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("code", zoneCode);
        Intent intent = new Intent().putExtra(LoginActivity.TYPE, type).putExtra(LoginActivity.BUNDLE, bundle);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Returns whichever login fragment currently fills the content container.
     */
    private static Object fragment(LoginActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Builds a JSON body from alternating keys and values and posts it to the user service; an odd
     * count throws on keysAndValues[i + 1].
     */
    private static JSONObject stub(String path, String... keysAndValues) throws Exception {
        JSONObject body = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return RouterManager.post("user", path, body);
    }

    /** Taps a ripple button and lets its ripple run out. */
    private static void tap(View rippleView) {
        rippleView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * Returns the latest alert dialog's message, or null when no alert dialog has been shown.
     */
    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /**
     * Removes and returns the next started intent, and fails the test if none appears in time.
     */
    private static Intent waitForStart(android.app.Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * The condition is checked before any wait, so one that already holds costs nothing. Then up
     * to 500 rounds of a 10 ms sleep and a looper idle, about 5 s, run before the assertion fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean met = done.getAsBoolean();
        for (int i = 0; i < 500 && !met; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            met = done.getAsBoolean();
        }
        assertTrue(met);
    }
}
