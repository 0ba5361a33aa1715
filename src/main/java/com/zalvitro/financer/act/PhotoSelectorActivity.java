/*
 * Gets photos from the camera or from a gallery picker. It either stores them as Realm Attachment
 * rows or returns them to the caller as RecordPhoto strings. onCreate prepares a timestamped jpg
 * path on external storage, reads the extras into fields and, if any id or type is set, passes the
 * "arg_photo_select" value to chooseSource. Camera shots return through onActivityResult, and
 * picker results return through the a(...) callbacks. selectType 0 saves attachments and returns
 * code 2234, while 1 returns a "list" extra with code 1234.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import cn.finalteam.galleryfinal.b.b_2;
import cn.finalteam.galleryfinal.c_2;

import com.zalvitro.financer.R;
import com.zalvitro.financer.api.model.RecordPhoto;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.realm.model.Attachment;
import com.zalvitro.financer.util.AppConstants;
import com.zalvitro.financer.util.FileUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoSelectorActivity extends BaseActivity implements c_2.a_2 {

    /**
     * Where the camera writes its shot: PHOTO_DIR on external storage with a millisecond timestamp
     * name, or null when storage is not mounted.
     */
    private String photoPath;
    /**
     * cameraRequestCode tags the camera launch; galleryRequestCode is only compared in
     * onActivityResult.
     */
    private int cameraRequestCode = 100, galleryRequestCode = 200;
    private int selectSize = 20;
    // 返回类型
    private int selectType = 0;
    /**
     * A positive financeId takes precedence when saving; otherwise a positive supplierId is used;
     * otherwise no attachment is written.
     */
    private long financeId = -1;
    // 供应商ID
    private int supplierId = -1;
    // 对象类型
    private int objectType = -1;
    // 物料类型
    private int materialType = -1;
    // 对象名称
    private String objectName = "";

    /**
     * 将文件保存为财务材料
     *
     * @return 附件的唯一Id
     */
    private long saveFinanceAttachment(long financeId, String localFilePath) {
        // 从数据库中获取最大附件ID
        long attachmentId = 0;
        // New ids start at 1000 and otherwise follow the highest stored id. With a maximum of 998
        // the candidate 999 is below 1000, so 1000 is used; with a maximum of 1500 the id becomes
        // 1501.
        long newId = 1000;  // 起始数字
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Attachment> realmResults = realm.where(Attachment.class).findAll();
        if (realmResults.size() > 0) {
            Number maxId = realmResults.max("id");
            attachmentId = maxId.longValue() + 1;
        }
        if (attachmentId > newId) {
            newId = attachmentId;
        }
        // 获取索引号
        RealmResults<Attachment> result = realm.where(Attachment.class).equalTo("financeId", financeId)
                .equalTo("objectType", objectType).findAll();
        List<Integer> indexList = new ArrayList<>();
        int index = 1;  // 起始索引
        // Titles are read as name_index.ext. "Invoice_3.jpg" splits on "_" to the last part
        // "3.jpg", which loses ".jpg" and gives 3. A title without "_" is skipped, and a
        // non-numeric last part throws and is logged, so neither affects the index.
        for (Attachment item : result) {
            String[] arr = item.getTitle().split("_");
            if (arr.length > 1) {
                String i = arr[arr.length - 1];
                try {
                    // 去除文件扩展名
                    if (i.contains(".")) {
                        i = i.substring(0, i.lastIndexOf("."));
                    }
                    indexList.add(Integer.valueOf(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (indexList.size() > 0) {
            Collections.sort(indexList);
            // After sorting, the last entry is the largest, so indexes 1, 3 and 2 give a next
            // index of 4; gaps are not refilled.
            index = indexList.get((indexList.size() - 1)) + 1;
        }
        // 保存到数据库
        File file = new File(localFilePath);
        // The row is written in a single transaction. The Realm is closed before returning, so
        // only the plain id leaves this method.
        realm.beginTransaction();
        Attachment attachment = new Attachment();
        attachment.setId(newId);
        attachment.setFilePath(localFilePath);
        attachment.setStatus(0);
        attachment.setFileName(file.getName());
        attachment.setFileSize(file.length());
        attachment.setUploadSize(0);
        attachment.setObjectType(objectType);
        attachment.setObjectName(objectName);
        // The object name plus the index, with the source file's extension appended. For example,
        // "IMG_0042.JPG" with "Invoice" and index 4 gives "Invoice_4.jpg".
        attachment.setTitle(ensureFileExtension(file.getName(), objectName + "_" + index));
        attachment.setFinanceId(financeId);
        attachment.setMimeType(FileUtil.getMimeType(file));
        attachment.setMaterialType(materialType);
        attachment.setLocal(true);
        realm.copyToRealmOrUpdate(attachment);
        realm.commitTransaction();
        realm.close();
        return newId;
    }

    /**
     * 读取传入参数
     */
    private String readArguments(Intent intent) {
        String select = "";
        if (intent != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                selectType = bundle.getInt("arg_select_type", 0);
                financeId = bundle.getLong("arg_finance_id", -1);
                materialType = bundle.getInt("arg_material_type", -1);
                supplierId = bundle.getInt("arg_supplier_id", -1);
                objectType = bundle.getInt("arg_object_type", -1);
                objectName = bundle.getString("arg_object_name", "");
                // Null when absent; chooseSource then matches neither option and launches nothing.
                select = bundle.getString("arg_photo_select");
                selectSize = bundle.getInt("SELECT_SIZE", 20);
            }
        }
        return select;
    }

    /**
     * 确保文件名包含后缀
     */
    private String ensureFileExtension(String originName, String newName) {
        // Splits on a literal dot, so "a.b.PNG" yields "png". A name without a dot gives one
        // element, and newName is returned unchanged.
        String[] arr = originName.split("\\.");
        if (arr.length > 1) {
            String extension = arr[arr.length - 1];
            if (!TextUtils.isEmpty(extension)) {
                extension = extension.toLowerCase();
                if (!newName.endsWith(extension)) {
                    newName += "." + extension;
                }
            }
        }
        return newName;
    }

    /**
     * 启动拍照
     */
    private void launchCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app write the full-size image to photoPath instead of
        // returning a thumbnail.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(photoPath)));
        startActivityForResult(cameraIntent, cameraRequestCode);
    }

    /**
     * 将文件保存为供应商附件
     */
    private long saveSupplierAttachment(int supplierId, String localFilePath) {
        // 从数据库中获取最大附件ID
        long attachmentId = 0;
        // Uses the same id and index rules as saveFinanceAttachment, except that the index counts
        // attachments of this supplier and object type, and materialType is not set.
        long newId = 1000;  // 起始数字
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Attachment> realmResults = realm.where(Attachment.class).findAll();
        if (realmResults.size() > 0) {
            Number maxId = realmResults.max("id");
            attachmentId = maxId.longValue() + 1;
        }
        if (attachmentId > newId) {
            newId = attachmentId;
        }
        // 获取索引号
        RealmResults<Attachment> result = realm.where(Attachment.class).equalTo("supplierId", supplierId)
                .equalTo("objectType", objectType).findAll();
        List<Integer> indexList = new ArrayList<>();
        int index = 1;  // 起始索引
        for (Attachment item : result) {
            String[] arr = item.getTitle().split("_");
            if (arr.length > 1) {
                String i = arr[arr.length - 1];
                try {
                    // 去除文件扩展名
                    if (i.contains(".")) {
                        i = i.substring(0, i.lastIndexOf("."));
                    }
                    indexList.add(Integer.valueOf(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (indexList.size() > 0) {
            Collections.sort(indexList);
            index = indexList.get((indexList.size() - 1)) + 1;
        }
        // 保存到数据库
        File file = new File(localFilePath);
        realm.beginTransaction();
        Attachment attachment = new Attachment();
        attachment.setId(newId);
        attachment.setFilePath(localFilePath);
        attachment.setStatus(0);
        attachment.setFileName(file.getName());
        attachment.setFileSize(file.length());
        attachment.setUploadSize(0);
        attachment.setObjectType(objectType);
        attachment.setObjectName(objectName);
        attachment.setTitle(ensureFileExtension(file.getName(), objectName + "_" + index));
        attachment.setSupplierId(supplierId);
        attachment.setMimeType(FileUtil.getMimeType(file));
        attachment.setLocal(true);
        realm.copyToRealmOrUpdate(attachment);
        realm.commitTransaction();
        realm.close();
        return newId;
    }

    /**
     * 选择图片源：拍照或者相册
     */
    private void chooseSource(String select) {
        // The string literal is on the left, so a null select simply fails both comparisons.
        if ("selection_camera".equals(select)) {
            // photoPath is null when storage was not mounted in onCreate, leaving the camera with
            // no output file.
            if (!TextUtils.isEmpty(photoPath)) {
                // 启动拍照
                launchCamera();
            } else {
                // 异常
                Toast.makeText(this, getString(R.string.sdcard_error), Toast.LENGTH_SHORT).show();
            }
        } else if ("selection_gallery".equals(select)) {
            // 启动选择图片组件
            c_2.a(1001, selectSize, this);
        }
    }

    /**
     * 构造临时的记录图片数据
     */
    private String buildPhotoRecord(String localFilePath) {
        // Builds an in-memory record instead of a database row. Its id is the current time in
        // milliseconds, and its title is the object name plus the file's extension, with no index.
        File file = new File(localFilePath);
        RecordPhoto photo = new RecordPhoto();
        photo.setId(System.currentTimeMillis());
        photo.setFilePath(localFilePath);
        photo.setStatus(0);
        photo.setFileName(file.getName());
        photo.setFileSize(file.length());
        photo.setUploadSize(0);
        photo.setObjectType(objectType);
        photo.setObjectName(objectName);
        photo.setTitle(ensureFileExtension(file.getName(), objectName));
        photo.setFollowId(-1);
        photo.setMimeType(FileUtil.getMimeType(file));
        photo.setLocal(true);
        return photo.toString();
    }

    @Override
    public void a(int requestCode) {
        // Closes without setting a result, so the caller gets Android's default canceled result.
        finish();
    }

    @Override
    public void a(int requestCode, String errorMsg) {
        // 选择图片错误
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        // errorMsg is shown exactly as given before closing.
        finish();
    }

    @Override
    public void a(int requestCode, List<b_2> resultList) {
        // 选择图片成功
        if (resultList != null && resultList.size() > 0) {
            // 将文件保存为附件
            if (selectType == 0) {
                // 根据传入参数判断附件类型
                for (b_2 item : resultList) {
                    // Each item's a() value is used as the local file path. If neither id is
                    // positive, the item is not saved, yet 2234 is still returned.
                    if (financeId > 0) {
                        saveFinanceAttachment(financeId, item.a());
                    } else if (supplierId > 0) {
                        saveSupplierAttachment(supplierId, item.a());
                    }
                }
                // 设置返回结果
                setResult(2234);
            } else if (selectType == 1) {
                // 构造图片数据
                ArrayList<String> list = new ArrayList<>();
                for (b_2 item : resultList) {
                    list.add(buildPhotoRecord(item.a()));
                }
                // 将图片数据作为回传参数
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("list", list);
                intent.putExtras(bundle);
                // 设置返回结果
                setResult(1234, intent);
            }
        } else {
            Toast.makeText(this, R.string.photo_select_error, Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 拍照返回
        if (requestCode == cameraRequestCode) {
            // A canceled or failed capture sets no result and falls through to finish().
            if (resultCode == RESULT_OK) {
                // 将照片加入系统相册
                File file = new File(photoPath);
                // The scan broadcast runs only if the camera wrote the file; it adds the new photo
                // to the media store.
                if (file.exists()) {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + file.getAbsolutePath())));
                }
                // 将文件保存为附件
                if (selectType == 0) {
                    if (financeId > 0) {
                        saveFinanceAttachment(financeId, photoPath);
                    } else if (supplierId > 0) {
                        saveSupplierAttachment(supplierId, photoPath);
                    }
                    // 设置返回结果
                    setResult(2234);
                } else if (selectType == 1) {
                    // 构造图片数据
                    ArrayList<String> list = new ArrayList<>();
                    list.add(buildPhotoRecord(photoPath));
                    // 将图片数据作为回传参数
                    Intent intent = getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("list", list);
                    intent.putExtras(bundle);
                    // 设置返回结果
                    setResult(1234, intent);
                }
            }
        } else if (requestCode == galleryRequestCode) {
            // 从相册中选择照片
            if (resultCode == RESULT_OK) {
                // This branch ignores selectType and always saves an attachment when a uri
                // arrives.
                Uri uri = data.getData();
                if (uri == null) {
                    Toast.makeText(this, R.string.photo_select_error, Toast.LENGTH_SHORT).show();
                } else {
                    String localFilePath = FileUtil.getFilePath(this, uri);
                    // 将文件保存为附件
                    if (financeId > 0) {
                        saveFinanceAttachment(financeId, localFilePath);
                    } else if (supplierId > 0) {
                        saveSupplierAttachment(supplierId, localFilePath);
                    }
                    // 设置返回结果
                    setResult(2234);
                }
            }
        }
        // Reached for every request code and result code, so this screen closes after any returned
        // result.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 判断SDCard是否可用
        photoPath = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                Environment.getExternalStorageDirectory() + File.separator + AppConstants.PHOTO_DIR +
                        File.separator + System.currentTimeMillis() + ".jpg" : null;
        if (photoPath != null) {
            // 确保目标文件夹存在
            File file = new File(photoPath);
            // The camera writes straight into photoPath, so its folder must exist first; mkdirs
            // also creates any missing parent folders.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
        }
        // 读取传入参数，判断图片源
        String select = readArguments(getIntent());
        // 检查参数是否正确
        if (financeId >= 0 || objectType >= 0 || supplierId >= 0) {
            // 选择图片源
            chooseSource(select);
        }
    }

}
