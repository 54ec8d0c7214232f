/*
 * Lists plain text options. The row whose index equals the static
 * LocalRefuelingActivity.changechaiyou is outlined and the rest are greyed. A tap hands the row's
 * index and text to a listener set from outside, and the adapter changes no selection state
 * itself.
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

public class CheersChaiYouAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> list;

    public CheersChaiYouAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(context).inflate(R.layout.item_aggregation_information_goods, parent, false);
        CheersChaiYouHolder cheersChaiYouHolder = new CheersChaiYouHolder(itemview);
        cheersChaiYouHolder.tv_iaig_one = itemview.findViewById(R.id.tv_iaig_one);
        return cheersChaiYouHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CheersChaiYouHolder cheersChaiYouHolder = (CheersChaiYouHolder) holder;
        cheersChaiYouHolder.tv_iaig_one.setText(list.get(position));


        // The selected index lives in a static field of the activity. Moving the highlight
        // therefore needs that field changed and the affected rows rebound, and a value that
        // matches no index leaves every row grey.
        if (position == LocalRefuelingActivity.changechaiyou) {
            cheersChaiYouHolder.itemView.setBackgroundResource(R.drawable.shape_blue_kuang);
        } else {
            cheersChaiYouHolder.itemView.setBackgroundResource(R.drawable.shape_gray_c);
        }


        // The position is captured at bind time and passed along with the row's text.
        cheersChaiYouHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cCYOnItemClickListener.onclickChaiYou(position, list.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CheersChaiYouHolder extends RecyclerView.ViewHolder {
        private TextView tv_iaig_one;

        public CheersChaiYouHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Must be set before any row is tapped, since the click handler calls the listener without a
     * check.
     */
    public void setcCYOnItemClickListener(CCYOnItemClickListener cCYOnItemClickListener) {
        this.cCYOnItemClickListener = cCYOnItemClickListener;
    }

    public CCYOnItemClickListener cCYOnItemClickListener;

    public interface CCYOnItemClickListener {
        void onclickChaiYou(int position, String name);
    }

}
