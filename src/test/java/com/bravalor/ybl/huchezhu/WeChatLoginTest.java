/*
 * Drives WeChat sign-in by playing the WeChat side: answer starts WXEntryActivity and hands it an
 * authorisation response. In one test, the code's WeChat record is bound to an existing account,
 * and the app must sign in directly. In the other, the code is unbound, so sign-in goes through
 * the phone-binding dialog, its validation toasts and an SMS code read from the server.
 */
package com.bravalor.ybl.huchezhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravalor.ybl.huchezhu.activity.LoginActivity;
import com.bravalor.ybl.huchezhu.wxapi.WXEntryActivity;
import com.hb.sjz.mylibrary.dialogmy.EditLoginDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;

import stubserver.State;

public class WeChatLoginTest extends AppTest {
    /** Plays WeChat: hands an authorisation answer to the app's WXEntryActivity. */
    static WXEntryActivity answer(int errCode, String code) {
        WXEntryActivity w = start(WXEntryActivity.class);
        SendAuth.Resp r = new SendAuth.Resp();
        r.errCode = errCode;
        r.code = code;
        // onResp is called directly, as the SDK would call it after an authorisation.
        w.onResp(r);
        return w;
    }

    static String pref(String key) {
        // Reads through LoginTest.pref, so both login tests use the same store.
        return LoginTest.pref(key);
    }

    @Test
    public void weChatTapAndBoundAccountSignsIn() throws Exception {
        LoginActivity a = start(LoginActivity.class);
        click(a, R.id.iv_l_wx);
        // Before the agreement is ticked, the WeChat tap only toasts and stores nothing. After
        // iv_l_xy is tapped, the WeChat tap stores isWXLogin as 1.
        assertEquals(LoginTest.AGREE, toast());
        assertEquals("", pref("isWXLogin"));
        click(a, R.id.iv_l_xy);
        click(a, R.id.iv_l_wx);
        assertEquals("1", pref("isWXLogin"));

        // A cancelled answer just finishes the entry screen.
        assertTrue(answer(BaseResp.ErrCode.ERR_USER_CANCEL, null).isFinishing());

        // The stand-in derives the unionid from the code; bind that record to a fresh account.
        String code = "bound" + System.nanoTime();
        // Lowercase hex of SHA-256 over "wechat-code:" plus the code. Characters 23 to 45 (23 in
        // all) follow the fixed unionid prefix.
        String h = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
                .digest(("wechat-code:" + code).getBytes(StandardCharsets.UTF_8)));
        State.Account acc = newAccount(null);
        synchronized (server) {
            State.WechatUser wu = new State.WechatUser();
            // One above the highest existing id, or 1 when the list is empty.
            wu.id = server.wechatUsers.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            wu.unionid = "uStub" + h.substring(23, 46);
            wu.userId = acc.id;
            server.wechatUsers.add(wu);
        }
        WXEntryActivity w = answer(BaseResp.ErrCode.ERR_OK, code);
        waitUntil(() -> !pref("uToken").isEmpty());
        assertEquals(acc.id + "", pref("uid"));
        // The server's token table must map the new token to the bound account.
        assertEquals(Integer.valueOf(acc.id), server.tokens.get(pref("uToken")));
        assertTrue(w.isFinishing());
        // Both the entry screen and the login screen finish.
        assertTrue(a.isFinishing());
    }

    @Test
    public void unboundWeChatBindsThroughPhoneDialog() {
        // A LoginActivity goes through its whole lifecycle first, so a destroyed screen exists
        // when the answer arrives.
        Robolectric.buildActivity(LoginActivity.class).setup().pause().stop().destroy(); // a screen left earlier
        LoginActivity a = start(LoginActivity.class);
        answer(BaseResp.ErrCode.ERR_OK, "unbound" + System.nanoTime());
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof EditLoginDialog);
        settle();
        assertEquals("one bind dialog, for the open screen", 1,
                ShadowDialog.getShownDialogs().stream().filter(x -> x instanceof EditLoginDialog).count());
        Dialog d = ShadowDialog.getLatestDialog();
        // Nothing is signed in yet, but the WeChat record id is already stored under Wechat_id for
        // the binding.
        assertEquals("", pref("uToken"));
        String wechatId = pref("Wechat_id");
        assertFalse(wechatId.isEmpty());

        EditText phone = d.findViewById(com.hb.sjz.mylibrary.R.id.et_del_phone);
        TextView yzm = d.findViewById(com.hb.sjz.mylibrary.R.id.tv_del_yzm);
        yzm.performClick();
        // Validation runs in order. An empty phone gives the enter-phone toast for both buttons. A
        // short number gives the format toast. A valid number without a code gives the enter-code
        // toast.
        assertEquals("请输入手机号", toast());
        d.findViewById(com.hb.sjz.mylibrary.R.id.tv_del_confirm).performClick();
        assertEquals("请输入手机号", toast());
        phone.setText("1380000");
        yzm.performClick();
        assertEquals("手机号格式不正确", toast());
        String mobile = LoginTest.freshMobile();
        phone.setText(mobile);
        d.findViewById(com.hb.sjz.mylibrary.R.id.tv_del_confirm).performClick();
        assertEquals("请输入验证码", toast());

        yzm.performClick();
        // Requesting a code starts the seconds countdown, disables the button and shows the invite
        // code row.
        waitUntil(() -> yzm.getText().toString().matches("还有\\d+秒"));
        assertFalse(yzm.isEnabled());
        assertEquals(View.VISIBLE, d.findViewById(com.hb.sjz.mylibrary.R.id.ll_del_yqm).getVisibility());
        ((EditText) d.findViewById(com.hb.sjz.mylibrary.R.id.et_del_yzm)).setText(server.smsCodes.get(mobile).code);
        d.findViewById(com.hb.sjz.mylibrary.R.id.tv_del_confirm).performClick();
        waitUntil(() -> !pref("uToken").isEmpty());
        State.Account acc = server.accountByMobile(mobile);
        assertEquals(acc.id + "", pref("uid"));
        // The new account carries the WeChat record id stored earlier, the dialog closes and
        // MainActivity starts.
        assertEquals(Integer.valueOf(wechatId), acc.wechatId);
        assertFalse(d.isShowing());
        assertEquals(MainActivity.class.getName(), started(a).getComponent().getClassName());
    }
}
