/*
 * Shows the signed-in user's account page and lets them edit their profile. On every resume it
 * reads a stored token. With a token it posts to the user index endpoint and fills the text views
 * and avatar from the parsed MyFragmentBean; without one it resets the views to defaults. onClick
 * serves every registered view: it does nothing but open login while the token is empty, and some
 * actions are gated by values cached from the last index response (group_id, inviter_id,
 * yaoqingma, ketixianMoney, nickname). Changing the avatar runs permission check, action sheet,
 * ImagePicker screen, onActivityResult, then commonUpload; renaming runs EditDialog, then
 * profileNickName; both reload through userIndex when they succeed.
 */
package com.bravalor.ybl.huchezhu.fragment;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hb.sjz.mylibrary.dialogios.ActionSheetDialog;
import com.hb.sjz.mylibrary.dialogios.AlertDialog;
import com.hb.sjz.mylibrary.dialogmy.EditDialog;
import com.hb.sjz.mylibrary.utils.LoadingCustomDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.bravalor.ybl.huchezhu.R;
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
import com.bravalor.ybl.huchezhu.bean.ModifyFaceBean;
import com.bravalor.ybl.huchezhu.bean.MyFragmentBean;
import com.bravalor.ybl.huchezhu.bean.SuccessBean;
import com.bravalor.ybl.huchezhu.utils.GlideImageLoader;
import com.bravalor.ybl.huchezhu.utils.PreferenceUtils;
import com.bravalor.ybl.huchezhu.utils.ToastUtils;
import com.bravalor.ybl.huchezhu.view.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Implements View.OnClickListener so one onClick, registered on each clickable view in
 * onCreateView, dispatches by view id.
 */
public class MyFragment extends Fragment implements View.OnClickListener {

    private View view;
    /**
     * Bound in onCreateView; the ones given a click listener there act as buttons, and the rest
     * only show values written by userIndex or reset in onResume.
     */
    private TextView tv_ckc_ktxed, tv_ckc_ljsy, tv_ckc_jryj, tv_ckc_jrcjs, tv_my_hy, tv_ckc_jrcje, tv_ckc_txje, tv_ckc_name,tv_ckc_tgzx, tv_ckc_wddd, tv_ckc_wdds, tv_ckc_kfzx, tv_ckc_withdrawal, tv_ckc_fuzhi, tv_ckc_yqm, tv_ckc_jyyj;
    private TextView tv_m_yhk, tv_m_sz, tv_m_yj;
    private CircleImageView iv_ckc_tx;
    private ImageView iv_my_sz;
    /**
     * Used for both the camera and album launches; onActivityResult only handles results carrying
     * this code.
     */
    public static final int REQUEST_CODE_SELECT = 500;
    public static final int REQUEST_CODE_PREVIEW = 501;
    private Context context;
    /**
     * Cleared before each picker launch and filled from the returned items, so one result normally
     * uploads only its own images.
     */
    private ArrayList<ImageItem> selImageList = new ArrayList<>();
    /**
     * Picker selection limit; the album path computes maxImgCount - selImageList.size() right
     * after clearing, i.e. 1 - 0 = 1.
     */
    private int maxImgCount = 1;
    private RelativeLayout rl_th;
    /**
     * Checked before the avatar picker opens; mPermissionList collects whichever of these are not
     * yet granted.
     */
    String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    List<String> mPermissionList = new ArrayList<>();
    /**
     * Read from preferences in onResume and sent as the "token" header on every request; an empty
     * value means logged out.
     */
    private String uToken;
    /**
     * Stays empty until userIndex succeeds, and the copy action does nothing while it is empty.
     */
    private String yaoqingma = "";
    /**
     * Cached from the last index response as text and handed to WithdrawalActivity as an extra.
     */
    private String ketixianMoney = "";
    /**
     * Defaults to 0, so before any index response the promotion entry shows the dialog instead of
     * opening the centre.
     */
    private int group_id = 0;
    ArrayList<ImageItem> images = null;

