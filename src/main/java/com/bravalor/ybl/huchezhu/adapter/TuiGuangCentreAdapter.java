/*
 * Lists QuerySubordinatesBean.DataBean.SubordinatesBean entries in the shared item_img_text
 * layout. Each row shows an avatar loaded by Glide, the group name and a creation date.
 * onCreateViewHolder looks up four of the layout's views once, and onBindViewHolder fills them
 * from the entry at that position.
 */
package com.bravalor.ybl.huchezhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hb.sjz.mylibrary.utils.StringMyUtils;
import com.bravalor.ybl.huchezhu.R;
import com.bravalor.ybl.huchezhu.bean.QuerySubordinatesBean;

import java.util.List;

public class TuiGuangCentreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<QuerySubordinatesBean.DataBean.SubordinatesBean> list;

    public TuiGuangCentreAdapter(Context context, List<QuerySubordinatesBean.DataBean.SubordinatesBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The extra text views that YongJinAdapter makes visible in this same layout are not
        // looked up here, so they keep whatever visibility the layout gives them.
        View view = LayoutInflater.from(context).inflate(R.layout.item_img_text, parent, false);
        TuiGuangCentreHolder holder = new TuiGuangCentreHolder(view);
        holder.iv_iit = view.findViewById(R.id.iv_iit);
        holder.tv_iit_name = view.findViewById(R.id.tv_iit_name);
        holder.tv_iit_two = view.findViewById(R.id.tv_iit_two);
        holder.tv_iit_time = view.findViewById(R.id.tv_iit_time);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TuiGuangCentreHolder tuiGuangCentreHolder = (TuiGuangCentreHolder) holder;
        tuiGuangCentreHolder.tv_iit_name.setText(list.get(position).getGroup_name());
        // Both text views get getGroup_name(), so the second line repeats the first.
        tuiGuangCentreHolder.tv_iit_two.setText(list.get(position).getGroup_name());
        // The icon_tx placeholder is shown until the avatar loads.
        Glide.with(context).load(list.get(position).getAvatar()).placeholder(R.mipmap.icon_tx).into(tuiGuangCentreHolder.iv_iit);
        // The pattern has no time part, so only the day of creation is shown.
        tuiGuangCentreHolder.tv_iit_time.setText(StringMyUtils.stampToDateTime(list.get(position).getCreatetime(), "yyyy-MM-dd"));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class TuiGuangCentreHolder extends RecyclerView.ViewHolder {
        ImageView iv_iit;
        TextView tv_iit_name, tv_iit_two, tv_iit_time;

        public TuiGuangCentreHolder(View itemView) {
            super(itemView);
        }
    }
}
