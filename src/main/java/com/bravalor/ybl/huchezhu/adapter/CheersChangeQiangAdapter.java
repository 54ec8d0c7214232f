/*
 * Lists pump gun numbers as tiles, each showing the number with a fixed suffix. The tile at the
 * static LocalRefuelingChangeActivity.qiangPosition gets a check background and red text, while
 * the others get a grey frame and grey text. Tile height is forced on every bind, and a tap
 * reports the index and the gun number as a string to a listener set from outside.
 */
package com.bravalor.ybl.huchezhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.ybl.huchezhu.R;
import com.bravalor.ybl.huchezhu.activity.LocalRefuelingChangeActivity;
import com.bravalor.ybl.huchezhu.bean.QueryGasListBean;

import java.util.List;

public class CheersChangeQiangAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Package-private and held by reference; changes to it only show after the adapter is
     * notified.
     */
    List<QueryGasListBean.DataBean.OilPriceListBean.GunNosBean> list;

    public CheersChangeQiangAdapter(Context context, List<QueryGasListBean.DataBean.OilPriceListBean.GunNosBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(context).inflate(R.layout.item_aggregation_information_goods, parent, false);
        CheersChangeQiangHolder cheersChangeQiangHolder = new CheersChangeQiangHolder(itemview);
        cheersChangeQiangHolder.ll_iaig = itemview.findViewById(R.id.ll_iaig);
        cheersChangeQiangHolder.tv_iaig_one = itemview.findViewById(R.id.tv_iaig_one);
        return cheersChangeQiangHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CheersChangeQiangHolder qiangHolder = (CheersChangeQiangHolder) holder;
//        展示枪号
        ViewGroup.LayoutParams lp = qiangHolder.ll_iaig.getLayoutParams();//获取当前控件的布局对象
        // The height is in pixels, so tiles are 100 pixels tall whatever the screen density.
        lp.height = 100;//设置高度
        qiangHolder.ll_iaig.setLayoutParams(lp);

        qiangHolder.tv_iaig_one.setText(list.get(position).getGunNo() + "号");

        // Each branch sets both the background and the text colour, because a recycled holder
        // keeps whatever look the last bind left on it.
        if (position == LocalRefuelingChangeActivity.qiangPosition) {
            qiangHolder.ll_iaig.setBackgroundResource(R.mipmap.dui);
            qiangHolder.tv_iaig_one.setTextColor(ContextCompat.getColor(context, R.color.color_red));
        } else {
            qiangHolder.ll_iaig.setBackgroundResource(R.drawable.shape_gray_c_kuang);
            qiangHolder.tv_iaig_one.setTextColor(ContextCompat.getColor(context, R.color.gray_6));
        }


        qiangHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Concatenating with an empty string hands the listener the gun number's string
                // form.
                cheersChangQiangOnItemClickListener.onclickCheerQiang(position, list.get(position).getGunNo() + "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CheersChangeQiangHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_iaig;
        TextView tv_iaig_one;

        public CheersChangeQiangHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Must be set before any tile is tapped, since the click handler calls the listener without a
     * check.
     */
    public void setCheersChangQiangOnItemClickListener(CheersChangQiangOnItemClickListener cheersChangQiangOnItemClickListener) {
        this.cheersChangQiangOnItemClickListener = cheersChangQiangOnItemClickListener;
    }

    public CheersChangQiangOnItemClickListener cheersChangQiangOnItemClickListener;

    public interface CheersChangQiangOnItemClickListener {
        void onclickCheerQiang(int position, String gunNo);
    }

}
