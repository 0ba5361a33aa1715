/*
 * Shows one shared confirm/cancel prompt from a fixed layout, with no text set in code. Each show
 * call stores the two callbacks and, unless a dialog is already on screen, builds a new one with
 * the given context. Clicks close the prompt first and then run the matching stored callback.
 */
package com.zalvitro.financer.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.zalvitro.financer.R;
import com.zalvitro.financer.util.AppUtils;

/**
 * 流转提示对话框
 */
public class ThrowOrderDialog {
    public interface ThrowOrderCallback {
        void onAction(ThrowOrderDialog oThis);
    }

    private static ThrowOrderDialog instance = null;

    private DialogPlus dialog;

    private ThrowOrderCallback confirmListener; // 确认事件

    private ThrowOrderCallback cancelListener; // 取消事件

    /**
     * 获取实例
     *
     * @return ThrowOrderDialog
     */
    public static ThrowOrderDialog getInstance() {
        if (instance == null) {
            instance = new ThrowOrderDialog();
        }
        return instance;
    }

    /**
     * 消息弹出框，底部使用确认、取消按钮
     *
     * @param context         上下文
     * @param confirmListener 确认事件
     * @param cancelListener  取消事件
     */
    public void show(Context context, ThrowOrderCallback confirmListener,
                     ThrowOrderCallback cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        // Rebuilds when nothing is held or when the held dialog is no longer showing, for example
        // after the cancelable dialog was closed without dismiss(), since no dismiss listener
        // clears the reference. A call while the prompt is showing only updates the callbacks and
        // calls show again.
        if (dialog == null || !dialog.isShowing()) {
            // 24 dp is converted to pixels by AppUtils.dpToPx and applied left and right, with no
            // vertical padding.
            int padding = AppUtils.dpToPx(context, 24.0F);
            dialog = DialogPlus.newDialog(context)
                    .setContentHolder(new ViewHolder(R.layout.dialog_layout_throw_order))
                    .setGravity(Gravity.CENTER)
                    .setCancelable(true)
                    .setPadding(padding, 0, padding, 0)
                    .setOnClickListener((OnClickListener) null)
                    .create();
            View view = dialog.getHolderView();
            // 确认处理
            view.findViewById(R.id.dialog_custom_confirm).setOnClickListener(view1 -> {
                // Closing first means a callback that calls show gets a new dialog, since dismiss
                // has just cleared the reference.
                ThrowOrderDialog.this.dismiss();
                if (ThrowOrderDialog.this.confirmListener != null) {
                    ThrowOrderDialog.this.confirmListener.onAction(ThrowOrderDialog.this);
                }
            });
            // 取消处理
            view.findViewById(R.id.dialog_custom_cancel).setOnClickListener(view12 -> {
                ThrowOrderDialog.this.dismiss();
                if (ThrowOrderDialog.this.cancelListener != null) {
                    ThrowOrderDialog.this.cancelListener.onAction(ThrowOrderDialog.this);
                }
            });
        }
        dialog.show();
    }

    /**
     * 关闭弹出框
     */
    public void dismiss() {
        // The reference is dropped only when isShowing() returns true. Otherwise the next show builds a new
        // dialog in its place.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
