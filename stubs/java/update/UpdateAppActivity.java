// Stand-in for the app-update library (packages update/model/listener): the update screen opened by
// UpdateAppUtils.update(). Built in code; downloads the APK with okhttp, optionally checks its
// signature against the installed app's, then hands it to the system installer.
package update;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import listener.Md5CheckResultListener;
import listener.UpdateDownloadListener;
import model.UpdateConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UpdateAppActivity extends Activity {
    private static OkHttpClient client;

    private final Handler main = new Handler(Looper.getMainLooper());
    private UpdateConfig config;
    private TextView statusText;
    private ProgressBar progressBar;
    private Button updateButton;
    private BroadcastReceiver installReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateAppUtils utils = UpdateAppUtils.getInstance();
        config = utils.getUpdateConfig();
        setFinishOnTouchOutside(!config.isForce());

        int pad = dp(20);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText(utils.getUpdateTitle() != null ? utils.getUpdateTitle() : "发现新版本");
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(title);

        TextView content = new TextView(this);
        content.setText(utils.getUpdateContent() != null ? utils.getUpdateContent() : "");
        content.setPadding(0, dp(12), 0, dp(12));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar);
        statusText = new TextView(this);
        root.addView(statusText);

        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.END);
        if (!config.isForce()) {
            Button cancel = new Button(this);
            cancel.setText("取消");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            buttons.addView(cancel);
        }
        updateButton = new Button(this);
        updateButton.setText("立即更新");
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });
        buttons.addView(updateButton);
        root.addView(buttons);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        if (!config.isForce()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (installReceiver != null) {
            unregisterReceiver(installReceiver);
            installReceiver = null;
        }
        super.onDestroy();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build();
        }
        return client;
    }

    private boolean onWifi() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void startDownload() {
        final UpdateDownloadListener listener = UpdateAppUtils.getInstance().getUpdateDownloadListener();
        if (config.isCheckWifi() && !onWifi()) {
            statusText.setText("当前不是WiFi网络，请连接WiFi后再更新");
            if (listener != null) {
                listener.onError(new IllegalStateException("not connected to Wi-Fi"));
            }
            return;
        }
        updateButton.setEnabled(false);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        statusText.setText("正在下载...");
        if (listener != null) {
            listener.onStart();
        }
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        final File apk = new File(dir, "update.apk");
        final String url = UpdateAppUtils.getInstance().getApkUrl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = null;
                InputStream in = null;
                OutputStream out = null;
                try {
                    response = client().newCall(new Request.Builder().url(url).build()).execute();
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = body.contentLength();
                    in = body.byteStream();
                    out = new FileOutputStream(apk);
                    byte[] buffer = new byte[16384];
                    long done = 0;
                    int last = -1;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != last) {
                            last = percent;
                            postProgress(listener, percent);
                        }
                    }
                    out.close();
                    out = null;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            onDownloaded(listener, apk);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            fail(listener, "下载失败：" + e.getMessage(), e);
                        }
                    });
                } finally {
                    closeQuietly(in);
                    closeQuietly(out);
                    if (response != null) {
                        response.close();
                    }
                }
            }
        }).start();
    }

    private static void closeQuietly(java.io.Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException ignored) {
            // nothing to do
        }
    }

    private void postProgress(final UpdateDownloadListener listener, final int percent) {
        main.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(percent);
                statusText.setText("正在下载：" + percent + "%");
                if (listener != null) {
                    listener.onDownload(percent);
                }
            }
        });
    }

    private void fail(UpdateDownloadListener listener, String message, Throwable e) {
        statusText.setText(message);
        updateButton.setEnabled(true);
        if (listener != null) {
            listener.onError(e);
        }
    }

    private void onDownloaded(UpdateDownloadListener listener, File apk) {
        progressBar.setProgress(100);
        statusText.setText("下载完成");
        updateButton.setEnabled(true);
        if (listener != null) {
            listener.onFinish();
        }
        if (config.isNeedCheckMd5()) {
            boolean match = signatureMatches(apk);
            Md5CheckResultListener md5Listener = UpdateAppUtils.getInstance().getMd5CheckResultListener();
            if (md5Listener != null) {
                md5Listener.onResult(match);
            }
            if (!match) {
                statusText.setText("安装包校验失败，无法安装");
                return;
            }
        }
        try {
            install(apk);
        } catch (Exception e) {
            statusText.setText("无法安装：" + e.getMessage());
        }
    }

    /** Compares the MD5 of the first signing certificate of the APK and of the installed app. */
    private boolean signatureMatches(File apk) {
        try {
            PackageManager pm = getPackageManager();
            int flags = PackageManager.GET_SIGNATURES;
            if (Build.VERSION.SDK_INT >= 28) {
                flags |= PackageManager.GET_SIGNING_CERTIFICATES;
            }
            byte[] archive = firstSignature(pm.getPackageArchiveInfo(apk.getAbsolutePath(), flags));
            byte[] installed = firstSignature(pm.getPackageInfo(getPackageName(), flags));
            if (archive == null || installed == null) {
                return false;
            }
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] a = md5.digest(archive);
            byte[] b = md5.digest(installed);
            return Arrays.equals(a, b);
        } catch (Exception e) {
            return false;
        }
    }

    private static byte[] firstSignature(PackageInfo info) {
        if (info == null) {
            return null;
        }
        Signature[] signatures = null;
        if (Build.VERSION.SDK_INT >= 28 && info.signingInfo != null) {
            signatures = info.signingInfo.getApkContentsSigners();
        }
        if (signatures == null || signatures.length == 0) {
            signatures = info.signatures;
        }
        return signatures == null || signatures.length == 0 ? null : signatures[0].toByteArray();
    }

    private void install(File apk) throws IOException {
        if (Build.VERSION.SDK_INT >= 24) {
            // The installer refuses file:// uris from N on, and a FileProvider needs XML resources:
            // hand the APK over through a PackageInstaller session instead.
            installWithSession(apk);
            return;
        }
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build()); // allow a file:// uri
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void installWithSession(File apk) throws IOException {
        final String action = getPackageName() + ".UPDATE_INSTALL_STATUS";
        if (installReceiver == null) {
            installReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                    if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                        Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                        if (confirm != null) {
                            confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(confirm);
                        }
                    } else if (status != PackageInstaller.STATUS_SUCCESS) {
                        String message = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
                        statusText.setText("安装失败" + (message != null ? "：" + message : ""));
                    }
                }
            };
            IntentFilter filter = new IntentFilter(action);
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(installReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(installReceiver, filter);
            }
        }
        PackageInstaller installer = getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params =
                new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        int sessionId = installer.createSession(params);
        PackageInstaller.Session session = installer.openSession(sessionId);
        try {
            InputStream in = new FileInputStream(apk);
            OutputStream out = session.openWrite("update.apk", 0, apk.length());
            try {
                byte[] buffer = new byte[65536];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                session.fsync(out);
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= 31) {
                flags |= PendingIntent.FLAG_MUTABLE; // the installer adds the status extras
            }
            Intent statusIntent = new Intent(action).setPackage(getPackageName());
            PendingIntent pending = PendingIntent.getBroadcast(this, sessionId, statusIntent, flags);
            session.commit(pending.getIntentSender());
        } finally {
            session.close();
        }
    }
}
