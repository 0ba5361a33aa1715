/*
 * Shows a visit record's photos in two alternating columns plus an add button, and handles
 * viewing, selecting and adding photos. Photo cells show the upload state and image. A tap opens
 * GalleryActivity with every photo as a string, or toggles the photo id in selectedIds while
 * selectMode is on, and a long press turns selection on through the listener. The add cell hides
 * the keyboard and opens a camera/gallery dialog that starts PhotoSelectorActivity for request
 * code 1234. setSelectMode and toggleSelect both redraw every row, so column, check mark and
 * status are bound again together.
 */
package com.zalvitro.financer.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zalvitro.financer.R;
import com.zalvitro.financer.act.AddRecordVisitActivity;
import com.zalvitro.financer.act.GalleryActivity;
import com.zalvitro.financer.act.PhotoSelectorActivity;
import com.zalvitro.financer.api.model.RecordPhoto;
import com.zalvitro.financer.realm.model.SupplierItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录照片列表适配器
 */
public class RecordPhotoAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<RecordPhotoItem>{

    /**
     * Typed as AddRecordVisitActivity because the add button calls its hideKeyboard; it also
     * launches the selector and gallery.
     */
    private AddRecordVisitActivity activity;
    private SupplierItem supplier;
    private int objectType;

    /**
     * Must be non-null, because the long-press handler calls it without a check.
     */
    private OnSelectModeListener listener;
    private boolean selectMode = false;
    /**
     * Holds photo ids, not positions; setSelectMode clears it.
     */
    private List<Long> selectedIds = new ArrayList<>();

