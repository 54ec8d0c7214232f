/*
 * Lists purchasable cards as wide image tiles with a name and a price, and each tile opens a
 * detail screen for its entry. The constructor reads the screen size once, and onCreateViewHolder
 * uses it to size every tile, so a later resize is not reflected. Binding loads the cover with
 * Glide, fills in the text, and starts CarFareCardDetailActivity with the entry's id when the
 * image is tapped.
 */
package com.bravalor.ybl.huchezhu.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bravalor.ybl.huchezhu.R;
import com.bravalor.ybl.huchezhu.activity.CarFareCardDetailActivity;
import com.bravalor.ybl.huchezhu.bean.VipIndexBean;

import java.util.List;

public class CarFareCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<VipIndexBean.DataBean> list;
    /**
     * Width and height in pixels, taken from the display metrics at construction; only the width
     * is used for sizing.
     */
    private int screen_width;
    private int screen_height;

    public CarFareCardAdapter(Context context, List<VipIndexBean.DataBean> list) {
        this.context = context;
        this.list = list;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screen_width = dm.widthPixels;
        screen_height = dm.heightPixels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(context).inflate(R.layout.item_img_chang, parent, false);
        CarFareCardHolder carFareCardHolder = new CarFareCardHolder(itemview);
        carFareCardHolder.iv_iic_img = itemview.findViewById(R.id.iv_iic_img);
        carFareCardHolder.ll_iic_name = itemview.findViewById(R.id.ll_iic_name);
        // Both bars are made visible once, when the holder is created, so binding never has to
        // toggle them.
        carFareCardHolder.ll_iic_name.setVisibility(View.VISIBLE);
        carFareCardHolder.ll_iic_bottom = itemview.findViewById(R.id.ll_iic_bottom);
        carFareCardHolder.ll_iic_bottom.setVisibility(View.VISIBLE);
        carFareCardHolder.rl_iic_one = itemview.findViewById(R.id.rl_iic_one);
        carFareCardHolder.tv_iic_name = itemview.findViewById(R.id.tv_iic_name);
        carFareCardHolder.tv_iic_money = itemview.findViewById(R.id.tv_iic_money);
        // Integer division happens first. A 1080-pixel screen gives 1080 / 20 = 54, times 19 =
        // 1026 pixels wide, and the tile is then 513 tall, a 2:1 shape.
        int width = screen_width / 20 * 19;
        // The tile and the image get the same size, so the image fills the tile.
        carFareCardHolder.rl_iic_one.setLayoutParams(new LinearLayout.LayoutParams(width, width / 2));
        carFareCardHolder.iv_iic_img.setLayoutParams(new RelativeLayout.LayoutParams(width, width / 2));
        return carFareCardHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CarFareCardHolder carFareCardHolder = (CarFareCardHolder) holder;
        // The placeholder shows while the cover image is loading.
        Glide.with(context).load(list.get(position).getCover()).placeholder(R.mipmap.logo_zwt_chang).into(carFareCardHolder.iv_iic_img);
//      绑定数据
        carFareCardHolder.tv_iic_name.setText(list.get(position).getName());
        // The price is placed between a fixed label and a currency suffix.
        carFareCardHolder.tv_iic_money.setText("采购价：" + list.get(position).getPrice() + "元");
        carFareCardHolder.iv_iic_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CarFareCardDetailActivity.class);
                // The id is sent as a string under the key cId, so the detail screen must read it
                // with that key and type.
                intent.putExtra("cId", "" + list.get(position).getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CarFareCardHolder extends RecyclerView.ViewHolder {
        ImageView iv_iic_img;
        LinearLayout ll_iic_name, ll_iic_bottom;
        RelativeLayout rl_iic_one;
        TextView tv_iic_name, tv_iic_money;

        public CarFareCardHolder(View itemView) {
            super(itemView);
        }
    }

}
