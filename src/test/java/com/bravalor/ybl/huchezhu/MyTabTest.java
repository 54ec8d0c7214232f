/*
 * Robolectric tests of the "my" tab of MainActivity against the stub server. main(inviteCode)
 * waits until "appUrl" is saved and the tab shows the given invite code, and then drains any
 * launches already queued. The tests check that profile figures match user/index, copying the
 * invite code, the defaults shown when signed out, nickname editing, avatar upload from the
 * gallery and from the camera, the screens each entry opens, and the rules gating the recommender
 * and promotion entries. For the camera path, MediaStoreProvider is registered under
 * MediaStore.AUTHORITY so that the picker's output file can be written and read back.
 */
package com.bravalor.ybl.huchezhu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bravalor.ybl.huchezhu.activity.BankCardActivity;
import com.bravalor.ybl.huchezhu.activity.CarFareCardActivity;
import com.bravalor.ybl.huchezhu.activity.LoginActivity;
import com.bravalor.ybl.huchezhu.activity.MyBillActivity;
import com.bravalor.ybl.huchezhu.activity.MyRecommenderActivity;
import com.bravalor.ybl.huchezhu.activity.SheZhiActivity;
import com.bravalor.ybl.huchezhu.activity.TuiGuangCentreActivity;
import com.bravalor.ybl.huchezhu.activity.WithdrawalActivity;
import com.bravalor.ybl.huchezhu.activity.YeJiAllActivity;
import com.bravalor.ybl.huchezhu.activity.YongJinActivity;
import com.bravalor.ybl.huchezhu.utils.PreferenceUtils;
import com.hb.sjz.mylibrary.utils.LoadingCustomDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import stubserver.State;

public class MyTabTest extends AppTest {
    /**
     * ENTRIES and OPENS run in parallel: ENTRIES[i] must open OPENS[i]. The extra checks read
     * index 0 (withdrawal) and index 3 (bank card), so reordering either array breaks them.
     */
    private static final int[] ENTRIES = {R.id.tv_ckc_withdrawal, R.id.tv_ckc_wddd, R.id.tv_ckc_tgzx,
            R.id.tv_m_yhk, R.id.tv_m_sz, R.id.tv_m_yj, R.id.tv_ckc_jyyj};
    private static final Class<?>[] OPENS = {WithdrawalActivity.class, MyBillActivity.class,
            TuiGuangCentreActivity.class, BankCardActivity.class, SheZhiActivity.class,
            YeJiAllActivity.class, YongJinActivity.class};

