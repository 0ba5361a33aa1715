/*
 * Handles broadcasts from the push library and branches on the integer "action" extra. For a
 * payload message it sends a receipt through PushManager, parses the payload JSON into a PushInfo
 * and, depending on its type, posts a notification that opens either the home screen or the update
 * screen. For a client id it stores the id in AppPreferences, and for a tag result it turns the
 * returned code into a readable message and logs it. Every notification goes through
 * showNotification, whose PendingIntent comes from one of the three intent builder methods.
 */
package com.zalvitro.financer.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.zalvitro.financer.R;
import com.zalvitro.financer.act.HomeActivity;
import com.zalvitro.financer.act.UpdateActivity;
import com.zalvitro.financer.api.model.PushInfo;
import com.zalvitro.financer.api.model.UpdateInfo;
import com.zalvitro.financer.util.AppPreferences;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.NotificationUtils;

public class GetuiPushMessageReceiver extends BroadcastReceiver {

    /**
     * Builds the tap target for an upgrade notification: UpdateActivity with an int "type" of 300
     * in its extras, request code 0 and the caller's flag, which here is always
     * FLAG_UPDATE_CURRENT.
     */
    private PendingIntent createUpdateIntent(Context context, int flag) {
        Intent intent = new Intent(context, UpdateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type",300);
        intent.putExtras(bundle);
        return PendingIntent.getActivity(context, 0, intent, flag);
    }

    /**
     * Posts one notification whose title and text come from pushInfo and whose tap runs the given
     * intent. It returns without posting when AppUtils reports no login session, so callers need
     * not check that themselves.
     */
    private void showNotification(Context context, PushInfo pushInfo, PendingIntent intent) {
        if (!AppUtils.hasLoginSession(context))
            return;

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Auto-cancel removes the notification once it is tapped, DEFAULT_ALL requests the default
        // sound, vibration and lights, and the description doubles as the status-bar ticker.
        builder.setContentTitle(pushInfo.getTitle()).setContentText(pushInfo.getDescription())
                .setContentIntent(intent).setTicker(pushInfo.getDescription())
                .setWhen(System.currentTimeMillis()).setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL).setSmallIcon(R.drawable.icon_small);

        // Notification.PRIORITY_MAX was introduced in API 16 (Jelly Bean), so the priority is set
        // only on that level and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(Notification.PRIORITY_MAX);
        }

