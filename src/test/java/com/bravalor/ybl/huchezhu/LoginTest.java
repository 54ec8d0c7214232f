/*
 * Tests of LoginActivity against the stub server. They cover requesting a code and its countdown,
 * the ll_l_yqm row shown only for unknown numbers, and sign-in saving uToken, uid and userPhone
 * before MainActivity opens. They also cover the input checks (each reported by toast), the
 * agreement tick that iv_l_xy toggles, and the two agreement links into PrivacyNoteActivity.
 * freshMobile, type and pref are small helpers shared by the tests.
 */
package com.bravalor.ybl.huchezhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravalor.ybl.huchezhu.activity.LoginActivity;
import com.bravalor.ybl.huchezhu.activity.PrivacyNoteActivity;
import com.bravalor.ybl.huchezhu.utils.PreferenceUtils;

import org.junit.Test;

public class LoginTest extends AppTest {
    static final String AGREE = "请阅读并同意呼车主《用户协议》和《隐私条款》";

    static String freshMobile() {
        // The result is "137" followed by the last eight digits of nanoTime, zero-padded; for
        // example, nanoTime 123456789012 gives 56789012 and so 13756789012, which the server is
        // unlikely to know yet.
        return "137" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    static void type(LoginActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String pref(String key) {
        // An unset key reads as "", which is how the tests check that no token was stored.
        return PreferenceUtils.getPrefString(app(), key, "");
    }

    @Test
    public void newNumberGetsCodeAndSignsIn() {
        String mobile = freshMobile();
        LoginActivity a = start(LoginActivity.class);
        TextView yzm = a.findViewById(R.id.tv_l_yzm);
        type(a, R.id.et_l_phone, mobile);
        click(a, R.id.tv_l_yzm);
        // The countdown text carries the remaining seconds, and the button stays disabled while it
        // runs.
        waitUntil(() -> yzm.getText().toString().matches("还有\\d+秒"));
        assertFalse(yzm.isEnabled());
        // The number is new to the server, so the ll_l_yqm row is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_l_yqm).getVisibility());

        // The code is read from what the stub server recorded for this number.
        type(a, R.id.et_l_yzm, server.smsCodes.get(mobile).code);
        type(a, R.id.et_l_yqm, "HCZ001");
        click(a, R.id.iv_l_xy);
        click(a, R.id.tv_l_login);
        // The token is saved last, once the server has replied, so the test waits for it before
        // reading the other preferences.
        waitUntil(() -> !pref("uToken").isEmpty());
        int id = server.accountByMobile(mobile).id;
        assertEquals(id + "", pref("uid"));
        assertEquals(mobile, pref("userPhone"));
        assertEquals(Integer.valueOf(id), server.tokens.get(pref("uToken")));
        // HCZ001 is account 1's code, so the new account's inviter must be 1.
        assertEquals(Integer.valueOf(1), server.account(id).inviterId);
        assertEquals(MainActivity.class.getName(), started(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void loginRefusesBadInputAndShowsServerMessage() {
        click(start(LoginActivity.class), R.id.iv_l_xy); // an earlier screen's tick is not this one's
        LoginActivity a = start(LoginActivity.class);
        click(a, R.id.tv_l_yzm);
        assertEquals("请输入手机号", toast());
        type(a, R.id.et_l_phone, "12800000001");
        click(a, R.id.tv_l_yzm);
        assertEquals("手机号格式不正确", toast());
        // A malformed number never reaches the server, so no code is recorded for it.
        assertFalse(server.smsCodes.containsKey("12800000001"));

        String mobile = newAccount(null).mobile;
        type(a, R.id.et_l_phone, mobile);
        type(a, R.id.et_l_yzm, "0000");
        click(a, R.id.tv_l_login);
        // Login is refused until the agreement is ticked, even when the number and code are
        // present.
        assertEquals(AGREE, toast());
        click(a, R.id.iv_l_xy);
        click(a, R.id.iv_l_xy);
        click(a, R.id.tv_l_login);
        // iv_l_xy toggles, so two clicks leave it unticked.
        assertEquals("ticked twice is unticked", AGREE, toast());

        click(a, R.id.iv_l_xy);
        type(a, R.id.et_l_phone, "");
        click(a, R.id.tv_l_login);
        assertEquals("请输入手机号", toast());
        // A ten-digit number fails the format check.
        type(a, R.id.et_l_phone, "1380000000");
        click(a, R.id.tv_l_login);
        assertEquals("手机号格式不正确", toast());
        type(a, R.id.et_l_phone, mobile);
        type(a, R.id.et_l_yzm, "");
        click(a, R.id.tv_l_login);
        assertEquals("请输入验证码", toast());

        click(a, R.id.tv_l_yzm);
        waitUntil(() -> ((TextView) a.findViewById(R.id.tv_l_yzm)).getText().toString().startsWith("还有"));
        // The number belongs to an existing account, so ll_l_yqm stays hidden after a code
        // request.
        assertEquals("known number: no invitation row", View.GONE, a.findViewById(R.id.ll_l_yqm).getVisibility());
        type(a, R.id.et_l_yzm, "0000");
        click(a, R.id.tv_l_login);
        // A wrong code is rejected by the server, whose message arrives as a toast; no token is
        // saved and the screen stays open.
        waitUntil(() -> "验证码错误".equals(toast()));
        assertEquals("", pref("uToken"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void agreementLinksShowTheTexts() {
        LoginActivity a = start(LoginActivity.class);
        // Each case pairs the "isnage" extra the link must send with the title PrivacyNoteActivity
        // must show for it.
        String[][] cases = {{"1", "呼车主用户协议"}, {"2", "呼车主用户隐私政策"}};
        int[] links = {R.id.tv_l_agreement, R.id.tv_l_tiaoli};
        int[] texts = {R.string.yonghuxieyi, R.string.yinsixieyi};
        for (int i = 0; i < 2; i++) {
            click(a, links[i]);
            Intent it = started(a);
            assertEquals(cases[i][0], it.getStringExtra("isnage"));
            // The note screen is started with the very intent the login screen launched, so it
            // reads the same extra.
            PrivacyNoteActivity p = start(PrivacyNoteActivity.class, it);
            assertEquals(cases[i][1], ((TextView) p.findViewById(R.id.tv_th_rt)).getText().toString());
            assertEquals(a.getString(texts[i]), ((TextView) p.findViewById(R.id.tv_pn_xueyi)).getText().toString());
            // Clicking the title view tv_th_rt finishes the note screen.
            click(p, R.id.tv_th_rt);
            assertTrue(p.isFinishing());
        }
    }
}
