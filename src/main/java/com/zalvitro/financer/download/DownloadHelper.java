/*
 * Wraps the system DownloadManager so that two methods enqueue downloads to fixed external-storage
 * locations and one reads a download's state back by id. Every request hides its notification and
 * sets an explicit file destination, so completion shows up only through the system broadcast
 * followed by a status query. downloadApk returns the enqueue id for the caller to keep.
 * downloadImage discards it, so the .jpg suffix of the saved file is what identifies it later.
 */
package com.zalvitro.financer.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.zalvitro.financer.api.model.MyBundle;
import com.zalvitro.financer.util.AppConstants;

import java.io.File;

public class DownloadHelper {
    /**
     * 查询下载任务的状态
     *
     * @return 包含任务状态(id)和本地文件路径(name)的MyBundle，查询不到时返回null
     */
    public static MyBundle queryDownload(Context context, long... id) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Query query = new DownloadManager.Query();

        query.setFilterById(id);
        Cursor cursor = dm.query(query);
        // When no row matches the id, for example the -1 default the receiver uses, the cursor is
        // still closed and null is returned.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        // Only the first row is read, so passing several ids still yields a single result.
        long downloadId = cursor.getLong(cursor
                .getColumnIndex(DownloadManager.COLUMN_ID));
        // 8代表任务下载成功，16代表任务下载失败
        int status = cursor.getInt(cursor
                .getColumnIndex(DownloadManager.COLUMN_STATUS));
        String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
        // A download with no written file has no local URI, so path becomes null, which callers
        // skip as nothing to handle.
        String path = localUri == null ? null : Uri.parse(localUri).getPath();

        long downloadedBytes = cursor
                .getLong(cursor
                        .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)); // 下载的字节数

        long totalBytes = cursor
                .getLong(cursor
                        .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)); // 总字节数

        cursor.close();

        // The result packs the status code into the bundle's id and the local file path into its
        // name.
        MyBundle myBundle = new MyBundle();
        myBundle.setId(status);
        myBundle.setName(path);
        return myBundle;
    }

    public static void downloadImage(Context context, String url) {
        // 使用系统优化后的下载
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 不在通知栏显示下载通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setTitle("通知标题XXX");
        request.setDescription("对于该请求文件的描述");
        //设置保存文件地址
        Uri destinationUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                +File.separator+(AppConstants.imageDir), System.currentTimeMillis()+".jpg"));
        request.setDestinationUri(destinationUri);

        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        //把请求添加至下载队列中，在_id字段中可查看到
        dm.enqueue(request);
    }

    public static long downloadApk(Context context, String url) {
        // 使用系统优化后的下载
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 不在通知栏显示下载通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setTitle("示例应用");
        request.setDescription("示例应用");
        //设置保存文件地址
        Uri destinationUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                +File.separator+("example_app.apk")));
        request.setDestinationUri(destinationUri);

        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // UpdateManager stores this id to mark an update download as in progress.
        return dm.enqueue(request);
    }
}