    /** MainActivity once the version answer and (signed in) the profile have arrived. */
    private static MainActivity main(String inviteCode) {
        MainActivity a = start(MainActivity.class);
        // Signed out, the code view holds "", so main("") matches the default, and signed in it
        // waits until the profile has filled the view.
        waitUntil(() -> !PreferenceUtils.getPrefString(a, "appUrl", "").isEmpty()
                && text(a, R.id.tv_ckc_yqm).equals(inviteCode));
        while (started(a) != null) ;
        return a;
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void profileFromUserIndexAndCopyInviteCode() {
        String token = signIn(1);
        MainActivity a = main("HCZ001");
        @SuppressWarnings("unchecked")
        Map<String, Object> d = (Map<String, Object>) server.api("user/index", new HashMap<>(), new HashMap<>(), token).get("data");
        int[] ids = {R.id.tv_ckc_ktxed, R.id.tv_ckc_ljsy, R.id.tv_ckc_jryj, R.id.tv_ckc_jrcjs, R.id.tv_ckc_jrcje,
                R.id.tv_ckc_txje, R.id.tv_my_hy, R.id.tv_ckc_name};
        String[] keys = {"money", "profit", "day_profit", "day_order_number", "day_total_fee", "withdrawal",
                "group_name", "nickname"};
        // The key name is passed as the failure message, so a mismatch names the field.
        for (int i = 0; i < ids.length; i++) assertEquals(keys[i], String.valueOf(d.get(keys[i])), text(a, ids[i]));

        click(a, R.id.tv_ckc_fuzhi);
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy entry puts the shown invite code on the clipboard as the first clip item.
        assertEquals("HCZ001", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", toast());
    }

    @Test
    public void signedOutShowsZerosAndEveryEntryOpensLogin() {
        MainActivity a = main("");
        for (int id : new int[] {R.id.tv_ckc_ktxed, R.id.tv_ckc_ljsy, R.id.tv_ckc_jryj, R.id.tv_ckc_jrcjs,
                R.id.tv_ckc_jrcje, R.id.tv_ckc_txje}) {
            assertEquals("0", text(a, id));
        }
        assertEquals("用户姓名", text(a, R.id.tv_ckc_name));
        assertEquals("", text(a, R.id.tv_my_hy));
        // Each of these entries needs a signed-in user, so each click must open LoginActivity.
        for (int id : new int[] {R.id.tv_ckc_name, R.id.iv_ckc_tx, R.id.tv_ckc_fuzhi, R.id.tv_ckc_kfzx,
                R.id.tv_ckc_wdds, R.id.tv_ckc_tgzx, R.id.tv_m_sz}) {
            click(a, id);
            assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
        }
    }

    @Test
    public void nicknameChangeIsSavedAndShown() {
        State.Account u = newAccount(null);
        signIn(u.id);
        MainActivity a = main(u.inviteCode);
        click(a, R.id.tv_ckc_name);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText et = d.findViewById(R.id.et_name);
        // The edit dialog opens filled with the account's current nickname.
        assertEquals(u.nickname, et.getText().toString());
        et.setText("新昵称");
        d.findViewById(R.id.tv_confirm).performClick();
        assertFalse(d.isShowing());
        // The new name appears only after the server has saved it, which the last line then
        // confirms.
        waitUntil(() -> text(a, R.id.tv_ckc_name).equals("新昵称"));
        assertEquals("新昵称", server.account(u.id).nickname);
    }

    /** Plays the device's media store, where the camera writes its photo: each row is a file. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * rows counts inserts; each insert returns the URI with the next id (1, 2, …), and that id
         * names the cache file media-<id>.
         */
        private int rows;

        private File file(Uri uri) {
            return new File(getContext().getCacheDir(), "media-" + uri.getLastPathSegment());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert stores nothing; the file comes into being only when openFile opens it for
            // writing.
            return ContentUris.withAppendedId(uri, ++rows);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // parseMode turns the mode string (such as "w") into ParcelFileDescriptor flags.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Returns 1 when the backing file was removed and 0 otherwise.
            return file(uri).delete() ? 1 : 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // No rows can be queried; only inserting, opening and deleting files are supported.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static long uploadsShown() {
        // Counts every LoadingCustomDialog shown so far, which the camera step uses to count
        // uploads.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoadingCustomDialog).count();
    }

    @Test
    public void avatarPickedOrPhotographedIsUploadedAndProfileReloads() throws Exception {
        State.Account u = newAccount(null);
        signIn(u.id);
        MainActivity a = main(u.inviteCode);
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        click(a, R.id.iv_ckc_tx);
        // The first tap only asks for camera and storage permissions and launches nothing.
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(perms, req.requestedPermissions);
        assertNull(started(a));

        shadowOf((Application) app()).grantPermissions(perms);
        // The granted result is delivered by hand, as the system would after the prompt.
        a.onRequestPermissionsResult(req.requestCode, perms,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Granting these two permissions leaves "isQuanXian" unset.
        assertEquals("camera and storage start no location", "", PreferenceUtils.getPrefString(a, "isQuanXian", ""));
        click(a, R.id.iv_ckc_tx);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_sheet_content)).getChildAt(1).performClick();
        Intent grid = started(a);
        assertEquals(ImageGridActivity.class.getName(), grid.getComponent().getClassName());
        assertFalse(grid.getBooleanExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, false));

        File png = new File(a.getCacheDir(), "face.png");
        // The stub avatar is copied into the cache, and its path is handed back as the picked
        // ImageItem.
        Files.copy(Paths.get("stubs/data/img/avatar.png"), png.toPath());
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(new ImageItem(png.getAbsolutePath()));
        // The nickname is changed under the server's lock, so the name appears only if the profile
        // is fetched again after the upload.
        synchronized (server) {
            u.nickname = "reloaded"; // shows only if the profile is read again
        }
        shadowOf(a).receiveResult(grid, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        waitUntil(() -> text(a, R.id.tv_ckc_name).equals("reloaded"));
        assertTrue(server.account(u.id).avatar.endsWith(".png"));

        click(a, R.id.iv_ckc_tx);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_sheet_content)).getChildAt(0).performClick();
        Intent camera = started(a);
        assertTrue(camera.getBooleanExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, false));
        // The provider must be registered before ImageGridActivity starts, because its capture
        // intent takes an output URI from the media store.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ImageGridActivity g = start(ImageGridActivity.class, camera);
        Intent capture = shadowOf(g).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        byte[] photo = Files.readAllBytes(Paths.get("stubs/data/img/banner1.png"));
        // The photo bytes are written to the EXTRA_OUTPUT URI, as a camera app would.
        try (OutputStream out = a.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(photo);
        }
        shadowOf(g).receiveResult(capture, Activity.RESULT_OK, null);
        long before = uploadsShown();
        // The grid's own result is relayed to MainActivity as the answer to the picker it
        // launched.
        shadowOf(a).receiveResult(camera, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
        // Exactly one loading dialog appears, showing that only the new photo is uploaded.
        assertEquals("the photo alone is uploaded", before + 1, uploadsShown());
        waitUntil(() -> server.account(u.id).avatar.endsWith(".jpg"));
        String avatar = server.account(u.id).avatar;
        // The uploaded file is found in target/stub-uploads under the last path segment of the
        // avatar URL, and must match the photo byte for byte.
        assertArrayEquals(photo, Files.readAllBytes(Paths.get("target/stub-uploads", avatar.substring(avatar.lastIndexOf('/') + 1))));
    }

    @Test
    public void entriesOpenTheirScreens() {
        signIn(1);
        MainActivity a = main("HCZ001");
        Intent[] in = new Intent[ENTRIES.length];
        for (int i = 0; i < ENTRIES.length; i++) {
            click(a, ENTRIES[i]);
            in[i] = started(a);
            assertEquals(OPENS[i].getName(), in[i].getComponent().getClassName());
        }
        // The withdrawal screen receives the shown withdrawable amount as "ketixianMoney".
        assertEquals(text(a, R.id.tv_ckc_ktxed), in[0].getStringExtra("ketixianMoney"));
        assertEquals("1", in[3].getStringExtra("whereBank"));
        // tv_ckc_kfzx does not open a screen; it starts a dial intent directly.
        click(a, R.id.tv_ckc_kfzx);
        Intent dial = started(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void recommenderNeedsInviterAndPromotionNeedsGroupAboveOne() {
        signIn(1); // no inviter, group 2
        MainActivity a = main("HCZ001");
        click(a, R.id.tv_ckc_wdds);
        // Account 1 has no inviter, so tv_ckc_wdds opens nothing.
        assertNull(started(a));

        State.Account u = newAccount(1); // inviter 1, group 1
        signIn(u.id);
        MainActivity b = main(u.inviteCode);
        click(b, R.id.tv_ckc_wdds);
        assertEquals(MyRecommenderActivity.class.getName(), started(b).getComponent().getClassName());
        click(b, R.id.tv_ckc_tgzx);
        // A group-1 account cannot open the promotion screen and is shown a dialog instead.
        assertNull(started(b));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("您还不是运营商，是否成为运营商？", ((TextView) d.findViewById(R.id.tv_alert_msg)).getText().toString());
        d.findViewById(R.id.tv_alert_pos).performClick();
        // Accepting the dialog opens CarFareCardActivity.
        assertEquals(CarFareCardActivity.class.getName(), started(b).getComponent().getClassName());
    }
}
