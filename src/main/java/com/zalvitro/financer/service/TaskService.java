/*
 * Uploads locally stored attachment records to the finance API one at a time and records each
 * outcome in Realm. Static starters send an intent carrying a task_type. onStartCommand may first
 * reset stored statuses, then starts uploadNext only when the static busy flag is clear.
 * uploadNext takes the first record with id at least 1000 and status 0, sends it, marks it 200 or
 * 404, and then calls itself again until no such record remains, which clears busy. Static helpers
 * also update a single record's status, and delete records locally before sending their object ids
 * to the server.
 */
package com.zalvitro.financer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalvitro.financer.R;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.ResponseInfo;
import com.zalvitro.financer.realm.model.Attachment;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.realm.Realm;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 逐个上传待上传的附件
 */
public class TaskService extends Service {

    /**
     * Created lazily on the first start command that carries extras; it forwards messages to
     * onTaskMessage through a weak reference.
     */
    private TaskHandler handler;

    /**
     * Static, so it is shared by every start command. It is set before an upload chain begins and
     * cleared only when uploadNext finds no record with status 0, so a start command that arrives
     * while a chain runs does not begin a second, parallel chain.
     */
    private static boolean busy = false;

    /**
     * Values stored under the task_type extra and matched in onStartCommand's switch.
     */
    public static final int TASK_RESET = 99;
    public static final int TASK_UPLOAD = 100;
    public static final int TASK_RETRY = 101;

