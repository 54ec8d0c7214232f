/*
 * Lists a gas station's fuel grades as tiles and reports each tap by index and oil number to a
 * listener set from outside. The label depends on the grade's type code, and the height is forced
 * to 100 pixels on each bind. The marked tile comes from one of two sources. While the static
 * LocalRefuelingChangeActivity.youPosition is -1, the tile whose name equals the search name
 * passed to the constructor is marked. Once it holds any other value, only the tile at that index
 * is marked.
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

public class CheersChangeYouAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    List<QueryGasListBean.DataBean.OilPriceListBean> list;
    /**
     * The name matched against each grade's name to choose the marked tile while no index is set;
     * it is fixed at construction.
     */
    private String searchOilName;

    public CheersChangeYouAdapter(Context context, List<QueryGasListBean.DataBean.OilPriceListBean> list, String searchOilName) {
        this.context = context;
        this.list = list;
        this.searchOilName = searchOilName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(context).inflate(R.layout.item_aggregation_information_goods, parent, false);
        CheersChangeYouHolder cheersChangeYouHolder = new CheersChangeYouHolder(itemview);
        cheersChangeYouHolder.ll_iaig = itemview.findViewById(R.id.ll_iaig);
        cheersChangeYouHolder.tv_iaig_one = itemview.findViewById(R.id.tv_iaig_one);
        return cheersChangeYouHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CheersChangeYouHolder youHolder = (CheersChangeYouHolder) holder;

        String oilType = list.get(position).getOilType();
        // Type "1", "2" and "3" get a prefix before the grade name. Any other type shows the name
        // alone.
        if (oilType.equals("1")) {
            youHolder.tv_iaig_one.setText("汽油" + list.get(position).getOilName());
        } else if (oilType.equals("2")) {
            youHolder.tv_iaig_one.setText("柴油" + list.get(position).getOilName());
        } else if (oilType.equals("3")) {
            youHolder.tv_iaig_one.setText("天然气" + list.get(position).getOilName());
        } else {
            youHolder.tv_iaig_one.setText(list.get(position).getOilName());
        }

        ViewGroup.LayoutParams lp = youHolder.ll_iaig.getLayoutParams();//获取当前控件的布局对象
        lp.height = 100;//设置高度
        youHolder.ll_iaig.setLayoutParams(lp);


        // While the index is -1, every tile whose name equals searchOilName is marked, so
        // duplicate names mark several tiles and a null or unmatched name marks none. For example,
        // with youPosition -1 and searchOilName "A", the tile named "A" is marked; once
        // youPosition becomes 2, only the third tile is marked, whatever its name.
        if (LocalRefuelingChangeActivity.youPosition == -1) {
            if (list.get(position).getOilName().equals(searchOilName)) {
                youHolder.ll_iaig.setBackgroundResource(R.mipmap.dui);
                youHolder.tv_iaig_one.setTextColor(ContextCompat.getColor(context, R.color.color_red));
            } else {
                youHolder.ll_iaig.setBackgroundResource(R.drawable.shape_gray_c_kuang);
                youHolder.tv_iaig_one.setTextColor(ContextCompat.getColor(context, R.color.gray_6));
            }
        } else {
            // Every branch sets both the background and the text colour, since recycled holders
            // keep the look from their last bind.
            if (position == LocalRefuelingChangeActivity.youPosition) {
                youHolder.ll_iaig.setBackgroundResource(R.mipmap.dui);
                youHolder.tv_iaig_one.setTextColor(ContextCompat.getColor(context, R.color.color_red));
            } else {
                youHolder.ll_iaig.setBackgroundResource(R.drawable.shape_gray_c_kuang);
                youHolder.tv_iaig_one.setTextColor(ContextCompat.getColor(context, R.color.gray_6));
            }
        }

        youHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The callback gets the oil number, not the displayed label, together with the
                // index captured at bind time.
                cheersChangeYouOnItemClickListener.onclickCheer(position, list.get(position).getOilNo());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CheersChangeYouHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_iaig;
        TextView tv_iaig_one;

        public CheersChangeYouHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Must be set before any tile is tapped, since the click handler calls the listener without a
     * check.
     */
    public void setCheersChangeYouOnItemClickListener(CheersChangeYouOnItemClickListener cheersChangeYouOnItemClickListener) {
        this.cheersChangeYouOnItemClickListener = cheersChangeYouOnItemClickListener;
    }

    public CheersChangeYouOnItemClickListener cheersChangeYouOnItemClickListener;

    public interface CheersChangeYouOnItemClickListener {
        void onclickCheer(int position, String oilNo);
    }

}
