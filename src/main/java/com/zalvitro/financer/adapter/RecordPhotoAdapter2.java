/*
 * Manages a grid of record photos plus an add tile, with a long-press multi-select mode. Type 1
 * entries show a photo with its upload status and open a gallery on tap. Type 2 is the add tile:
 * it opens a camera-or-gallery dialog that launches the photo picker for whatever room is left
 * under five photos. Long-pressing a photo asks the listener to enter select mode and selects that
 * photo, later taps toggle ids in selectedIds, and setSelectMode resets the selection. Every
 * selection change rebinds the whole list.
 */
package com.zalvitro.financer.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zalvitro.financer.R;
import com.zalvitro.financer.act.CityManagerCheckAgreeActivity;
import com.zalvitro.financer.act.GalleryActivity;
import com.zalvitro.financer.act.PhotoSelectorActivity;
import com.zalvitro.financer.api.model.RecordPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录照片适配器
 */

public class RecordPhotoAdapter2 extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<RecordPhotoEntity> {

    /**
     * The picker is offered maxCount minus the number of type 1 entries already in the data.
     */
    private final int maxCount = 5;//照片最大张数

    private CityManagerCheckAgreeActivity activity;
    private OnSelectModeChangeListener listener;
    private boolean selectMode = false;
    /**
     * Holds the ids of photos chosen in select mode; rows show a check mark for each id in this
     * list.
     */
    private List<Long> selectedIds = new ArrayList<>();

    public interface OnSelectModeChangeListener {
        void onSelectModeChanged(boolean selectMode);
    }

    public RecordPhotoAdapter2(CityManagerCheckAgreeActivity activity, List<RecordPhotoEntity> data, OnSelectModeChangeListener listener) {
        super(data);
        this.activity = activity;
        this.listener = listener;

        addItemType(1, R.layout.record_photo_item_photo);
        addItemType(2, R.layout.record_photo_item_add);
    }

    /**
     * Adds the id if absent and removes it if present. With a primitive long argument, remove
     * resolves to remove(Object) on the boxed Long, not to the index overload.
     */
    private void toggleSelect(long photoId) {
        if (selectedIds.contains(photoId)) {
            selectedIds.remove(photoId);
        } else {
            selectedIds.add(photoId);
        }
        notifyDataSetChanged();
    }