    /**
     * Each starter wraps its task code in a Bundle under task_type, and the service receives it in
     * onStartCommand; this variant deletes and requeues records before uploading.
     */
    public static void startResetTask(Context context){
        Intent intent = new Intent(context, TaskService.class);
        Bundle bundle = new Bundle();
        bundle.putInt("task_type", TASK_RESET);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    /**
     * Puts records with status 101 or 404 back to 0 and then uploads them.
     */
    public static void startRetryTask(Context context){
        Intent intent = new Intent(context, TaskService.class);
        Bundle bundle = new Bundle();
        bundle.putInt("task_type", TASK_RETRY);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    /**
     * Uploads only what already has status 0, changing no record first.
     */
    public static void startUploadTask(Context context){
        Intent intent = new Intent(context, TaskService.class);
        Bundle bundle = new Bundle();
        bundle.putInt("task_type", TASK_UPLOAD);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    /**
     * The query picks the first match with id of at least 1000 and status 0, so each record must
     * leave status 0 (becoming 200 or 404) before the next call, or the same record would be
     * picked again. The chain continues from the Retrofit callback for network uploads and
     * directly otherwise, and an empty result ends it.
     */
    private void uploadNext(){
        Realm realm = Realm.getDefaultInstance();
        Attachment attachment = realm.where(Attachment.class).greaterThanOrEqualTo("id", 1000).equalTo("status", Integer.valueOf(0)).findFirst();
        if(attachment != null) {
            // Values are copied into locals before realm.close(), because a managed Realm object
            // cannot be read after its Realm is closed, and the callbacks run later.
            final long id = attachment.getId();
            final File file = new File(attachment.getFilePath());
            final long financeId = attachment.getFinanceId();
            final int supplierId = attachment.getSupplierId();
            final int upType = attachment.getObjectType();
            int materialType = attachment.getMaterialType();
            // 未指定材料类型时按1上传
            if(materialType == 0){
                materialType = 1;
            }
            // For example, a stored material type of 0 is sent as 1, while 3 is sent unchanged.
            final int finType = materialType;
            final String remark = attachment.getTitle();
            realm.close();
            if(file.exists()){
                // The endpoint depends on which owner id is set: financeId 5 with supplierId 0
                // goes to the finance material upload, and supplierId 7 with financeId 0 goes to
                // the supplier upload.
                if(financeId != 0 && supplierId == 0){
                    FinanceApi.uploadFinanceMaterial(TaskService.this,
                            financeId, upType, finType, remark, file, new Callback<ResponseInfo>() {
                                @Override
                                public void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {
                                    ResponseInfo responseInfo = response.body();
                                    if (responseInfo != null) {
                                        LogUtil.logKeyValue("uploadFile onResponse", responseInfo.toString());
                                        // Only error code 0 marks the record 200 and stores the
                                        // returned object id; any other code, a null body, or a
                                        // transport failure marks it 404.
                                        if(responseInfo.getErrorCode() == 0){
                                            // 0是成功
                                            // 成功就更新上传文件数据
                                            updateStatusWithObjectId(id, 200, responseInfo.getObjectId());
                                        }else{
                                            updateStatus(id, 404);
                                        }
                                    } else {
                                        updateStatus(id, 404);
                                    }
                                    // Runs after the status write, so the next query no longer
                                    // sees this record.
                                    uploadNext();
                                }

                                @Override
                                public void onFailure(Call<ResponseInfo> call, Throwable t) {
                                    // A transport failure is recorded the same way as a rejected
                                    // upload, and the chain still moves on.
                                    updateStatus(id, 404);
                                    uploadNext();
                                }
                            });
                }else if(supplierId != 0 && financeId == 0){
                    // Same outcome handling as the finance upload, but no material type is sent.
                    FinanceApi.uploadSupplierFile(TaskService.this,
                            supplierId, upType, remark, file, new Callback<ResponseInfo>() {
                                @Override
                                public void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {
                                    ResponseInfo responseInfo = response.body();
                                    if (responseInfo != null) {
                                        LogUtil.logKeyValue("uploadSupplierFile onResponse", responseInfo.toString());
                                        if(responseInfo.getErrorCode() == 0){
                                            // 0是成功
                                            // 成功就更新上传文件数据
                                            updateStatusWithObjectId(id, 200, responseInfo.getObjectId());
                                        }else{
                                            updateStatus(id, 404);
                                        }
                                    } else {
                                        updateStatus(id, 404);
                                    }
                                    uploadNext();
                                }

                                @Override
                                public void onFailure(Call<ResponseInfo> call, Throwable t) {
                                    updateStatus(id, 404);
                                    uploadNext();
                                }
                            });
                }else{
                    // Neither or both ids set: no endpoint fits, record as error
                    updateStatus(id, 404);
                    uploadNext();
                }
            }else{
                // 文件不存在, 更新状态为错误
                updateStatus(id, 404);
                uploadNext();
            }
        }else{
            // Closing here pairs with the getDefaultInstance above, and clearing busy lets a later
            // start command begin a new chain.
            realm.close();
            busy = false;
        }
    }

    /**
     * Writes a status and leaves the stored object id unchanged.
     */
    public static void updateStatus(long id, int status){
        updateStatusWithObjectId(id, status, null);
    }

    /**
     * Looks the record up by id and does nothing if it is gone, for example if a delete helper
     * removed it while its upload was in flight. A null or empty objectId keeps the existing one,
     * so a later failure does not erase an object id stored earlier.
     */
    public static void updateStatusWithObjectId(long id, int status, String objectId){
        Realm realm = Realm.getDefaultInstance();
        Attachment attachment = realm.where(Attachment.class).equalTo("id", Long.valueOf(id)).findFirst();
        if(attachment != null) {
            realm.beginTransaction();
            attachment.setStatus(status);
            if(!TextUtils.isEmpty(objectId)){
                attachment.setObjectId(objectId);
            }
            realm.copyToRealmOrUpdate(attachment);
            realm.commitTransaction();
        }
        realm.close();
    }

    /**
     * Works in one transaction. It deletes every record with id below 1000 and every record with
     * id at least 1000 already at status 200. It then returns records at 101 or 404 to 0, so the
     * next chain uploads them again. Records already at 0 stay queued.
     */
    private void resetPendingAttachments(){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(Attachment.class).lessThan("id", 1000).findAll().deleteAllFromRealm();
        realm.where(Attachment.class).greaterThanOrEqualTo("id", 1000).equalTo("status", Integer.valueOf(200)).findAll().deleteAllFromRealm();
        // The group limits the or to the two status values, so the id bound still applies to both.
        for(Attachment attachment : realm.where(Attachment.class)
                .greaterThanOrEqualTo("id", 1000).beginGroup().equalTo("status", Integer.valueOf(101)).or()
                .equalTo("status", Integer.valueOf(404)).endGroup().findAll()){
            attachment.setStatus(0);
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Same requeue step as the reset but with no deletes, so records at 200 and records with ids
     * below 1000 are kept.
     */
    private void resetFailedAttachments(){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for(Attachment attachment : realm.where(Attachment.class)
                .greaterThanOrEqualTo("id", 1000).beginGroup().equalTo("status", Integer.valueOf(101)).or()
                .equalTo("status", Integer.valueOf(404)).endGroup().findAll()){
            attachment.setStatus(0);
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Deletes the given records locally in one transaction and collects each distinct non-empty
     * object id, then sends those ids to FinanceApi.deleteByIds. Ids with no stored record are
     * skipped, and records without an object id are only removed locally. Sorting reorders the
     * caller's list in place.
     */
    public static void deleteSupplierAttachments(final Context context, List<Long> ids) {
        if(ids != null && ids.size() != 0) {
            Collections.sort(ids, new Comparator<Long>() {
                public int compare(Long s, Long t1) {
                    return s.compareTo(t1);
                }
            });
            List<String> objectIds = new ArrayList<>();
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            for (Long id : ids) {
                Attachment attachment = realm.where(Attachment.class).equalTo("id", id).findFirst();
                if(attachment == null){
                    continue;
                }
                // The contains check adds a shared object id only once; for example, ids 1001 and
                // 1002 holding the same object id produce one entry.
                if(!TextUtils.isEmpty(attachment.getObjectId()) && !objectIds.contains(attachment.getObjectId())){
                    objectIds.add(attachment.getObjectId());
                }
                attachment.deleteFromRealm();
            }
            realm.commitTransaction();
            realm.close();
            // The request is sent only after the commit, so the local delete stands even if the
            // request fails; the callbacks only log or show a toast.
            if(objectIds.size() > 0) {
                FinanceApi.deleteByIds(context, objectIds, new Callback<ResponseInfo>() {
                    @Override
                    public void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {
                        ResponseInfo responseInfo = response.body();
                        if (responseInfo != null) {
                            LogUtil.logKeyValue("deleteSupplierUpload onResponse", responseInfo.toString());
                            if(AppUtils.handleApiError(context, "deleteSupplierUpload",
                                    responseInfo.getErrorCode(),
                                    responseInfo.getErrorMsg(),
                                    responseInfo.getRequestId())){
                            }
                        } else {
                            // A response without a parsed body shows the request error text, while
                            // a transport failure shows the network error text.
                            Toast.makeText(context, context.getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseInfo> call, Throwable t) {
                        Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Same local delete and object id collection as deleteSupplierAttachments, but the collected
     * ids are passed together with financeType to FinanceApi.submitProducts.
     */
    public static void deleteFinanceAttachments(final Context context, final int financeType, List<Long> ids) {
        if(ids != null && ids.size() != 0) {
            Collections.sort(ids, new Comparator<Long>() {
                public int compare(Long s, Long t1) {
                    return s.compareTo(t1);
                }
            });
            List<String> objectIds = new ArrayList<>();
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            for (Long id : ids) {
                Attachment attachment = realm.where(Attachment.class).equalTo("id", id).findFirst();
                if(attachment == null){
                    continue;
                }
                if(!TextUtils.isEmpty(attachment.getObjectId()) && !objectIds.contains(attachment.getObjectId())){
                    objectIds.add(attachment.getObjectId());
                }
                attachment.deleteFromRealm();
            }
            realm.commitTransaction();
            realm.close();
            if(objectIds.size() > 0) {
                FinanceApi.submitProducts(context, financeType, objectIds, new Callback<ResponseInfo>() {
                    @Override
                    public void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {
                        ResponseInfo responseInfo = response.body();
                        if (responseInfo != null) {
                            LogUtil.logKeyValue("deleteUpload onResponse", responseInfo.toString());
                            if(AppUtils.handleApiError(context, "deleteUpload",
                                    responseInfo.getErrorCode(),
                                    responseInfo.getErrorMsg(),
                                    responseInfo.getRequestId())){
                            }
                        } else {
                            Toast.makeText(context, context.getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseInfo> call, Throwable t) {
                        Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    public void onTaskMessage(Message msg){
        switch (msg.what){

        }
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the service reachable; a
     * message that arrives after the service is collected is dropped.
     */
    private static class TaskHandler extends Handler {

        private WeakReference<TaskService> serviceRef;

        public TaskHandler(TaskService service) {
            serviceRef = new WeakReference<TaskService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            if(serviceRef.get() != null){
                serviceRef.get().onTaskMessage(msg);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                if(handler == null){
                    handler = new TaskHandler(this);
                }
                // A missing task_type reads as 0, which matches no case, so nothing runs.
                switch (bundle.getInt("task_type")){
                    case TASK_RESET:
                        // The reset runs even while a chain is busy; the running chain then picks
                        // up the requeued records through its next query.
                        resetPendingAttachments();
                        if(!busy) {
                            busy = true;
                            uploadNext();
                        }
                        break;
                    case TASK_UPLOAD:
                        if(!busy) {
                            busy = true;
                            uploadNext();
                        }
                        break;
                    case TASK_RETRY:
                        resetFailedAttachments();
                        if(!busy) {
                            busy = true;
                            uploadNext();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
