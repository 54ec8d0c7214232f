/*
 * Displays one of two agreement texts, chosen by the "isnage" intent extra. "1" shows the user
 * agreement string resource and "2" the privacy policy, and the title view is labeled to match.
 * The title view finishes the activity on click. Any other value leaves the layout's default title
 * and text in place.
 */
package com.bravalor.ybl.huchezhu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bravalor.ybl.huchezhu.R;
import com.bravalor.ybl.huchezhu.base.BaseActivity;

public class PrivacyNoteActivity extends BaseActivity {


    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private TextView tv_pn_xueyi;

    private String isnage;


    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Read in initView before the views are bound. SheZhiActivity passes "1" or "2".
        isnage = getIntent().getStringExtra("isnage");
        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_qian));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_pn_xueyi = findViewById(R.id.tv_pn_xueyi);

        tv_th_rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (isnage.equals("1")) {
            tv_th_rt.setText("呼车主用户协议");
            tv_pn_xueyi.setText(R.string.yonghuxieyi);
        } else if (isnage.equals("2")) {
            tv_th_rt.setText("呼车主用户隐私政策");
            tv_pn_xueyi.setText(R.string.yinsixieyi);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_note;
    }
}
