/*
 * Shows CommissionBean.DataBean records in item_img_text rows: nickname, amount, commission, order
 * number and a creation time in yyyy-MM-dd HH:mm form, with 元 after each amount.
 * onCreateViewHolder looks up the views and makes two extra text views visible. onBindViewHolder
 * then fills the text for each position.
 */
package com.bravalor.ybl.huchezhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hb.sjz.mylibrary.utils.StringMyUtils;
import com.bravalor.ybl.huchezhu.R;
import com.bravalor.ybl.huchezhu.bean.CommissionBean;

import java.util.List;

public class YongJinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CommissionBean.DataBean> list;

    public YongJinAdapter(Context context, List<CommissionBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares item_img_text with TuiGuangCentreAdapter, which leaves the two extra text views
        // alone.
        View view = LayoutInflater.from(context).inflate(R.layout.item_img_text, parent, false);
        YongJinHolder holder = new YongJinHolder(view);
        holder.iv_iit = view.findViewById(R.id.iv_iit);
        holder.tv_iit_name = view.findViewById(R.id.tv_iit_name);
        holder.tv_iit_two = view.findViewById(R.id.tv_iit_two);
        holder.tv_iit_three = view.findViewById(R.id.tv_iit_three);
        // Visibility is set once per holder instead of on each bind, because every holder this
        // adapter creates needs both views shown and binding never hides them.
        holder.tv_iit_three.setVisibility(View.VISIBLE);
        holder.tv_iit_time = view.findViewById(R.id.tv_iit_time);
        holder.tv_iit_for = view.findViewById(R.id.tv_iit_for);
        holder.tv_iit_for.setVisibility(View.VISIBLE);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        YongJinHolder yongJinHolder = (YongJinHolder) holder;
        yongJinHolder.tv_iit_name.setText(list.get(position).getNickname());
        // Amounts are concatenated as the bean returns them, so any rounding or formatting must
        // already be in the values.
        yongJinHolder.tv_iit_two.setText("金额：" + list.get(position).getTotal_fee() + "元");
        yongJinHolder.tv_iit_three.setText("佣金：" + list.get(position).getProfit() + "元");
        yongJinHolder.tv_iit_for.setText("订单号：" + list.get(position).getOut_trade_no());
        yongJinHolder.tv_iit_time.setText(StringMyUtils.stampToDateTime(list.get(position).getCreate_time(), "yyyy-MM-dd HH:mm"));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class YongJinHolder extends RecyclerView.ViewHolder {
        ImageView iv_iit;
        TextView tv_iit_name, tv_iit_two, tv_iit_three, tv_iit_time, tv_iit_for;

        public YongJinHolder(View itemView) {
            super(itemView);
        }
    }
}
