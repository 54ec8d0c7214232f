/*
 * Shows a list of bank cards in a RecyclerView, one row per entry with the card name and a partly
 * starred code. Row taps are reported by index to a listener set from outside. Views are looked up
 * once per holder in onCreateViewHolder, so binding only fills in the text and sets the click
 * handler.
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
import com.bravalor.ybl.huchezhu.bean.UserBankBean;

import java.util.List;

public class BankCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference, so after the owner changes it the adapter must be notified for the rows
     * to update.
     */
    private List<UserBankBean.DataBean.BankBean> list;

    public BankCardAdapter(Context context, List<UserBankBean.DataBean.BankBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(context).inflate(R.layout.item_bank_card, parent, false);
        BankCardHolder bankCardHolder = new BankCardHolder(itemview);
        bankCardHolder.tv_ibc_name = itemview.findViewById(R.id.tv_ibc_name);
        bankCardHolder.tv_ibc_numb = itemview.findViewById(R.id.tv_ibc_numb);
        return bankCardHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BankCardHolder bankCardHolder = (BankCardHolder) holder;
        bankCardHolder.tv_ibc_name.setText(list.get(position).getName());
        String numb = list.get(position).getCode();
        // The range passed ends four characters short of the code's end; a 16-character code gives
        // the range 0 to 12.
        String str = StringMyUtils.getStarString(numb, 0, numb.length() - 4);
        bankCardHolder.tv_ibc_numb.setText(str);

        // The position is captured at bind time and passed to the listener unchanged, so it
        // indexes the list as it stood when the row was bound.
        bankCardHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bcOnItemClickListener.onclickCBC(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class BankCardHolder extends RecyclerView.ViewHolder {
        TextView tv_ibc_name, tv_ibc_numb;

        public BankCardHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Must be set before any row is tapped, since the click handler calls the listener without a
     * check.
     */
    public void setBcOnItemClickListener(BCOnItemClickListener bcOnItemClickListener) {
        this.bcOnItemClickListener = bcOnItemClickListener;
    }

    public BCOnItemClickListener bcOnItemClickListener;

    public interface BCOnItemClickListener {
        void onclickCBC(int position);
    }

}
