/*
 * Shows one shared confirm/cancel message box built with DialogPlus. getInstance hands out a
 * single lazily created object. Each show call stores the latest callbacks and, only when no
 * dialog is held, builds the dialog and looks up its four text views. It then fills in the title,
 * message and button labels, using string resources for empty values. Button clicks close the box
 * first and then run the stored callback, and dismiss drops the dialog so that a later show
 * rebuilds it with the context passed at that time.
 */
package com.zalvitro.financer.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.zalvitro.financer.R;

/**
 * 消息弹出框
 */
public class CustomDialog {
    public interface CustomDialogCallback {
        void onAction(CustomDialog oThis);
    }

    /**
     * Set lazily by getInstance and shared by every caller, so two screens showing messages drive
     * the same dialog and callbacks.
     */
    private static CustomDialog instance = null;

    private DialogPlus dialog;

    private CustomDialogCallback confirmListener; // 确认事件

    private CustomDialogCallback cancelListener; // 取消事件

    private TextView titleView; // 消息标题
    private TextView messageView; // 消息内容
    private TextView confirmView; // 确认按钮
    private TextView cancelView; // 取消按钮

    /**
     * 获取实例
     *
     * @return CustomDialog
     */
    public static CustomDialog getInstance() {
        if (instance == null) {
            instance = new CustomDialog();
        }
        return instance;
    }

    /**
     * 自定义消息弹出框，底部使用确认/取消按钮
     *
     * @param context         上下文
     * @param message         消息内容
     * @param confirmListener 确认事件
     */
    public void show(Context context, String message, CustomDialogCallback confirmListener) {
        // Passes null for the title, button texts and cancel callback, so the box gets the default
        // title and yes/no labels and the cancel button only closes it. Example: show(ctx,
        // "Delete?", cb) shows "Delete?" and runs cb on confirm.
        show(context, message, null, null, null, confirmListener, null);
    }

    /**
     * 自定义消息弹出框，底部使用确认/取消按钮
     *
     * @param context         上下文
     * @param message         消息内容
     * @param confirmText     确认按钮文本
     * @param cancelText      取消按钮文本
     * @param confirmListener 确认事件
     */
    public void show(Context context, String message, String confirmText, String cancelText, CustomDialogCallback confirmListener) {
        show(context, message, null, confirmText, cancelText, confirmListener, null);
    }

    /**
     * 自定义消息弹出框，底部使用确认/取消按钮
     *
     * @param context         上下文
     * @param message         消息内容
     * @param title           消息标题
     * @param confirmText     确认按钮文本
     * @param cancelText      取消按钮文本
     * @param confirmListener 确认事件
     * @param cancelListener  取消事件
     */
    public void show(Context context, String message, String title, String confirmText, String cancelText,
                     CustomDialogCallback confirmListener, CustomDialogCallback cancelListener) {
        // Callbacks are stored before the build check because the click handlers read these fields
        // at click time, so a reused dialog runs the listeners from the most recent show.
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        // A held dialog is reused with its original context and views; only the texts below
        // change.
        if (dialog == null) {
            dialog = DialogPlus.newDialog(context)
                    .setContentHolder(new ViewHolder(R.layout.dialog_layout_custom))
                    .setGravity(Gravity.CENTER)
                    .setCancelable(false)
                    .setOnClickListener((OnClickListener) null)
                    .setOnDismissListener(new OnDismissListener() {
                        // Routes a dismissal that does not come from dismiss() back through it,
                        // and dismiss drops the reference only under the condition noted there.
                        @Override
                        public void onDismiss(DialogPlus dismissedDialog) {
                            CustomDialog.this.dismiss();
                        }
                    })
                    .create();
            View view = dialog.getHolderView();
            // Closing before calling back lets the callback call show again and get a freshly
            // built dialog instead of the one being closed.
            view.findViewById(R.id.dialog_custom_confirm).setOnClickListener(view1 -> {
                CustomDialog.this.dismiss();
                if (CustomDialog.this.confirmListener != null) {
                    CustomDialog.this.confirmListener.onAction(CustomDialog.this);
                }
            });
            view.findViewById(R.id.dialog_custom_cancel).setOnClickListener(view12 -> {
                CustomDialog.this.dismiss();
                if (CustomDialog.this.cancelListener != null) {
                    CustomDialog.this.cancelListener.onAction(CustomDialog.this);
                }
            });
            titleView = (TextView) view.findViewById(R.id.dialog_custom_title);
            messageView = (TextView) view.findViewById(R.id.dialog_custom_message);
            confirmView = (TextView) view.findViewById(R.id.dialog_custom_confirm);
            cancelView = (TextView) view.findViewById(R.id.dialog_custom_cancel);
        }
        // Each empty or null text falls back to a resource: the title to dialog_title, the message
        // to app_name, and the buttons to text_yes and text_no.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText(context.getString(R.string.dialog_title));
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        } else {
            messageView.setText(context.getString(R.string.app_name));
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        } else {
            confirmView.setText(context.getString(R.string.text_yes));
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        } else {
            cancelView.setText(context.getString(R.string.text_no));
        }

        dialog.show();
    }

    /**
     * 关闭弹出框
     */
    public void dismiss() {
        // The reference is dropped only when isShowing() returns true. Otherwise the existing dialog is
        // kept and reused by the next show.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
