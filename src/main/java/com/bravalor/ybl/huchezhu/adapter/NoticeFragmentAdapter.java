/*
 * Shows each NoticeIndexBean.DataBean as an item_text_two row, with the title in the first text
 * view and the content in the second. The holder's two views are looked up once in
 * onCreateViewHolder. onBindViewHolder only copies the two strings in, so every row differs from
 * the others only by its data.
 */
package com.bravalor.ybl.huchezhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.ybl.huchezhu.R;
import com.bravalor.ybl.huchezhu.bean.NoticeIndexBean;

import java.util.List;

public class NoticeFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<NoticeIndexBean.DataBean> list;

    public NoticeFragmentAdapter(Context context, List<NoticeIndexBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_text_two, parent, false);
        NoticeFragmentHolder holder = new NoticeFragmentHolder(view);
        holder.tv_itt_one = view.findViewById(R.id.tv_itt_one);
        holder.tv_itt_two = view.findViewById(R.id.tv_itt_two);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoticeFragmentHolder noticeFragmentHolder = (NoticeFragmentHolder) holder;
        noticeFragmentHolder.tv_itt_one.setText(list.get(position).getTitle());
        noticeFragmentHolder.tv_itt_two.setText(list.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        // The size is read on each call, so the list must not be null and must stay in step with
        // the caller's change notifications.
        return list.size();
    }

    class NoticeFragmentHolder extends RecyclerView.ViewHolder {
        private TextView tv_itt_one, tv_itt_two;

        public NoticeFragmentHolder(View itemView) {
            super(itemView);
        }
    }
}
