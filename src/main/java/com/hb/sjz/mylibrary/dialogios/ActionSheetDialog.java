/*
 * Builds a bottom sheet dialog of tappable text rows above a cancel row. builder() must run first,
 * because it inflates the layout and creates the Dialog that setCancelable,
 * setCanceledOnTouchOutside and show all use; calling them earlier dereferences null fields.
 * addSheetItem only queues items in a list, and show turns that list into row views each time it
 * is called.
 */
package com.hb.sjz.mylibrary.dialogios;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hb.sjz.mylibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * iOS风格的底部选择框: a list of items over a "取消" row, at the bottom of the screen. Used
 * chained (new ActionSheetDialog(c).builder().addSheetItem(..).show()) or step by step after
 * builder(). Tapping an item runs its listener with the item's number, counted from 1 in the
 * order added, and closes the sheet; "取消" only closes it.
 */
public class ActionSheetDialog {
    private Context context;
    /**
     * Created in builder(); the cancel row and each item row dismiss this same instance.
     */
    private Dialog dialog;
    private LinearLayout llContent;
    /**
     * Order of insertion fixes each item's number passed to its listener.
     */
    private List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_action_sheet, null);
        llContent = view.findViewById(R.id.ll_sheet_content);
        TextView tvCancel = view.findViewById(R.id.tv_sheet_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // Anchors the window to the bottom edge.
            window.setGravity(Gravity.START | Gravity.BOTTOM);
            // Stretches the window across the full width while its height follows the rows.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          OnSheetItemClickListener listener) {
        // Only queues the item; no row exists until show builds it, and duplicates are kept as
        // separate rows.
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    public void show() {
        // Rows are rebuilt on every show, so items added after a show appear the next time it is
        // shown.
        setSheetItems();
        dialog.show();
    }

    /**
     * Rebuilds the item rows from the list; rows after the first are 1px apart so the grey
     * background of the list shows as a line between them.
     */
    private void setSheetItems() {
        llContent.removeAllViews();
        // With no items the list is hidden and only the cancel row remains.
        llContent.setVisibility(sheetItemList.isEmpty() ? View.GONE : View.VISIBLE);
        float density = context.getResources().getDisplayMetrics().density;
        // Counting from 1 makes index the listener's argument directly, e.g. the third item added
        // reports 3, while get(i - 1) reads the zero-based list.
        for (int i = 1; i <= sheetItemList.size(); i++) {
            final int index = i;
            final SheetItem sheetItem = sheetItemList.get(i - 1);
            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.WHITE);
            // Parses the enum's hex string, so each SheetItemColor must hold a value
            // Color.parseColor accepts.
            textView.setTextColor(Color.parseColor(sheetItem.color.getName()));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * density + 0.5f));
            if (i > 1) {
                params.topMargin = 1;
            }
            textView.setLayoutParams(params);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the dismiss, so it still sees the sheet showing.
                    sheetItem.itemClickListener.onClick(index);
                    dialog.dismiss();
                }
            });
            llContent.addView(textView);
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        /**
         * Blue is the only color an item can take.
         */
        Blue("#037BFF");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
