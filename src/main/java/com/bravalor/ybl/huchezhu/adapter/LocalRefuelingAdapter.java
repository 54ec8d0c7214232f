/*
 * Fills a RecyclerView with gas-station rows from a list of QueryGasListBean.DataBean.
 * onCreateViewHolder inflates item_local_refueling and caches its child views in a CheersHolder.
 * onBindViewHolder writes each station's logo, name, distance, address, two prices and the
 * difference between the prices. Tapping a row starts LocalRefuelingChangeActivity, passing the
 * station's fields, its oil price list and the constructor's base coordinates as extras. Tapping
 * the distance text instead calls the LocalRefuelingOnItemClickListener, which has to be set
 * through setCheersOnItemClickListener before such a tap.
 */
package com.bravalor.ybl.huchezhu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bravalor.ybl.huchezhu.R;
import com.bravalor.ybl.huchezhu.activity.LocalRefuelingChangeActivity;
import com.bravalor.ybl.huchezhu.bean.QueryGasListBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class LocalRefuelingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<QueryGasListBean.DataBean> list;
    public LocalRefuelingOnItemClickListener cheersOnItemClickListener;
    /**
     * Stored only so they can be forwarded as the baseLongitude and baseLatitude extras when a row
     * is tapped; binding never reads them.
     */
    private String baseLongitude, baseLatitude;//基准经纬度

    /**
     * Keeps the caller's list itself, not a copy, so the caller must notify the adapter after
     * changing it.
     */
    public LocalRefuelingAdapter(Context context, List<QueryGasListBean.DataBean> list, String baseLongitude, String baseLatitude) {
        this.context = context;
        this.list = list;
        this.baseLongitude = baseLongitude;
        this.baseLatitude = baseLatitude;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_local_refueling, parent, false);
        CheersHolder holder = new CheersHolder(view);
        holder.iv_ic_tu = view.findViewById(R.id.iv_ic_tu);
        holder.tv_ic_name = view.findViewById(R.id.tv_ic_name);
        holder.tv_ic_jl = view.findViewById(R.id.tv_ic_jl);
        holder.tv_ic_address = view.findViewById(R.id.tv_ic_address);
        holder.tv_ic_money = view.findViewById(R.id.tv_ic_money);
        holder.tv_ic_jiang_jia = view.findViewById(R.id.tv_ic_jiang_jia);
        holder.tv_ic_money_yuan = view.findViewById(R.id.tv_ic_money_yuan);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CheersHolder cheersHolder = (CheersHolder) holder;
        // Glide shows icon_zwt while the small logo loads as a bitmap.
        Glide.with(context).load(list.get(position).getGasLogoSmall())
                .asBitmap()
                .placeholder(R.mipmap.icon_zwt)
                .into(cheersHolder.iv_ic_tu);
        cheersHolder.tv_ic_name.setText(list.get(position).getGasName());
        cheersHolder.tv_ic_jl.setText(list.get(position).getDistance() + "km");
        cheersHolder.tv_ic_money.setText("￥" + list.get(position).getSearchPriceYfq());
        cheersHolder.tv_ic_money_yuan.setText("国标价￥" + list.get(position).getSearchPriceOfficial());
        // The strike-through flag is ORed into the existing paint flags, so the other flags
        // survive and setting it again on a recycled row has no further effect.
        cheersHolder.tv_ic_money_yuan.getPaint().setFlags(cheersHolder.tv_ic_money_yuan.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 在textview中添加一条中划线
        //国标价
        double a = Double.parseDouble(list.get(position).getSearchPriceOfficial());
        //悦加气价格
        double b = Double.parseDouble(list.get(position).getSearchPriceYfq());
        // Each double goes back through Double.toString before subtracting, so the difference
        // comes out exact in decimal: with 4.5 and 3.8, subtracting the doubles gives
        // 0.7000000000000002, while BigDecimal("4.5") minus BigDecimal("3.8") prints 0.7. Both
        // price strings must parse as numbers, or parseDouble throws NumberFormatException.
        BigDecimal c = new BigDecimal(Double.toString(a));
        BigDecimal d = new BigDecimal(Double.toString(b));
        cheersHolder.tv_ic_jiang_jia.setText("已降￥" + c.subtract(d));
        cheersHolder.tv_ic_address.setText(list.get(position).getAddress());

        // 获取当前油品类型在列表中的位置
        String oilName = list.get(position).getSearchOilName();
        // Finds which entry of the station's oil price list carries the searched oil name. The
        // loop doesn't stop at a match, so a repeated name yields its last index, and with no
        // match yPosition stays 0. For entries named A, B, C and a search name of B, yPosition is
        // 1.
        int yPosition = 0;
        for (int i = 0; i < list.get(position).getOilPriceList().size(); i++) {
            if (list.get(position).getOilPriceList().get(i).getOilName().equals(oilName)) {
                yPosition = i;
            }
        }
        final int finalYPosition = yPosition;
        // The listener reads list at the position captured during this bind, so that entry must
        // still be there when the row is clicked.
        cheersHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<QueryGasListBean.DataBean.OilPriceListBean> oilPriceList = list.get(position).getOilPriceList();
                Intent intent = new Intent(context, LocalRefuelingChangeActivity.class);
                //厂站id
                intent.putExtra("gasId", list.get(position).getGasId());
                //距离
                intent.putExtra("distance", "" + list.get(position).getDistance());
                //地址
                intent.putExtra("address", "" + list.get(position).getAddress());
                //加气站logo
                intent.putExtra("gasLogoBig", "" + list.get(position).getGasLogoBig());
                //加气站名称
                intent.putExtra("gasName", list.get(position).getGasName());
                //纬度
                intent.putExtra("lat", list.get(position).getLat());
                //经度
                intent.putExtra("lng", list.get(position).getLng());
                //悦加气价格
                intent.putExtra("searchPriceYfq", list.get(position).getSearchPriceYfq());
                //国标价
                intent.putExtra("searchPriceOfficial", list.get(position).getSearchPriceOfficial());
                //枪价
                intent.putExtra("searchPriceGun", list.get(position).getSearchPriceGun());
                //当前油品类型
                intent.putExtra("searchOilName", list.get(position).getSearchOilName());
                //当前油品在列表中的位置
                intent.putExtra("yPosition", "" + finalYPosition);
                //基准navi纬度
                intent.putExtra("baseLatitude", baseLatitude);
                //基准navi经度
                intent.putExtra("baseLongitude", baseLongitude);
                // The cast requires the runtime list to implement Serializable, and its elements
                // are serialized along with it when the intent is delivered.
                intent.putExtra("oilDateList", (Serializable) oilPriceList);
                // NEW_TASK lets startActivity succeed when the stored context is not an Activity,
                // such as the application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // Taps on the distance text call the listener with the row's position, longitude, latitude
        // and address, in that order.
        cheersHolder.tv_ic_jl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cheersOnItemClickListener.onclickCheerDaoHang(position, list.get(position).getLng(),
                        list.get(position).getLat(), list.get(position).getAddress());
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces any earlier listener; the public field can also be assigned directly.
     */
    public void setCheersOnItemClickListener(LocalRefuelingOnItemClickListener cheersOnItemClickListener) {
        this.cheersOnItemClickListener = cheersOnItemClickListener;
    }

    class CheersHolder extends RecyclerView.ViewHolder {
        ImageView iv_ic_tu;
        TextView tv_ic_name, tv_ic_jl, tv_ic_address, tv_ic_money, tv_ic_jiang_jia, tv_ic_money_yuan;

        public CheersHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives taps on a row's distance text; the coordinates arrive as the strings the bean
     * holds.
     */
    public interface LocalRefuelingOnItemClickListener {
        void onclickCheerDaoHang(int position, String lng, String lat, String address);
    }
}