    public RecordPhotoAdapter(AddRecordVisitActivity activity, SupplierItem supplier, int objectType, List<RecordPhotoItem> data, OnSelectModeListener listener) {
        super(data);
        this.activity = activity;
        this.supplier = supplier;
        this.objectType = objectType;
        this.listener = listener;
        // Type 1 is a photo and type 2 the add button; RecordPhotoItem.getItemType() must return
        // one of these.
        this.addItemType(1, R.layout.record_photo_item_photo);
        this.addItemType(2, R.layout.record_photo_item_add);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, RecordPhotoItem item) {
        // Parity is taken after subtracting getHeaderLayoutCount(). Even results get holder_left and odd results get
        // holder_right, so changing that offset swaps the columns.
        int position = helper.getAdapterPosition() - this.getHeaderLayoutCount();
        // Example: with one header, adapter position 3 gives 2, which is even, so the left holder
        // shows.
        if (position % 2 == 0) {
            // 图片列表，左边item
            helper.setVisible(R.id.holder_left, true);
            helper.setVisible(R.id.holder_right, false);
        } else {
            // 图片列表，右边item
            helper.setVisible(R.id.holder_left, false);
            helper.setVisible(R.id.holder_right, true);
        }

        switch (helper.getItemViewType()) {
            case 1:
                // 照片
                final RecordPhoto photo = item.getPhoto();
                // Status 0 hides all three indicators and 101 shows only progress. Any other value
                // leaves the indicators as they were last bound.
                switch (photo.getStatus()) {
                    case 0:
                        // 待上传
                        helper.setVisible(R.id.content_uploaded, false);
                        helper.setVisible(R.id.content_upload_failure, false);
                        helper.setVisible(R.id.content_upload_pro, false);
                        break;
                    case 101:
                        // 正在上传
                        helper.setVisible(R.id.content_uploaded, false);
                        helper.setVisible(R.id.content_upload_failure, false);
                        helper.setVisible(R.id.content_upload_pro, true);
                        break;
                    case 200:
                        // 已上传
                        helper.setVisible(R.id.content_upload_pro, false);
                        helper.setVisible(R.id.content_upload_failure, false);
                        helper.setVisible(R.id.content_uploaded, true);
                        break;
                    case 404:
                        // 失败
                        helper.setVisible(R.id.content_upload_pro, false);
                        helper.setVisible(R.id.content_uploaded, false);
                        helper.setVisible(R.id.content_upload_failure, true);
                        break;
                }

                SimpleDraweeView imageView = (SimpleDraweeView) helper.getView(R.id.content_img);
                // Same source order as elsewhere: local file, then thumbnail, then url, otherwise
                // cleared.
                if (!TextUtils.isEmpty(photo.getFilePath())) {
                    loadImage(imageView, "file://" + photo.getFilePath());
                } else if (!TextUtils.isEmpty(photo.getThumbnail())) {
                    imageView.setImageURI(Uri.parse(photo.getThumbnail()));
                } else if (!TextUtils.isEmpty(photo.getUrl())) {
                    loadImage(imageView, photo.getUrl());
                } else {
                    imageView.setImageURI("");
                }

                if (this.selectedIds.contains(photo.getId())) {
                    helper.setVisible(R.id.item_img_check, true);
                } else {
                    helper.setVisible(R.id.item_img_check, false);
                }

                helper.setOnClickListener(R.id.content_img_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectMode) {
                            toggleSelect(photo.getId());
                        } else {
                            // Computed at click time, so the index still matches after rows are
                            // inserted or removed. It indexes getData().
                            int position = helper.getAdapterPosition() - getHeaderLayoutCount();
                            openGallery(getData(), position);
                        }
                    }
                }).setOnLongClickListener(R.id.content_img_btn, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (selectMode) {
                            toggleSelect(photo.getId());
                        } else {
                            // The listener runs before toggleSelect, so if it calls setSelectMode,
                            // which clears the selection, the pressed photo stays selected.
                            listener.onSelectModeChanged(true);
                            toggleSelect(photo.getId());
                        }
                        return true;
                    }
                });
                break;
            case 2:
                // 添加按钮
                helper.setOnClickListener(R.id.content_img_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The add button does nothing while selecting. hideKeyboard runs before
                        // the dialog opens.
                        if (!selectMode) {
                            activity.hideKeyboard();
                            showSelectDialog(mContext);
                        }
                    }
                }).setOnLongClickListener(R.id.content_img_btn, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Consumes long presses so the add cell can never start selection.
                        return true;
                    }
                });
                break;
        }
    }

    /**
     * 显示选择对话框
     */
    private void showSelectDialog(Context context) {
        // Centered, cancelable photo-source dialog. Each button starts the selector with its
        // action and then dismisses the dialog.
        final com.orhanobut.dialogplus.DialogPlus dialog = com.orhanobut.dialogplus.DialogPlus.newDialog(context)
                .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.dialog_photo_select))
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .setOnClickListener((com.orhanobut.dialogplus.OnClickListener) null)
                .create();

        View view = dialog.getHolderView();

        View viewCamera = view.findViewById(R.id.dialog_photo_select_btn_camera);
        viewCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoSelector(selection_camera);
                dialog.dismiss();
            }
        });

        View viewGallery = view.findViewById(R.id.dialog_photo_select_btn_gallery);
        viewGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoSelector(selection_gallery);
                dialog.dismiss();
            }
        });

        // 显示对话框
        dialog.show();
    }

    /**
     * Fresco request with EXIF auto-rotation, downsampled toward 256x256, reusing the view's old
     * controller.
     */
    private void loadImage(SimpleDraweeView imageView, String filePath) {
        ImageRequestBuilder imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(filePath))
                .setAutoRotateEnabled(true)
                .setResizeOptions(new ResizeOptions(256, 256));
        imageView.setController(((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest.build()))
                .setOldController(imageView.getController()))
                .build());
    }

    private static final String selection_camera = "selection_camera";
    private static final String selection_gallery = "selection_gallery";

    /**
     * 打开PhotoSelectorActivity
     */
    private void openPhotoSelector(String requestName) {
        Intent intent = new Intent(activity, PhotoSelectorActivity.class);

        Bundle bundle = new Bundle();
        // Sends select type 1, finance id 0 and object type 0, and uses the record-photo label as
        // the object name. The caller recognizes the result by request code 1234.
        bundle.putString("arg_photo_select", requestName);
        bundle.putInt("arg_select_type", 1);
        bundle.putLong("arg_finance_id", 0);
        bundle.putInt("arg_object_type", 0);
        bundle.putString("arg_object_name", activity.getString(R.string.text_record_photo));

        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1234);
    }

    /**
     * 打开GalleryActivity
     */
    private void openGallery(List<RecordPhotoItem> photos, int position) {
        // Each photo is passed as its toString(), in data order. Items without a photo, such as
        // the add cell, are skipped.
        ArrayList<String> list = new ArrayList<>();
        for (RecordPhotoItem item : photos) {
            if (item.getPhoto() != null) {
                list.add(item.getPhoto().toString());
            }
        }

        Intent intent = new Intent(activity, GalleryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putInt("pos", position);
        bundle.putStringArrayList("list", list);

        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    /**
     * Entering or leaving selection always starts from an empty selection and redraws every row.
     */
    public void setSelectMode(boolean status) {
        this.selectMode = status;
        this.selectedIds.clear();
        this.notifyDataSetChanged();
    }

    public List<Long> getSelectedIds() {
        return selectedIds;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * The long is boxed, so remove takes the Object overload and removes the id by value, not by
     * index.
     */
    public void toggleSelect(long id) {
        if (this.selectedIds.contains(id)) {
            this.selectedIds.remove(id);
        } else {
            this.selectedIds.add(id);
        }

        this.notifyDataSetChanged();
    }

    public interface OnSelectModeListener {
        void onSelectModeChanged(boolean mode);
    }
}