        Notification n = builder.build();
        // The built notification is passed with the value 1 to
        // NotificationUtils.applyNotificationSettings before it is posted, so whatever that call
        // changes is already in place when notify runs.
        NotificationUtils.applyNotificationSettings(n, context, 1);
        // Every call uses notification id 0, so each new push replaces the notification already
        // shown instead of stacking.
        manager.notify(0, n);
    }

    /**
     * Opens HomeActivity with "type" 300. This method and messagePendingIntent share the same
     * component and request code 0, and extras do not count toward PendingIntent identity. With
     * FLAG_UPDATE_CURRENT, whichever of the two is built last therefore sets the extras for both.
     */
    private PendingIntent homePendingIntent(Context context, int flag) {
        Intent intent = new Intent(context, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type",300);
        intent.putExtras(bundle);
        return PendingIntent.getActivity(context, 0, intent, flag);
    }

    /**
     * Same as homePendingIntent but with "type" 200; it is used for push types other than 1 and 2.
     */
    private PendingIntent messagePendingIntent(Context context, int flag) {
        Intent intent = new Intent(context, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type",200);
        intent.putExtras(bundle);
        return PendingIntent.getActivity(context, 0, intent, flag);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("GetuiPush", "onReceive() action=" + bundle.getInt("action"));

        // Only the action codes listed below are handled; any other value falls through to the
        // empty default.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");
                // taskid and messageid are sent back with the receipt call below. That call runs
                // before the payload is checked, so a message with an empty or unparseable payload
                // is still acknowledged; its boolean result is only logged.
                String taskId = bundle.getString("taskid");
                String messageId = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
                Log.d("GetuiPush", "第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {
                    // Decodes the bytes with the platform default charset.
                    String data = new String(payload);
                    if(!TextUtils.isEmpty(data)) {
                        Log.d("GetuiPush", "receiver payload : " + data);

                        PushInfo pushInfo = null;
                        // A JSON error leaves pushInfo null and is only printed, so the message is
                        // dropped with no notification.
                        try {
                            // 解析推送消息
                            pushInfo = new Gson().fromJson(data, PushInfo.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A notification needs both a title and a description; a push missing
                        // either one is ignored whatever its type.
                        if (pushInfo != null && !TextUtils.isEmpty(pushInfo.getTitle()) &&
                                !TextUtils.isEmpty(pushInfo.getDescription())) {
                            switch (pushInfo.getType()) {
                                case 1:
                                    PendingIntent pi = homePendingIntent(context,
                                            PendingIntent.FLAG_UPDATE_CURRENT);
                                    showNotification(context, pushInfo, pi);
                                    // The refresh broadcast is sent even when showNotification
                                    // returned early for lack of a login session.
                                    context.sendBroadcast(new Intent("android.intent.action.MESSAGE_MANAGER_REFRESH"));
                                    break;
                                case 2:
                                    try {
                                        // For an upgrade push, the data field holds a second JSON
                                        // document, parsed here into UpdateInfo. Any exception
                                        // while parsing or reading it lands in the catch below,
                                        // and then no notification is shown.
                                        Log.e("GetuiPush", "TYPE_UPGRADE date = " + pushInfo.getData());
                                        UpdateInfo info = new Gson().fromJson(pushInfo.getData(), UpdateInfo.class);
                                        Log.e("GetuiPush", "getUrl = " + info.getUrl() );
                                        Log.e("GetuiPush", "getVersionName = " + info.getVersionName() );
                                        Log.e("GetuiPush", "getVersionCode = " + info.getVersionCode() );
                                        Log.e("GetuiPush", "getDetail = " + info.getDetail() );
                                        // The update is accepted only with a non-zero version code
                                        // and a non-empty version name and URL; for example,
                                        // versionCode 0 with a valid URL is skipped.
                                        if (info.getVersionCode() != 0 &&
                                                !TextUtils.isEmpty(info.getVersionName()) &&
                                                !TextUtils.isEmpty(info.getUrl())) {
                                            // The update info string is saved to AppPreferences
                                            // before the notification is posted. It is saved even
                                            // if showNotification then returns early without a
                                            // session.
                                            AppPreferences.getInstance().setUpdateInfo(info.toString());
                                            PendingIntent pendingIntent = createUpdateIntent(context,
                                                    PendingIntent.FLAG_UPDATE_CURRENT);
                                            showNotification(context, pushInfo, pendingIntent);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    break;
                                // Any type other than 1 or 2 opens HomeActivity with type 200.
                                default:
                                    PendingIntent pendingIntent = messagePendingIntent(context,
                                            PendingIntent.FLAG_UPDATE_CURRENT);
                                    showNotification(context, pushInfo, pendingIntent);
                                    break;
                            }
                        }
                    }
                }
                break;
            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                Log.d("GetuiPush", "clientid : " + cid);
                // The client id is stored as the push channel id exactly as received, with no null
                // check.
                AppPreferences.getInstance().setPushChannelId(cid);
                break;
            case 10007:
                // The online state is only logged and changes nothing else.
                boolean online = bundle.getBoolean("onlineState");
                Log.d("GetuiPush", "online = " + online);
                break;
            case 10009:
                String sn = bundle.getString("sn");
                String code = bundle.getString("code");
                // Starts as the unknown-error text, so codes not listed below, such as 20007, keep
                // this message.
                String desc = "设置标签失败, 未知异常";
                // The code arrives as a string and is parsed with Integer.valueOf before it is
                // matched.
                switch (Integer.valueOf(code)) {
                    case 0:
                        desc = "设置标签成功";
                        break;
                    case 20001:
                        desc = "设置标签失败, tag数量过大, 最大不能超过200个";
                        break;
                    case 20002:
                        desc = "设置标签失败, 频率过快, 两次间隔应大于1s";
                        break;
                    case 20003:
                        desc = "设置标签失败, 标签重复";
                        break;
                    case 20004:
                        desc = "设置标签失败, 服务未初始化成功";
                        break;
                    case 20005:
                        desc = "设置标签失败, 未知异常";
                        break;
                    case 20006:
                        desc = "设置标签失败, tag 为空";
                        break;
                    case 20008:
                        desc = "还未登陆成功";
                        break;
                    case 20009:
                        desc = "该应用已经在黑名单中,请联系售后支持!";
                        break;
                    case 20010:
                        desc = "已存 tag 超过限制";
                        break;
                    default:
                        break;
                }
                // Both the raw code and the resolved text are only logged; nothing else acts on
                // the tag result.
                Log.d("GetuiPush", "settag result sn = " + sn + ", code = " + code);
                Log.d("GetuiPush", "settag result sn = " + desc);
                break;
            default:
                break;
        }
    }
}