    /**
     * Boxed so "no response yet" is null; the recommender entry checks for null before comparing.
     */
    private Integer inviter_id;
   /**
    * Static, so the value is shared by every instance of this fragment; it is only overwritten
    * when the index response carries a non-empty nickname, and it prefills the rename dialog.
    */
   public static String nickname;
    public static String userPhone;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept for all later handlers and network callbacks, which use it for dialogs, toasts,
        // Glide and intents.
        context = getActivity();
        view = inflater.inflate(R.layout.fragment_my, container, false);
        // Configures the shared ImagePicker before any picker screen can be launched from this
        // fragment.
        initImagePicker();

        tv_ckc_ktxed = view.findViewById(R.id.tv_ckc_ktxed);
        tv_ckc_jryj = view.findViewById(R.id.tv_ckc_jryj);
        tv_ckc_jrcjs = view.findViewById(R.id.tv_ckc_jrcjs);
        tv_ckc_jrcje = view.findViewById(R.id.tv_ckc_jrcje);
        tv_ckc_ljsy = view.findViewById(R.id.tv_ckc_ljsy);
        tv_ckc_txje = view.findViewById(R.id.tv_ckc_txje);
        tv_ckc_name = view.findViewById(R.id.tv_ckc_name);
        tv_ckc_name.setOnClickListener(this);
        tv_ckc_tgzx = view.findViewById(R.id.tv_ckc_tgzx);
        tv_ckc_tgzx.setOnClickListener(this);
        tv_ckc_wddd = view.findViewById(R.id.tv_ckc_wddd);
        tv_ckc_wddd.setOnClickListener(this);
        tv_ckc_wdds = view.findViewById(R.id.tv_ckc_wdds);
        tv_ckc_wdds.setOnClickListener(this);
        tv_ckc_kfzx = view.findViewById(R.id.tv_ckc_kfzx);
        tv_ckc_kfzx.setOnClickListener(this);

        tv_ckc_jyyj = view.findViewById(R.id.tv_ckc_jyyj);
        tv_ckc_jyyj.setOnClickListener(this);

        iv_ckc_tx = view.findViewById(R.id.iv_ckc_tx);
        iv_ckc_tx.setOnClickListener(this);
        tv_ckc_yqm = view.findViewById(R.id.tv_ckc_yqm);
        tv_my_hy = view.findViewById(R.id.tv_my_hy);
        tv_ckc_fuzhi = view.findViewById(R.id.tv_ckc_fuzhi);
        tv_ckc_fuzhi.setOnClickListener(this);
        iv_my_sz = view.findViewById(R.id.iv_my_sz);
        iv_my_sz.setOnClickListener(this);
        tv_m_yhk = view.findViewById(R.id.tv_m_yhk);
        tv_m_yhk.setOnClickListener(this);
        tv_m_sz = view.findViewById(R.id.tv_m_sz);
        tv_m_sz.setOnClickListener(this);
        tv_ckc_withdrawal = view.findViewById(R.id.tv_ckc_withdrawal);
        tv_ckc_withdrawal.setOnClickListener(this);

