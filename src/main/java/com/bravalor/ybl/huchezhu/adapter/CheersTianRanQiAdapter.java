/*
 * Lists plain text options. The row whose index equals the static
 * LocalRefuelingActivity.changetianranqi gets the blue outline and every other row gets the grey
 * shape. A tap passes the row's index and text to a listener set from outside, and the adapter
 * leaves any change of selection to its owner.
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

public class CheersTianRanQiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> list;

    public CheersTianRanQiAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(context).inflate(R.layout.item_aggregation_information_goods, parent, false);
        CheersTianRanQiHolder cheersTianRanQiHolder = new CheersTianRanQiHolder(itemview);
        cheersTianRanQiHolder.tv_iaig_one = itemview.findViewById(R.id.tv_iaig_one);
        return cheersTianRanQiHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CheersTianRanQiHolder cheersTianRanQiHolder = (CheersTianRanQiHolder) holder;
        cheersTianRanQiHolder.tv_iaig_one.setText(list.get(position));

        // The highlight follows a static field of the activity, so it moves only after that field
        // changes and the rows are rebound; a value outside the list leaves all rows grey.
        if (position == LocalRefuelingActivity.changetianranqi) {
            cheersTianRanQiHolder.itemView.setBackgroundResource(R.drawable.shape_blue_kuang);
        } else {
            cheersTianRanQiHolder.itemView.setBackgroundResource(R.drawable.shape_gray_c);
        }

        // The position is the one captured at bind time, and it is sent with the row's text.
        cheersTianRanQiHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cTRQOnItemClickListener.onclickTianRanQi(position, list.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CheersTianRanQiHolder extends RecyclerView.ViewHolder {
        private TextView tv_iaig_one;

        public CheersTianRanQiHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Must be set before any row is tapped, since the click handler calls the listener without a
     * check.
     */
    public void setcTRQOnItemClickListener(CTRQOnItemClickListener cTRQOnItemClickListener) {
        this.cTRQOnItemClickListener = cTRQOnItemClickListener;
    }

    public CTRQOnItemClickListener cTRQOnItemClickListener;

    public interface CTRQOnItemClickListener {
        void onclickTianRanQi(int position, String name);
    }

}
