/*
 * Binds strings into item_start_item rows. When bold mode is on, the first row is drawn as a plain
 * heading and later rows in bold, and the selected row is colored orange. selectedPosition counts
 * rows after any header views, and setSelectedPosition redraws every row.
 */
package com.zalvitro.financer.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.zalvitro.financer.R;

import java.util.List;

/**
 * 文本列表item Adapter，可加粗显示并高亮选中项
 */
public class StartItemAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<String> {

    private boolean boldEnabled = false;
    private int selectedPosition = 0;

    public StartItemAdapter(List<String> data) {
        super(R.layout.item_start_item, data);
    }

    public StartItemAdapter(List<String> data, boolean boldEnabled) {
        super(R.layout.item_start_item, data);
        this.boldEnabled = boldEnabled;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, String item) {
        // An empty string skips all binding, so a recycled row keeps its previous text, weight and
        // color.
        if (!TextUtils.isEmpty(item)) {
            helper.setText(R.id.text_start, item);

            if (boldEnabled) {
                // getHeaderLayoutCount() is subtracted before comparing with selectedPosition.
                int position = helper.getAdapterPosition() - getHeaderLayoutCount();

                TextView textView = (TextView) helper.getView(R.id.text_start);
                // Row 0 is never bold and is orange only while selectedPosition is 0.
                if (position == 0) {
                    textView.getPaint().setFakeBoldText(false);

                    if (position == selectedPosition) {
                        helper.setTextColor(R.id.text_start, mContext.getResources().getColor(R.color.orange_FD5722));
                    } else {
                        helper.setTextColor(R.id.text_start, mContext.getResources().getColor(R.color.black_6B6B6B));
                    }
                } else {
                    textView.getPaint().setFakeBoldText(true);

                    // With selectedPosition 0, later rows are black_6B6B6B. Otherwise only the
                    // matching row is orange and the rest are gray_A0A0A0. Example: selecting 2
                    // makes row 2 orange and rows 1 and 3 gray.
                    if (selectedPosition == 0) {
                        helper.setTextColor(R.id.text_start, mContext.getResources().getColor(R.color.black_6B6B6B));
                    } else if (position == selectedPosition) {
                        helper.setTextColor(R.id.text_start, mContext.getResources().getColor(R.color.orange_FD5722));
                    } else {
                        helper.setTextColor(R.id.text_start, mContext.getResources().getColor(R.color.gray_A0A0A0));
                    }
                }
            }
        }
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }
}