        tv_m_yj = view.findViewById(R.id.tv_m_yj);
        tv_m_yj.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so a login or logout done in another activity takes effect when
        // the user returns here.
        uToken = PreferenceUtils.getPrefString(context, "uToken", "");
        if (!TextUtils.isEmpty(uToken)) {
            // Asynchronous: the views are filled later in the response callback.
            userIndex();
        } else {
            // Only the views are reset; the cached fields keep their last values, but onClick
            // ignores them while the token is empty.
            tv_ckc_yqm.setText("");
            tv_my_hy.setText("");
            tv_ckc_ktxed.setText("0");
            tv_ckc_ljsy.setText("0");
            tv_ckc_jryj.setText("0");
            tv_ckc_jrcjs.setText("0");
            tv_ckc_jrcje.setText("0");
            tv_ckc_txje.setText("0");
            tv_ckc_name.setText("用户姓名");
            // The placeholder makes the default avatar icon show in place of a user picture.
            Glide.with(context).load("").asBitmap().placeholder(R.mipmap.icon_tx).into(iv_ckc_tx);
        }
    }


    @Override
    public void onClick(View view) {
        // Uses the token read at the last onResume, not a fresh read from preferences.
        if (!TextUtils.isEmpty(uToken)) {
            switch (view.getId()) {
                case R.id.tv_ckc_name:
                    //修改昵称
                    EditDialog editDialog = new EditDialog(context);
                    editDialog.setTvTitle("更改昵称");
                    // Prefills with the cached nickname only when one has been received.
                    if (!TextUtils.isEmpty(nickname)) {
                        editDialog.setEtContent(nickname);
                    }
                    editDialog.setOnConfirmClickListener("确定", new EditDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(String result) {
                            // The entered text is sent as it is; the edit dialog closes at once
                            // while the request shows its own loading dialog.
                            profileNickName(result);
                            editDialog.dismiss();
                        }
                    });
                    editDialog.setOnCancelCickListener("取消", new EditDialog.OnCancelCickListener() {
                        @Override
                        public void onCancelClick() {
                            editDialog.dismiss();
                        }
                    });
                    editDialog.show();
                    break;
                case R.id.tv_ckc_jyyj://我的佣金
                    Intent intentYjc = new Intent(context, YongJinActivity.class);
                    startActivity(intentYjc);
                    break;
                case R.id.tv_ckc_fuzhi://复制邀请码
                    // Copies nothing until userIndex has supplied an invitation code.
                    if (!yaoqingma.isEmpty()) {
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("Label", yaoqingma);
                        cmb.setPrimaryClip(clipData);
                        ToastUtils.showToastText(context, "复制成功");
                    }
                    break;
                case R.id.iv_ckc_tx://修改头像
                    // Rebuilt on each tap so permissions granted since the last tap drop out of
                    // the list.
                    mPermissionList.clear();
                    for (int i = 0; i < permissions.length; i++) {
                        if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                            mPermissionList.add(permissions[i]);
                        }
                    }
                    if (!mPermissionList.isEmpty()) {//存在未授予的权限，先申请
                        String[] pers = mPermissionList.toArray(new String[mPermissionList.size()]);
                        // Only requests the permissions and returns without opening the sheet, so
                        // after granting, the avatar must be tapped again to reach the picker.
                        ActivityCompat.requestPermissions(getActivity(), pers, 1);//请求权限方法
                    } else {
                        // Cannot be dismissed by an outside tap; the user has to pick an item.
                        new ActionSheetDialog(context).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int postion) {
                                                // Camera branch: EXTRAS_TAKE_PICKERS opens the
                                                // camera directly, with the select limit left at
                                                // whatever the shared picker already holds.
                                                selImageList.clear();
                                                Intent intent = new Intent(context, ImageGridActivity.class);
                                                intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                                                startActivityForResult(intent, REQUEST_CODE_SELECT);
                                            }
                                        })
                                .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int postion) {

                                                /* 每次操作完成后，需要重新清理历史图片*/
                                                selImageList.clear();

                                                /* 设置本次可选图片数量*/
                                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                                Intent intent = new Intent(context, ImageGridActivity.class);
                                                startActivityForResult(intent, REQUEST_CODE_SELECT);

                                            }
                                        }).show();
                    }
                    break;
                case R.id.tv_ckc_kfzx: //客服中心-拨号
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    Intent dial = new Intent(Intent.ACTION_DIAL);
                    dial.setData(Uri.parse("tel:" + "4000000000"));
                    startActivity(dial);
                    break;
                case R.id.tv_ckc_withdrawal: //申请提现
                    Intent intent2 = new Intent(context, WithdrawalActivity.class);
                    // Passes an empty string if no index response has arrived yet.
                    intent2.putExtra("ketixianMoney", ketixianMoney);
                    startActivity(intent2);
                    break;
                case R.id.tv_ckc_wdds: //我的推荐人
                    // The null check comes first because unboxing a null inviter_id for the
                    // comparison would throw.
                    if (inviter_id != null && inviter_id > 0) {
                        Intent intent3 = new Intent(context, MyRecommenderActivity.class);
                        startActivity(intent3);
                    }
                    break;
                case R.id.tv_ckc_wddd: //我的订单
                    Intent intent4 = new Intent(context, MyBillActivity.class);
                    startActivity(intent4);
                    break;
                case R.id.tv_ckc_tgzx: //推广中心
                    // A group_id above 1 opens the promotion centre; 0 or 1 offers to upgrade
                    // through CarFareCardActivity instead.
                    if (group_id > 1) {
                        Intent intent5 = new Intent(context, TuiGuangCentreActivity.class);
                        startActivity(intent5);
                    } else {
                        new AlertDialog(context).builder().setTitle("提示").setMsg("您还不是运营商，是否成为运营商？").setPositiveButton("确定"
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent5 = new Intent(context, CarFareCardActivity.class);
                                        context.startActivity(intent5);
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    }
                    break;
                case R.id.tv_m_yhk: //银行卡
                    Intent intent8 = new Intent(context, BankCardActivity.class);
                    intent8.putExtra("whereBank", "1");
                    startActivity(intent8);
                    break;
                case R.id.tv_m_sz: //设置
                    Intent intent9 = new Intent(context, SheZhiActivity.class);
                    startActivity(intent9);
                    break;
                case R.id.tv_m_yj: //我的业绩
                    Intent intent12 = new Intent(context, YeJiAllActivity.class);
                    startActivity(intent12);
                    break;
            }
        } else {
            // Any click while logged out, whatever the view, goes to login instead.
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }


    //初始化选择图片库
    private void initImagePicker() {
        // ImagePicker is a singleton, so these settings stay on the shared instance for every
        // later picker launch.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        // Single selection, matching maxImgCount.
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports chosen images with RESULT_CODE_ITEMS rather than RESULT_OK; any other
        // result, such as a cancel, is ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // The picker returns the chosen images as a serialized list under
                // EXTRA_RESULT_ITEMS.
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    // Appended to the list that was cleared when the picker launched, so with the
                    // limit of 1 this is normally a single image.
                    selImageList.addAll(images);
                    /* 逐张上传选中的图片*/
                    for (int i = 0; i < selImageList.size(); i++) {
                        Log.d("--路径-->>", selImageList.get(i).path + "");
                        String path = selImageList.get(i).path;
                        // The part name is the text after the last '/', e.g. "/sdcard/DCIM/a.jpg"
                        // gives "a.jpg"; a path without '/' gives lastIndexOf -1, so substring(0)
                        // keeps the whole path.
                        commonUpload(path.substring(path.lastIndexOf("/") + 1), new File(path));
                    }

                }

            }
        }
    }


    /**
     * 上传头像
     *
     * @param fileName
     * @param file
     */
    private void commonUpload(String fileName, File file) {
        // Each upload shows its own loading dialog, which is dismissed in both callbacks.
        LoadingCustomDialog loadingCustomDialog=new LoadingCustomDialog(context,"正在加载...");
        loadingCustomDialog.show();
        // Multipart POST carrying the token header, a "type" field of "avatar" and the image as
        // the "file" part.
        OkHttpUtils.post()
                .url("https://m.app-server.example/api/common/upload")
                .addHeader("token", uToken)
                .addParams("type","avatar")
                .addFile("file", fileName, file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-ee--",""+e);
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(context,"服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("commonUpload>>", response);
                        // A code of 1 means success, and userIndex then reloads the avatar from
                        // the server; any other code shows the server's message.
                        ModifyFaceBean modifyFaceBean = new Gson().fromJson(response, ModifyFaceBean.class);
                        if(modifyFaceBean.getCode()==1){
                            loadingCustomDialog.dismiss();
                            userIndex();
                        }else {
                            ToastUtils.showToastText(context,modifyFaceBean.getMsg());
                          
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }


    /**
     * The parameter hides the static nickname field, so the field changes only when the following
     * userIndex response arrives.
     */
    private void profileNickName(String nickname) {
        LoadingCustomDialog loadingCustomDialog=new LoadingCustomDialog(context,"正在加载...");
        loadingCustomDialog.show();
        // Posts the new nickname with the token header.
        OkHttpUtils.post()
                .url("https://m.app-server.example/api/user/profileNickName")
                .addHeader("token", uToken)
                .addParams("nickname", nickname)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", "" + e);
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(context,"服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("profileNickName>>", response);
                        // The same code-1 success convention as the upload; on success the whole
                        // page is reloaded rather than only the name.
                        SuccessBean successBean = new Gson().fromJson(response, SuccessBean.class);
                        if (successBean.getCode() == 1) {
                            loadingCustomDialog.dismiss();
                            userIndex();
                        }else {
                            loadingCustomDialog.dismiss();
                            ToastUtils.showToastText(context,successBean.getMsg());
                        }
                    }
                });
    }


    /**
     * Loads the account summary with no loading dialog; called from onResume and after a
     * successful upload or rename.
     */
    private void userIndex() {
        // Posts with only the token header and no body fields.
        OkHttpUtils.post()
                .url("https://m.app-server.example/api/user/index")
                .addHeader("token", uToken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast, and the views keep their current
                        // values.
                        Log.d("-e3--", "" + e);
                        ToastUtils.showToastText(context,"服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("userIndex>>", response);
                        MyFragmentBean myFragmentBean = new Gson().fromJson(response, MyFragmentBean.class);
                        // isAdded() skips the update when the fragment has been detached before
                        // the response arrives; a non-1 code is dropped without a message.
                        if (myFragmentBean.getCode() == 1 && isAdded()) {
                            // group_id and inviter_id are cached here only to gate the promotion
                            // and recommender clicks.
                            group_id = myFragmentBean.getData().getGroup_id();
                            inviter_id = myFragmentBean.getData().getInviter_id();
                            yaoqingma = myFragmentBean.getData().getInvite_code();
                            tv_ckc_yqm.setText(yaoqingma);
                            tv_my_hy.setText(myFragmentBean.getData().getGroup_name());
                            // The same money string is shown and cached for the withdrawal screen.
                            ketixianMoney = myFragmentBean.getData().getMoney();
                            tv_ckc_ktxed.setText(myFragmentBean.getData().getMoney());
                            tv_ckc_ljsy.setText(myFragmentBean.getData().getProfit());
                            tv_ckc_jryj.setText(myFragmentBean.getData().getDay_profit());
                            // Concatenating with "" turns the number into text, because passing an
                            // int to setText would be read as a string resource id.
                            tv_ckc_jrcjs.setText(myFragmentBean.getData().getDay_order_number() + "");
                            tv_ckc_jrcje.setText(myFragmentBean.getData().getDay_total_fee());
                            tv_ckc_txje.setText(myFragmentBean.getData().getWithdrawal());
                            // An empty nickname in the response leaves both the shown name and the
                            // cached field unchanged.
                            if(!TextUtils.isEmpty(myFragmentBean.getData().getNickname())){
                                tv_ckc_name.setText(myFragmentBean.getData().getNickname());
                                nickname=myFragmentBean.getData().getNickname();
                            }
                            // The placeholder shows until the avatar URL finishes loading.
                            Glide.with(context).load(myFragmentBean.getData().getAvatar()).asBitmap().placeholder(R.mipmap.icon_tx).into(iv_ckc_tx);
                        }
                    }
                });
    }

}