    /**
     * Each button launches the picker with a camera or gallery source string, then dismisses the
     * dialog.
     */
    private void showPhotoSelectDialog(Context context) {
        final com.orhanobut.dialogplus.DialogPlus dialog = com.orhanobut.dialogplus.DialogPlus.newDialog(context)
                .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.dialog_photo_select))
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .setOnClickListener((com.orhanobut.dialogplus.OnClickListener) null)
                .create();
        View dialogView = dialog.getHolderView();

        dialogView.findViewById(R.id.dialog_photo_select_btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPhotoSelector("selection_camera");
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.dialog_photo_select_btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPhotoSelector("selection_gallery");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Decodes the image at most 256x256 with rotation applied, reusing the view's previous
     * controller.
     */
    private void loadImage(SimpleDraweeView simpleDraweeView, String path) {

        //按 256x256 缩放加载图片
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(path))
                .setAutoRotateEnabled(true)
                .setResizeOptions(new ResizeOptions(256, 256));
        simpleDraweeView.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequestBuilder.build())
                .setOldController(simpleDraweeView.getController())
                .build());
    }

    private void startPhotoSelector(String photoSelection) {

        // E.g. with three photos in the data, selectSize is 5 - 3 = 2; with five photos it is 0
        // and only the limit toast is shown.
        int count = 0;
        for (RecordPhotoEntity record : getData()) {
            count = record.getItemType() == 1 ? count + 1 : count;
        }
        int selectSize = maxCount - count;
        if (selectSize > 0) {

            Intent intent = new Intent(activity, PhotoSelectorActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("arg_photo_select", photoSelection);
            bundle.putInt("arg_select_type", 1);
            bundle.putLong("arg_finance_id", 0L);
            bundle.putInt("arg_object_type", 0);
            bundle.putString("arg_object_name", activity.getString(R.string.text_record_photo));
            bundle.putInt("SELECT_SIZE", selectSize);
            intent.putExtras(bundle);
            // Because the activity starts the picker, the result arrives in the activity's
            // onActivityResult under request code 1234.
            activity.startActivityForResult(intent, 1234);
        } else {
            Toast.makeText(activity, activity.getString(R.string.error_more_check_photo, maxCount), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * position indexes the full data list, while the gallery list holds only the entries that have
     * a photo, in data order.
     */
    private void openGallery(List<RecordPhotoEntity> list, int position) {
        ArrayList<String> photoList = new ArrayList<>();
        for (RecordPhotoEntity entity : list) {
            if (entity.getPhoto() != null) {
                photoList.add(entity.getPhoto().toString());
            }
        }
        Intent intent = new Intent(activity, GalleryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putInt("pos", position);
        bundle.putStringArrayList("list", photoList);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void convert(final com.chad.library.adapter.base.BaseViewHolder helper, final RecordPhotoEntity item) {

        // This is the position within the data, with header rows excluded.
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        //偶数行，左边展示，奇数行，右边展示
        if (position % 2 == 0) {
            helper.setVisible(R.id.holder_left, true).setVisible(R.id.holder_right, false);
        } else {
            helper.setVisible(R.id.holder_left, false).setVisible(R.id.holder_right, true);
        }

        switch (helper.getItemViewType()) {
            case 1:
                final RecordPhoto photo = item.getPhoto();

                //更改上传状态的显示
                switch (photo.getStatus()) {
                    case 0:
                        helper.setVisible(R.id.content_uploaded, false)
                                .setVisible(R.id.content_upload_failure, false)
                                .setVisible(R.id.content_upload_pro, false);
                        break;
                    case 101:
                        helper.setVisible(R.id.content_uploaded, false)
                                .setVisible(R.id.content_upload_failure, false)
                                .setVisible(R.id.content_upload_pro, true);
                        break;
                    case 200:
                        helper.setVisible(R.id.content_upload_pro, false)
                                .setVisible(R.id.content_upload_failure, false)
                                .setVisible(R.id.content_uploaded, true);
                        break;
                    case 404:
                        helper.setVisible(R.id.content_upload_pro, false)
                                .setVisible(R.id.content_uploaded, false)
                                .setVisible(R.id.content_upload_failure, true);
                        break;
                }

                SimpleDraweeView img = helper.getView(R.id.content_img);
                if (!TextUtils.isEmpty(photo.getFilePath())) {
                    loadImage(img, "file://" + photo.getFilePath());
                } else if (!TextUtils.isEmpty(photo.getThumbnail())) {
                    img.setImageURI(Uri.parse(photo.getThumbnail()));
                } else if (!TextUtils.isEmpty(photo.getUrl())) {
                    loadImage(img, photo.getUrl());
                } else {
                    img.setImageURI("");
                }

                // The rebind after each toggle is what shows or hides this check mark.
                if (selectedIds.contains(photo.getId())) {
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
                            // The position is read again at click time because the row may have
                            // moved since it was bound.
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
                            // If the listener switches modes through setSelectMode, that call
                            // clears selectedIds. The toggle must therefore come after the
                            // notification to keep the pressed photo selected.
                            listener.onSelectModeChanged(true);
                            toggleSelect(photo.getId());
                        }
                        // Returning true consumes the long press so it does not also fire as a
                        // click.
                        return true;
                    }
                });
                break;
            case 2:
                helper.setOnClickListener(R.id.content_img_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The add tile does nothing in select mode; otherwise it hides the
                        // keyboard before showing the source dialog.
                        if (!selectMode) {
                            activity.hideKeyboard();
                            showPhotoSelectDialog(mContext);
                        }
                    }
                }).setOnLongClickListener(R.id.content_img_btn, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Consumes long presses on the add tile, so they neither enter select mode
                        // nor fall through to a click.
                        return true;
                    }
                });
                break;
        }
    }

    /**
     * Entering or leaving select mode always empties the selection and rebinds every row.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        selectedIds.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so later toggles show up in it.
     */
    public List<Long> getSelectedIds() {
        return selectedIds;
    }

    public boolean isSelectMode() {
        return selectMode;
    }
}
