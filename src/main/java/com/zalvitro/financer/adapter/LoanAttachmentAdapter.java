/*
 * Renders a loan's attachment list from five layouts: section header, empty section, left and
 * right image cells, and an empty-list placeholder. Image cells show upload state and the picture.
 * A tap toggles the attachment id in selectedIds while selectMode is on, requeues a failed upload
 * through TaskService, or opens LoanGalleryActivity, and a long press starts selection through
 * OnSelectModeListener. The add cell opens a camera/gallery dialog that starts
 * PhotoSelectorActivity for result code 2234. selectMode and selectedIds are shared by the bound
 * listeners, toggleSelect and setSelectMode, and each change redraws every row so check marks
 * follow.
 */
package com.zalvitro.financer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zalvitro.financer.R;
import com.zalvitro.financer.act.LoanGalleryActivity;
import com.zalvitro.financer.act.PhotoSelectorActivity;
import com.zalvitro.financer.api.model.MaterialInfo;
import com.zalvitro.financer.api.model.RequestDetailsInfo;
import com.zalvitro.financer.realm.model.Attachment;
import com.zalvitro.financer.service.TaskService;
import com.zalvitro.financer.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 借款附件列表适配器
 */
public class LoanAttachmentAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<LoanListItem> {

    /**
     * Launches the selector and gallery activities and is handed to TaskService.startUploadTask
     * when a failed upload is retried.
     */
    private Activity activity;
    /**
     * Sent to LoanGalleryActivity as financeId; openPhotoSelector sends the item's own finance id
     * instead.
     */
    private long financeId;
    /**
     * May be null. Null counts as editable in the flag passed to AppUtils.isAllowed, and it skips
     * the request and advance status checks before selecting.
     */
    private RequestDetailsInfo requestDetails;
    /**
     * Must be non-null by the time a tap opens the gallery, because its toString() is sent under
     * "model".
     */
    private MaterialInfo material;
    private int materialType;

    /**
     * Null when the six-argument constructor is used. A null listener hides the header star and
     * passes false as the second argument to AppUtils.isAllowed.
     */
    private OnSelectModeListener listener;
    private boolean selectMode = false;
    /**
     * Holds attachment ids, not positions. toggleSelect adds or removes one id at a time, and
     * setSelectMode empties the list.
     */
    private List<Long> selectedIds = new ArrayList<>();

    /**
     * Without a listener, headers never show the star, and a long press that starts selection
     * notifies nobody.
     */
    public LoanAttachmentAdapter(Activity activity, long financeId, RequestDetailsInfo request, MaterialInfo material, int materialType, List<LoanListItem> data) {
        super(data);

        this.activity = activity;
        this.financeId = financeId;
        this.requestDetails = request;
        this.material = material;
        this.materialType = materialType;

        // Type ids must match LoanListItem.getItemType(). convert binds types 1 to 4; type 5 only
        // gets its layout inflated.
        this.addItemType(1, R.layout.details_loan_list_section);
        this.addItemType(2, R.layout.details_loan_list_section_empty);
        this.addItemType(3, R.layout.details_loan_list_left);
        this.addItemType(4, R.layout.details_loan_list_right);
        this.addItemType(5, R.layout.details_list_empty);
    }

