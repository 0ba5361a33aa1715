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
public class ToastDialog {
    public interface ToastCallback {
        void onAction(ToastDialog oThis);
    }

    private static ToastDialog instance = null;

    private DialogPlus dialog;

    private ToastCallback listener; // 监听事件

    private TextView messageView;
    private TextView confirmView;

    /**
     * 获取实例
     *
     * @return ToastDialog
     */
    public static ToastDialog getInstance() {
        if (instance == null) {
            instance = new ToastDialog();
        }
        return instance;
    }

    /**
     * 自定义消息弹出框，可选择是否停留
     *
     * @param context     上下文
     * @param message     消息内容
     * @param confirmText 确认按钮文本
     * @param persistent  是否停留
     */
    public void show(Context context, String message, String confirmText, boolean persistent) {
        show(context, message, confirmText, persistent, null);
    }

    /**
     * 自定义消息弹出框，可选择是否停留
     *
     * @param context     上下文
     * @param message     消息内容
     * @param confirmText 确认按钮文本
     * @param persistent  是否停留
     * @param listener    弹出框事件
     */
    public void show(Context context, String message, String confirmText, boolean persistent, ToastCallback listener) {
        // When a dialog is held and isShowing() returns true, the whole call is ignored. The new message,
        // text, persistent flag and listener are all dropped.
        if (dialog == null || !dialog.isShowing()) {
            // The listener is replaced only when the call goes ahead, and a null here clears the
            // previous one.
            this.listener = listener;
            if (dialog == null) {
                dialog = DialogPlus.newDialog(context)
                        .setContentHolder(new ViewHolder(R.layout.dialog_layout_toast))
                        .setGravity(Gravity.CENTER)
                        .setCancelable(false)
                        .setOnClickListener((OnClickListener) null)
                        .setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(DialogPlus dismissedDialog) {
                                // The persistent value is captured when the dialog is built. Later
                                // calls that reuse this dialog keep the first value here and in
                                // the button handler, while the button visibility below follows
                                // the new one.
                                if (!persistent) {
                                    ToastDialog.this.dismiss();
                                }
                            }
                        })
                        .create();
                View view = dialog.getHolderView();
                view.findViewById(R.id.dialog_toast_btn).setOnClickListener(view1 -> {
                    // When persistent is set, a click neither dismisses nor calls the listener.
                    if (!persistent) {
                        ToastDialog.this.dismiss();
                        if (ToastDialog.this.listener != null) {
                            ToastDialog.this.listener.onAction(ToastDialog.this);
                        }
                    }
                });
                messageView = (TextView) view.findViewById(R.id.dialog_toast_message);
                confirmView = (TextView) view.findViewById(R.id.dialog_toast_btn);
            }
            if (!TextUtils.isEmpty(message)) {
                messageView.setText(message);
            } else {
                // A null or empty message shows the app name instead.
                messageView.setText(context.getString(R.string.app_name));
            }
            if (!TextUtils.isEmpty(confirmText)) {
                confirmView.setText(confirmText);
            } else {
                // A null or empty confirmText falls back to R.string.text_confirm.
                confirmView.setText(context.getString(R.string.text_confirm));
            }
            // When persistent is set the button is hidden, so the layout offers no button to close
            // it.
            confirmView.setVisibility(persistent ? View.GONE : View.VISIBLE);

            dialog.show();
        }
    }

    /**
     * 自定义消息弹出框，默认单按钮，可选择是否停留
     *
     * @param context    上下文
     * @param message    消息内容
     * @param persistent 是否停留
     */
    public void show(Context context, String message, boolean persistent) {
        // Passes a null button text, so the text_confirm default is used, and passes no listener.
        show(context, message, null, persistent);
    }

    /**
     * 关闭弹出框
     */
    public void dismiss() {
        // The reference is dropped only when isShowing() returns true. Otherwise the next show reuses this
        // dialog and its captured persistent value.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
