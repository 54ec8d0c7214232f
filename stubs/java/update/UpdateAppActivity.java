// Stand-in for the app-update library (packages update/model/listener): the update screen opened by
// UpdateAppUtils.update(). Built in code; downloads the APK with okhttp, optionally checks its
// signature against the installed app's, then hands it to the system installer.
package update;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import listener.UpdateDownloadListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateAppActivity extends Activity {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final UpdateAppUtils utils = UpdateAppUtils.getInstance();
    private TextView status;
    private ProgressBar progress;
    private Button update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(utils.getUpdateTitle());
        root.addView(title);
        TextView content = new TextView(this);
        content.setText(utils.getUpdateContent());
        root.addView(content);
        progress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progress.setVisibility(View.GONE);
        root.addView(progress);
        root.addView(status = new TextView(this));
        update = new Button(this);
        update.setText("立即更新");
        update.setOnClickListener(v -> download());
        root.addView(update);
        if (!utils.getUpdateConfig().isForce()) {
            Button cancel = new Button(this);
            cancel.setText("取消");
            cancel.setOnClickListener(v -> finish());
            root.addView(cancel);
        }
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        if (!utils.getUpdateConfig().isForce()) {
            super.onBackPressed();
        }
    }

    private void download() {
        UpdateDownloadListener l = utils.getUpdateDownloadListener();
        NetworkInfo net = getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        if (utils.getUpdateConfig().isCheckWifi() && (net == null || net.getType() != ConnectivityManager.TYPE_WIFI)) {
            status.setText("当前不是WiFi网络，请连接WiFi后再更新");
            l.onError(new IllegalStateException("not connected to Wi-Fi"));
            return;
        }
        update.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
        status.setText("正在下载...");
        l.onStart();
        File dir = getExternalCacheDir(); // readable by the installer, unlike getCacheDir()
        File apk = new File(dir != null ? dir : getCacheDir(), "update.apk");
        Request request = new Request.Builder().url(utils.getApkUrl()).build();
        new Thread(() -> {
            try {
                try (Response r = CLIENT.newCall(request).execute(); OutputStream out = new FileOutputStream(apk)) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    long total = r.body().contentLength(), done = 0;
                    InputStream in = r.body().byteStream();
                    byte[] buffer = new byte[16384];
                    for (int n, last = -1; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        int percent = total > 0 ? (int) ((done += n) * 100 / total) : 0;
                        if (percent != last) {
                            last = percent;
                            main.post(() -> {
                                progress.setProgress(percent);
                                status.setText("正在下载：" + percent + "%");
                                l.onDownload(percent);
                            });
                        }
                    }
                }
                main.post(() -> downloaded(l, apk));
            } catch (Exception e) {
                main.post(() -> {
                    status.setText("下载失败：" + e.getMessage());
                    update.setEnabled(true);
                    l.onError(e);
                });
            }
        }).start();
    }

    private void downloaded(UpdateDownloadListener l, File apk) {
        status.setText("下载完成");
        update.setEnabled(true);
        l.onFinish();
        if (utils.getUpdateConfig().isNeedCheckMd5()) {
            boolean match = signatureMatches(apk);
            utils.getMd5CheckResultListener().onResult(match);
            if (!match) {
                status.setText("安装包校验失败，无法安装");
                return;
            }
        }
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build()); // allow the file:// uri
        startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Compares the MD5 of the first signature of the APK and of the installed app. */
    private boolean signatureMatches(File apk) {
        try {
            PackageManager pm = getPackageManager();
            byte[] a = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            byte[] b = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            return MessageDigest.isEqual(MessageDigest.getInstance("MD5").digest(a), MessageDigest.getInstance("MD5").digest(b));
        } catch (Exception e) {
            return false; // not a readable or signed APK
        }
    }
}
