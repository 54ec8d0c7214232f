/*
 * Screen that sets up only a header. initView colors the header bar, sets the title, and makes the
 * title view close the activity on click. initData and initPresenter do nothing, so all other
 * content comes from the layout.
 */
package com.bravalor.ybl.huchezhu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bravalor.ybl.huchezhu.R;
import com.bravalor.ybl.huchezhu.base.BaseActivity;

public class OneAddOilActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout rl_th;
    private TextView tv_th_rt;


    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(OneAddOilActivity.this,R.color.color_blue_bj));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("一键加油");
        tv_th_rt.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_one_add_oil;
    }

    @Override
    public void onClick(View v) {
        // The title view is the only view registered with this listener, so the switch needs a
        // single case.
        switch (v.getId()) {
            case R.id.tv_th_rt://返回
                finish();
                break;
        }
    }


}
