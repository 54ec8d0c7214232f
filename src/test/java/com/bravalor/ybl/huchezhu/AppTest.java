package com.bravalor.ybl.huchezhu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bravalor.ybl.huchezhu.utils.PreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import stubserver.State;
import stubserver.StubServer;

/** What the tests share: the server stand-in, waiting for its answers, signing in. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    protected static final State server;

    static {
        StubServer.start();
        server = StubServer.state();
    }

    /** Runs the main looper until the condition holds: answers arrive on OkHttp's threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs the account in as LoginActivity does: uid and uToken in the preferences. */
    protected static String signIn(int accountId) {
        String token = server.login(accountId);
        PreferenceUtils.setPrefString(app(), "uid", accountId + "");
        PreferenceUtils.setPrefString(app(), "uToken", token);
        return token;
    }

    /** A new account of the server's, with no cards, orders or subordinates. */
    protected static State.Account newAccount(Integer inviterId) {
        synchronized (server) {
            State.Account a = new State.Account();
            a.id = server.accounts.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            a.mobile = "1390000" + String.format("%04d", a.id);
            a.nickname = "user" + a.id;
            a.inviteCode = "T" + a.id;
            a.inviterId = inviterId;
            a.groupId = 1;
            a.groupName = "普通用户";
            a.createtime = System.currentTimeMillis() / 1000;
            server.accounts.add(a);
            return a;
        }
    }

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Waits until no HTTP call is left and its answer has been handled. */
    protected static void settle() {
        waitUntil(() -> OkHttpUtils.getClient().dispatcher().runningCallsCount() == 0
                && OkHttpUtils.getClient().dispatcher().queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric leaves a test's screens alive: once their answers are in, they close as a user
     * would close them. No call of the app's API may have gone over plain HTTP.
     */
    @After
    public void closeScreens() {
        settle();
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        screens.clear();
        server.unreachable = false;
        List<String> cleartext;
        synchronized (server) {
            cleartext = new ArrayList<>(server.cleartextCalls);
            server.cleartextCalls.clear();
        }
        assertEquals("API calls over plain HTTP", new ArrayList<String>(), cleartext);
    }

    /** Opens the screen and leaves it before the stand-in answers: the late answers must not crash it. */
    protected static void leaveBeforeAnswers(Class<? extends Activity> type) {
        synchronized (server) {
            Robolectric.buildActivity(type).setup().pause().stop().destroy();
        }
        settle();
    }

    /** Pulls up and waits until the footer has gone (it hides 300 ms after the answer). */
    protected static void loadMore(BGARefreshLayout layout) {
        layout.beginLoadingMore();
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !layout.isLoadingMore();
        });
    }

    protected static void refresh(BGARefreshLayout layout) {
        layout.beginRefreshing();
        waitUntil(() -> layout.getCurrentRefreshStatus() != BGARefreshLayout.RefreshStatus.REFRESHING);
    }

    /**
     * A list screen with the network failing: its first load fails, a pull-down then shows page 1,
     * a failed pull-down and a failed pull-up end their spinners, and the next pull-up brings page 2.
     */
    protected static void listOutlivesFailures(Supplier<Activity> open, int listId, int layoutId, int pageOne, int pageTwo) {
        server.unreachable = true;
        Activity a = open.get();
        settle();
        server.unreachable = false;
        RecyclerView rv = a.findViewById(listId);
        BGARefreshLayout layout = a.findViewById(layoutId);
        refresh(layout);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == pageOne);
        server.unreachable = true;
        refresh(layout);
        loadMore(layout);
        server.unreachable = false;
        loadMore(layout);
        assertEquals(pageTwo, rv.getAdapter().getItemCount());
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The activity the screen started last, or null. */
    protected static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
