// Stand-in for the app-update library (packages update/model/listener, not served by any registry):
// a small replacement written from this app's calls. update() opens update.UpdateAppActivity.
package update;

import android.content.Context;
import android.content.Intent;

import com.bravalor.ybl.huchezhu.base.BaseApplication;

import listener.Md5CheckResultListener;
import listener.UpdateDownloadListener;
import model.UiConfig;
import model.UpdateConfig;

/** Holds what to update to and how; update() shows the update screen. */
public class UpdateAppUtils {
    private static UpdateAppUtils instance;

    private String apkUrl;
    private String updateTitle;
    private String updateContent;
    private UpdateConfig updateConfig;
    private Md5CheckResultListener md5CheckResultListener;
    private UpdateDownloadListener updateDownloadListener;

    private UpdateAppUtils() {
    }

    public static synchronized UpdateAppUtils getInstance() {
        if (instance == null) {
            instance = new UpdateAppUtils();
        }
        return instance;
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
        return this;
    }

    public UpdateAppUtils updateContent(String updateContent) {
        this.updateContent = updateContent;
        return this;
    }

    /** The stand-in has one plain look. */
    public UpdateAppUtils uiConfig(UiConfig uiConfig) {
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig updateConfig) {
        this.updateConfig = updateConfig;
        return this;
    }

    public UpdateAppUtils setMd5CheckResultListener(Md5CheckResultListener listener) {
        this.md5CheckResultListener = listener;
        return this;
    }

    public UpdateAppUtils setUpdateDownloadListener(UpdateDownloadListener listener) {
        this.updateDownloadListener = listener;
        return this;
    }

    /** Opens the update screen, started from the application context in a new task. */
    public void update() {
        Context context = BaseApplication.applicationContext;
        Intent intent = new Intent(context, UpdateAppActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    String getApkUrl() {
        return apkUrl;
    }

    String getUpdateTitle() {
        return updateTitle;
    }

    String getUpdateContent() {
        return updateContent;
    }

    UpdateConfig getUpdateConfig() {
        return updateConfig;
    }

    Md5CheckResultListener getMd5CheckResultListener() {
        return md5CheckResultListener;
    }

    UpdateDownloadListener getUpdateDownloadListener() {
        return updateDownloadListener;
    }
}
