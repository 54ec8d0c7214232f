/*
 * Lists plain text options, outlines the row at the static index
 * LocalRefuelingActivity.changeqiyou and greys the others. A tapped row's index and text are
 * handed to a listener set from outside. The adapter keeps no selection of its own, so the owner
 * must update that static field and rebind rows to move the outline.
 */
package com.bravalor.ybl.huchezhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.ybl.huchezhu.R;
import com.bravalor.ybl.huchezhu.activity.LocalRefuelingActivity;

import java.util.List;

public class CheersQiYouAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> list;

    public CheersQiYouAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(context).inflate(R.layout.item_aggregation_information_goods, parent, false);
        CheersQiYouHolder cheersQiYouHolder = new CheersQiYouHolder(itemview);
        cheersQiYouHolder.tv_iaig_one = itemview.findViewById(R.id.tv_iaig_one);
        return cheersQiYouHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CheersQiYouHolder cheersQiYouHolder = (CheersQiYouHolder) holder;
        cheersQiYouHolder.tv_iaig_one.setText(list.get(position));

        // Both branches set the background, so a recycled row never keeps the outline of the row
        // it showed before; an index that matches no row leaves all rows grey.
        if (position == LocalRefuelingActivity.changeqiyou) {
            cheersQiYouHolder.itemView.setBackgroundResource(R.drawable.shape_blue_kuang);
        } else {
            cheersQiYouHolder.itemView.setBackgroundResource(R.drawable.shape_gray_c);
        }

        // The position is captured at bind time and sent with the row's text.
        cheersQiYouHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cQYOnItemClickListener.onclickQiYou(position, list.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CheersQiYouHolder extends RecyclerView.ViewHolder {
        private TextView tv_iaig_one;

        public CheersQiYouHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Must be set before any row is tapped, since the click handler calls the listener without a
     * check.
     */
    public void setcQYOnItemClickListener(CQYOnItemClickListener cQYOnItemClickListener) {
        this.cQYOnItemClickListener = cQYOnItemClickListener;
    }

    public CQYOnItemClickListener cQYOnItemClickListener;

    public interface CQYOnItemClickListener {
        void onclickQiYou(int position, String name);
    }

}