    /**
     * Same setup as the constructor above, plus the listener that a long press tells when
     * selection begins.
     */
    public LoanAttachmentAdapter(Activity activity, long financeId, RequestDetailsInfo request, MaterialInfo material, int materialType, List<LoanListItem> data, OnSelectModeListener listener) {
        super(data);

        this.activity = activity;
        this.financeId = financeId;
        this.requestDetails = request;
        this.material = material;
        this.materialType = materialType;
        this.listener = listener;

        this.addItemType(1, R.layout.details_loan_list_section);
        this.addItemType(2, R.layout.details_loan_list_section_empty);
        this.addItemType(3, R.layout.details_loan_list_left);
        this.addItemType(4, R.layout.details_loan_list_right);
        this.addItemType(5, R.layout.details_list_empty);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, LoanListItem item) {
        switch (helper.getItemViewType()) {
            case 1:
                // 分组信息
                helper.setText(R.id.text_header, item.getObjectName());
                // The star is shown only when a listener exists and the object type is not 1003.
                helper.setVisible(R.id.text_star, listener != null && item.getObjectType() != 1003);
                // The corner type picks the red background: 1 top, 2 bottom, 3 single, and any
                // other value the center piece.
                if (item.getCornerType() == 1) {
                    helper.setBackgroundRes(R.id.img_list, R.drawable.img_list_top_red);
                } else if (item.getCornerType() == 2) {
                    helper.setBackgroundRes(R.id.img_list, R.drawable.img_list_bottom_red);
                } else if (item.getCornerType() == 3) {
                    helper.setBackgroundRes(R.id.img_list, R.drawable.img_list_single_red);
                } else {
                    helper.setBackgroundRes(R.id.img_list, R.drawable.img_list_center_red);
                }
                break;
            case 2:
                // 空项目
                break;
            case 3:
                // Only left cells set img_list here. INVISIBLE keeps the view's space, while right
                // cells leave img_list as their layout defines it.
                if (item.isCheckVisible()) {
                    helper.setVisible(R.id.img_list, true);
                } else {
                    helper.getView(R.id.img_list).setVisibility(View.INVISIBLE);
                }
                // 继续按 case 4 设置内容
            case 4:
                // Add cells clear the image and show btn_add. selectMode is read when the click
                // happens, so the button is ignored while selection is active even if the cell was
                // bound earlier.
                if (item.getAddState() == LoanListItem.AddState.IS_ADD) {
                    // 材料列表item项-添加按钮
                    SimpleDraweeView imageView = (SimpleDraweeView) helper.getView(R.id.content_img);
                    imageView.setImageURI("");
                    helper.setVisible(R.id.btn_add, true);
                    helper.setOnClickListener(R.id.btn_add, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!selectMode) {
                                showSelectDialog(mContext, item);
                            }
                        }
                    });
                } else {
                    // 材料列表item项-图片
                    try {
                        // An exception anywhere below stops binding this cell and is only printed.
                        final Attachment attachment = item.getAttachment();
                        // An item without an attachment gets nothing else set, not even btn_add's
                        // visibility.
                        if (attachment != null) {
                            helper.setVisible(R.id.btn_add, false);

                            // Passes the finance-create permission string and a flag that is true
                            // only when a listener exists and the request is absent or has status
                            // 8. Each listener recomputes this at click time.
                            boolean isFinanceCreate = AppUtils.isAllowed(mContext.getString(R.string.api_finance_create), listener != null && (requestDetails == null || requestDetails.getStatus() == 8));
                            if (isFinanceCreate) {
                                // Statuses 0 and 101 share the progress indicator. Any status
                                // other than 0, 101, 200 and 404 leaves all three indicators as
                                // they were last bound.
                                switch (attachment.getStatus()) {
                                    case 0:
                                        // 待上传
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
                            } else {
                                // When isFinanceCreate is false, all three upload indicators are
                                // hidden.
                                helper.setVisible(R.id.content_uploaded, false);
                                helper.setVisible(R.id.content_upload_failure, false);
                                helper.setVisible(R.id.content_upload_pro, false);
                            }

                            SimpleDraweeView imageView = (SimpleDraweeView) helper.getView(R.id.content_img);
                            // Image source order: a local file path, loaded and resized through
                            // loadImage; then the thumbnail, set directly; then the remote url
                            // through loadImage; otherwise the image is cleared.
                            if (!TextUtils.isEmpty(attachment.getFilePath())) {
                                loadImage(imageView, "file://" + attachment.getFilePath());
                            } else if (!TextUtils.isEmpty(attachment.getThumbnail())) {
                                imageView.setImageURI(Uri.parse(attachment.getThumbnail()));
                            } else if (!TextUtils.isEmpty(attachment.getUrl())) {
                                loadImage(imageView, attachment.getUrl());
                            } else {
                                imageView.setImageURI("");
                            }

                            // The check mark reflects selectedIds, which toggleSelect changes
                            // before redrawing every row.
                            if (this.selectedIds.contains(attachment.getId())) {
                                helper.setVisible(R.id.item_img_check, true);
                            } else {
                                helper.setVisible(R.id.item_img_check, false);
                            }

                            // Without create rights, a tap always opens the gallery. With them,
                            // select mode toggles the id after the status checks, a 404 attachment
                            // is retried, and any other attachment opens the gallery.
                            helper.setOnClickListener(R.id.content_img_btn, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    boolean isFinanceCreate = AppUtils.isAllowed(mContext.getString(R.string.api_finance_create), listener != null && (requestDetails == null || requestDetails.getStatus() == 8));
                                    if (isFinanceCreate) {
                                        if (selectMode) {
                                            // The checks run only for attachments that already
                                            // have a url and only when request details exist.
                                            // Example: object type 1002 with requestStatus 6 and
                                            // advanceStatus 3 passes the first check, then fails
                                            // the second and shows the advance toast without
                                            // toggling.
                                            if (requestDetails != null && item.getAttachment() != null && !TextUtils.isEmpty(item.getAttachment().getUrl())) {
                                                int requestStatus = requestDetails.getRequestStatus();
                                                int advanceStatus = requestDetails.getAdvanceStatus();
                                                switch (item.getObjectType()) {
                                                    case 1000:
                                                        // Only request statuses 0 and 6 let selection go on.
                                                        // For example, status 2 shows
                                                        // text_enter_request_process and returns.
                                                        if ((requestStatus != 0 && requestStatus != 6)) {
                                                            Toast.makeText(mContext, mContext.getString(R.string.text_enter_request_process, item.getObjectName()), Toast.LENGTH_SHORT).show();
                                                            return;
                                                        }
                                                        break;
                                                    case 1001:
                                                        if ((requestStatus != 0 && requestStatus != 6)) {
                                                            Toast.makeText(mContext, mContext.getString(R.string.text_enter_request_process, item.getObjectName()), Toast.LENGTH_SHORT).show();
                                                            return;
                                                        }
                                                        break;
                                                    case 1002:
                                                        if ((requestStatus != 0 && requestStatus != 6)) {
                                                            Toast.makeText(mContext, mContext.getString(R.string.text_enter_request_process, item.getObjectName()), Toast.LENGTH_SHORT).show();
                                                            return;
                                                        }

                                                        // Only type 1002 also checks advanceStatus, with the
                                                        // same rule that only 0 and 6 pass.
                                                        if ((advanceStatus != 0 && advanceStatus != 6)) {
                                                            Toast.makeText(mContext, mContext.getString(R.string.text_enter_advance_process, item.getObjectName()), Toast.LENGTH_SHORT).show();
                                                            return;
                                                        }
                                                        break;
                                                }
                                            }

                                            toggleSelect(attachment.getId());
                                        } else if (attachment.getStatus() == 404) {
                                            // Sets the failed attachment back to status 0, which
                                            // is bound with the progress indicator, before
                                            // starting the upload task.
                                            TaskService.updateStatus(attachment.getId(), 0);
                                            TaskService.startUploadTask(activity);
                                        } else {
                                            openLoanGallery(attachment.getId(), attachment.getMaterialType());
                                        }
                                    } else {
                                        openLoanGallery(attachment.getId(), attachment.getMaterialType());
                                    }
                                }
                            });

                            // Without create rights, a long press does nothing but is still
                            // consumed. With them, the same status checks as a tap run first.
                            helper.setOnLongClickListener(R.id.content_img_btn, new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    boolean isFinanceCreate = AppUtils.isAllowed(mContext.getString(R.string.api_finance_create), listener != null && (requestDetails == null || requestDetails.getStatus() == 8));
                                    if (isFinanceCreate) {
                                        if (requestDetails != null && item.getAttachment() != null && !TextUtils.isEmpty(item.getAttachment().getUrl())) {
                                            int requestStatus = requestDetails.getRequestStatus();
                                            int advanceStatus = requestDetails.getAdvanceStatus();
                                            switch (item.getObjectType()) {
                                                case 1000:
                                                    if ((requestStatus != 0 && requestStatus != 6)) {
                                                        Toast.makeText(mContext, mContext.getString(R.string.text_enter_request_process, item.getObjectName()), Toast.LENGTH_SHORT).show();
                                                        return true;
                                                    }
                                                    break;
                                                case 1001:
                                                    if ((requestStatus != 0 && requestStatus != 6)) {
                                                        Toast.makeText(mContext, mContext.getString(R.string.text_enter_request_process, item.getObjectName()), Toast.LENGTH_SHORT).show();
                                                        return true;
                                                    }
                                                    break;
                                                case 1002:
                                                    if ((requestStatus != 0 && requestStatus != 6)) {
                                                        Toast.makeText(mContext, mContext.getString(R.string.text_enter_request_process, item.getObjectName()), Toast.LENGTH_SHORT).show();
                                                        return true;
                                                    }

                                                    if ((advanceStatus != 0 && advanceStatus != 6)) {
                                                        Toast.makeText(mContext, mContext.getString(R.string.text_enter_advance_process, item.getObjectName()), Toast.LENGTH_SHORT).show();
                                                        return true;
                                                    }
                                                    break;
                                            }
                                        }

                                        // When select mode is off, the listener is told first and
                                        // the id is toggled after. If the listener calls
                                        // setSelectMode, which clears selectedIds, the pressed
                                        // attachment still ends up selected.
                                        if (selectMode) {
                                            toggleSelect(attachment.getId());
                                        } else {
                                            if (listener != null) {
                                                listener.onSelectModeChanged(true);
                                            }
                                            toggleSelect(attachment.getId());
                                        }
                                    }
                                    // Returning true on every path consumes the long press, so no
                                    // click follows it.
                                    return true;
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Builds a centered, cancelable DialogPlus from dialog_photo_select. Each button starts the
     * selector with its action string and then dismisses the dialog.
     */
    private void showSelectDialog(Context context, LoanListItem item) {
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
                openPhotoSelector(item, requestCamera);
                dialog.dismiss();
            }
        });

        View viewGallery = view.findViewById(R.id.dialog_photo_select_btn_gallery);
        viewGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoSelector(item, requestGallery);
                dialog.dismiss();
            }
        });

        // 显示对话框
        dialog.show();
    }

    /**
     * Loads through Fresco with EXIF auto-rotation and downsampling toward 256x256. Passing the
     * old controller lets the recycled view reuse it.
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

    /**
     * Sent as arg_photo_select to tell PhotoSelectorActivity whether the camera or the gallery
     * button was pressed.
     */
    private static final String requestCamera = "selection_camera";    // 请求拍照
    private static final String requestGallery = "selection_gallery";  // 请求图库

    /**
     * 打开PhotoSelectorActivity
     */
    private void openPhotoSelector(LoanListItem item, String action) {
        // The caller's onActivityResult recognizes the result by request code 2234. The material
        // type sent is always 2, whatever materialType this adapter holds.
        Intent intent = new Intent(activity, PhotoSelectorActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("arg_photo_select", action);

        bundle.putLong("arg_finance_id", item.getFinanceId());
        bundle.putInt("arg_material_type", 2);
        bundle.putInt("arg_object_type", item.getObjectType());
        bundle.putString("arg_object_name", item.getObjectName());

        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 2234);
    }

    /**
     * Opens the gallery at the tapped attachment, using the adapter's financeId and the
     * attachment's own material type.
     */
    private void openLoanGallery(long attachmentId, int materialType) {
        Intent intent = new Intent(activity, LoanGalleryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("financeId", financeId);
        bundle.putLong("attachmentId", attachmentId);
        bundle.putInt("materialType", materialType);
        bundle.putString("model", material.toString());
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    /**
     * Both entering and leaving select mode start from an empty selection and redraw every row.
     */
    public void setSelectMode(boolean status) {
        this.selectMode = status;
        this.selectedIds.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Returns the field itself, so callers see later toggles and clears.
     */
    public List<Long> getSelectedIds() {
        return selectedIds;
    }

    /**
     * The long is boxed, so contains and remove(Object) compare Long values rather than list
     * indexes. Example: toggling 42 twice adds it and then removes it.
     */
    public void toggleSelect(long id) {
        if (this.selectedIds.contains(id)) {
            this.selectedIds.remove(id);
        } else {
            this.selectedIds.add(id);
        }

        this.notifyDataSetChanged();
    }

    /**
     * A long press that starts selection calls this with true; the adapter never calls it with
     * false.
     */
    public interface OnSelectModeListener {
        void onSelectModeChanged(boolean mode);
    }
}
