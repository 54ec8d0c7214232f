/*
 * Binds a list of QueryOrderBean.DataBean orders into item_bill rows. Each row shows the order
 * number, a status label derived from the payment code, the goods name twice (once alone and once
 * after a 购买商品 prefix), the total price with a ￥ sign, and the creation time passed to
 * StringMyUtils.stampToDateTime with the yyyy-MM-dd HH:mm pattern. Holders cache the six text
 * views when they are created, and binding only sets text.
 */
package com.bravalor.ybl.huchezhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hb.sjz.mylibrary.utils.StringMyUtils;
import com.bravalor.ybl.huchezhu.R;
import com.bravalor.ybl.huchezhu.bean.QueryOrderBean;

import java.util.List;

public class MyBillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<QueryOrderBean.DataBean> list;

    /**
     * Holds the caller's list directly; changes to it appear only after the adapter is notified.
     */
    public MyBillAdapter(Context context, List<QueryOrderBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bill, parent, false);
        MyBillHolder holder = new MyBillHolder(view);
        holder.tv_ib_number = view.findViewById(R.id.tv_ib_number);
        holder.tv_ib_state = view.findViewById(R.id.tv_ib_state);
        holder.tv_ib_name = view.findViewById(R.id.tv_ib_name);
        holder.tv_ib_money = view.findViewById(R.id.tv_ib_money);
        holder.tv_ib_time = view.findViewById(R.id.tv_ib_time);
        holder.tv_ib_goods = view.findViewById(R.id.tv_ib_goods);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyBillHolder myBillHolder = (MyBillHolder) holder;
        myBillHolder.tv_ib_number.setText("订单号：" + list.get(position).getOrder_num());
        String payment = list.get(position).getPayment();
        // Only these four payment codes map to labels. Any other code, or none, clears the label.
        if ("SUCCESS".equals(payment)) {
            myBillHolder.tv_ib_state.setText("支付成功");
        } else if ("REFUND".equals(payment)) {
            myBillHolder.tv_ib_state.setText("转入退款");
        } else if ("NOTPAY".equals(payment)) {
            myBillHolder.tv_ib_state.setText("未支付");
        } else if ("CLOSED".equals(payment)) {
            myBillHolder.tv_ib_state.setText("已关闭");
        } else {
            // Clearing matters because holders are recycled: without it, a row with an unknown
            // code would keep the label of whichever order last used the view.
            myBillHolder.tv_ib_state.setText("");
        }
        myBillHolder.tv_ib_name.setText(list.get(position).getGoods_name());
        // The total price is shown as the bean returns it, with no rounding or formatting here.
        myBillHolder.tv_ib_money.setText("￥" + list.get(position).getTotal_price());
        myBillHolder.tv_ib_time.setText("下单时间：" + StringMyUtils.stampToDateTime(list.get(position).getCreate_time(), "yyyy-MM-dd HH:mm"));
        myBillHolder.tv_ib_goods.setText("购买商品：" + list.get(position).getGoods_name());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyBillHolder extends RecyclerView.ViewHolder {
        TextView tv_ib_number, tv_ib_state, tv_ib_name, tv_ib_money, tv_ib_time, tv_ib_goods;

        public MyBillHolder(View itemView) {
            super(itemView);
        }
    }
}
