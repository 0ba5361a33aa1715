/*
 * Binds loan list rows to five layouts: section headers, empty sections, left and right photo
 * cells, and an empty-list placeholder. For a photo cell, convert either shows an add button that
 * opens a camera-or-gallery dialog leading to PhotoSelectorActivity, or shows an attachment's
 * image and upload state. Taps on an attachment open the gallery, queue a failed upload again, or
 * toggle selection. Selection lives in selectMode and selectedIds: setSelectMode clears the ids,
 * toggleSelection flips one id, and both redraw the whole list. A long press reports the start of
 * a selection through SelectModeListener, but selectMode itself changes only through
 * setSelectMode.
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

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zalvitro.financer.R;
import com.zalvitro.financer.act.LoanGalleryActivity;
import com.zalvitro.financer.act.PhotoSelectorActivity;
import com.zalvitro.financer.api.model.FinanceInfo;
import com.zalvitro.financer.api.model.MaterialInfo;
import com.zalvitro.financer.realm.model.Attachment;
import com.zalvitro.financer.service.TaskService;
import com.zalvitro.financer.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LoanListAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<LoanListItem> {

    private Activity activity;
    /**
     * Its status decides, together with the listener, whether photo cells show upload markers and
     * allow selection; openGallery also reads its finance id.
     */
    private FinanceInfo.FinanceItem financeItem;
    private MaterialInfo materialInfo;
    private int loanType;

    /**
     * Stays null with the first constructor. A null listener makes the second argument passed to
     * AppUtils.isAllowed in convert false, whatever the finance status is.
     */
    private SelectModeListener selectModeListener;
    private boolean selectMode = false;
    /**
     * Attachment ids currently checked. Membership decides whether each photo cell shows its check
     * mark.
     */
    private List<Long> selectedIds = new ArrayList<>();

    public LoanListAdapter(Activity activity, FinanceInfo.FinanceItem financeItem, MaterialInfo materialInfo, int loanType, List<LoanListItem> data) {
        super(data);

        this.activity = activity;
        this.financeItem = financeItem;
        this.materialInfo = materialInfo;
        this.loanType = loanType;

        // Maps item type codes to layouts, so every LoanListItem must report a type from 1 to 5.
        // convert binds only types 1, 3 and 4, so rows of type 2 and 5 show their layouts
        // unchanged.
        addItemType(1, R.layout.details_loan_list_section);
        addItemType(2, R.layout.details_loan_list_section_empty);
        addItemType(3, R.layout.details_loan_list_left);
        addItemType(4, R.layout.details_loan_list_right);
        addItemType(5, R.layout.details_list_empty);
    }

    public LoanListAdapter(Activity activity, FinanceInfo.FinanceItem financeItem, MaterialInfo materialInfo, int loanType, List<LoanListItem> data,
                           SelectModeListener selectModeListener) {
        super(data);

        this.activity = activity;
        this.financeItem = financeItem;
        this.materialInfo = materialInfo;
        this.loanType = loanType;
        this.selectModeListener = selectModeListener;

        addItemType(1, R.layout.details_loan_list_section);
        addItemType(2, R.layout.details_loan_list_section_empty);
        addItemType(3, R.layout.details_loan_list_left);
        addItemType(4, R.layout.details_loan_list_right);
        addItemType(5, R.layout.details_list_empty);
    }

    /**
     * Opens LoanGalleryActivity for one attachment, passing the finance id, the attachment id, the
     * material type and the material info as a string. financeItem and materialInfo must be
     * non-null here, or the getFinanceId or toString call throws.
     */
    private void openGallery(long attachmentId, int materialType) {
        Intent intent = new Intent(activity, LoanGalleryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("financeId", financeItem.getFinanceId());
        bundle.putLong("attachmentId", attachmentId);
        bundle.putInt("materialType", materialType);
        bundle.putString("model", materialInfo.toString());
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Shows a centered, cancelable dialog with camera and gallery buttons. Each button starts the
     * photo selector with its own selection string and then dismisses the dialog.
     */
    private void showPhotoSelectDialog(Context context, LoanListItem loanListItem) {
        com.orhanobut.dialogplus.DialogPlus dialogBuilder = com.orhanobut.dialogplus.DialogPlus.newDialog(context)
                .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.dialog_photo_select))
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .setOnClickListener((com.orhanobut.dialogplus.OnClickListener) null)
                .create();

        View root = dialogBuilder.getHolderView();

        // The row is captured by the listener, so the selector receives that row's finance id,
        // object type and object name.
        root.findViewById(R.id.dialog_photo_select_btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPhotoSelector(loanListItem, "selection_camera");
                dialogBuilder.dismiss();
            }
        });

        root.findViewById(R.id.dialog_photo_select_btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPhotoSelector(loanListItem, "selection_gallery");
                dialogBuilder.dismiss();
            }
        });

        dialogBuilder.show();
    }

    // Loads the image resized to 256x256, reusing the view's current controller
    private void loadImage(SimpleDraweeView simpleDraweeView, String uri) {
        // Auto-rotation applies the image's orientation, and the resize options make the pipeline
        // decode at most 256x256 instead of the full size.
        ImageRequestBuilder iqBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                .setAutoRotateEnabled(true)
                .setResizeOptions(new ResizeOptions(256, 256));
        PipelineDraweeControllerBuilder eBuilder
                = Fresco.newDraweeControllerBuilder()
                .setImageRequest(iqBuilder.build())
                .setOldController(simpleDraweeView.getController());
        simpleDraweeView.setController(eBuilder.build());
    }

    /**
     * Starts PhotoSelectorActivity for a result with request code 2234, so the result arrives in
     * the hosting activity's onActivityResult. The material type is always sent as 1, while the
     * object type and name come from the row.
     */
    private void startPhotoSelector(LoanListItem loanListItem, String selectType) {
        Intent intent = new Intent(activity, PhotoSelectorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("arg_photo_select", selectType);
        bundle.putLong("arg_finance_id", loanListItem.getFinanceId());
        bundle.putInt("arg_material_type", 1);
        bundle.putInt("arg_object_type", loanListItem.getObjectType());
        bundle.putString("arg_object_name", loanListItem.getObjectName());
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 2234);
    }

    /**
     * Adds the id if it is absent and removes it if present, then redraws every row. For example,
     * with ids [5, 9], toggling 9 leaves [5] and then toggling 7 gives [5, 7]. Removing a boxed
     * Long deletes by value.
     */
    public void toggleSelection(long id) {
        if (selectedIds.contains(id)) {
            selectedIds.remove(Long.valueOf(id));
        } else {
            selectedIds.add(id);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final com.chad.library.adapter.base.BaseViewHolder helper, final LoanListItem item) {
        switch (helper.getItemViewType()) {
            // Header row: sets the title and picks the background by corner type, where 1 is top,
            // 2 bottom, 3 single, and any other value, including the default 0, gives the center
            // drawable.
            case 1:
                helper.setText(R.id.text_header, item.getObjectName());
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
            // Left cell: sets the visibility of img_list from checkVisible. There is no break, so
            // control falls through into the binding shared with right cells.
            case 3:
                if (item.isCheckVisible()) {
                    helper.setVisible(R.id.img_list, true);
                } else {
                    // INVISIBLE keeps the space the view takes in the layout.
                    helper.getView(R.id.img_list).setVisibility(View.INVISIBLE);
                }
            case 4:
                // Add cell: clears the image, shows only the add button, and removes the image
                // button's click and long-click listeners, because a recycled holder may still
                // carry listeners bound for an attachment row.
                if (item.getAddState() == LoanListItem.AddState.IS_ADD) {
                    SimpleDraweeView imageView = (SimpleDraweeView) helper.getView(R.id.content_img);
                    imageView.setImageURI("");

                    helper.setVisible(R.id.btn_add, true);
                    helper.setVisible(R.id.item_img_check, false).setVisible(R.id.content_uploaded, false)
                            .setVisible(R.id.content_upload_failure, false).setVisible(R.id.content_upload_pro, false);
                    helper.getView(R.id.content_img_btn).setOnClickListener(null);
                    helper.getView(R.id.content_img_btn).setOnLongClickListener(null);
                    helper.setOnClickListener(R.id.btn_add, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // While in select mode the add button does nothing.
                            if (!selectMode) {
                                showPhotoSelectDialog(mContext, item);
                            }
                        }
                    });
                } else {
                    // Any exception while binding is printed, and the cell is left partly bound.
                    try {
                        final Attachment attachment = item.getAttachment();
                        // With a null attachment nothing below runs, so the cell keeps whatever
                        // its recycled holder last showed.
                        if (attachment != null) {
                            helper.setVisible(R.id.btn_add, false);

                            // Combines the finance-create permission string with a flag that is
                            // true only when a listener was given and the finance status is 1, 2,
                            // 6 or 7. The same expression is worked out again inside both
                            // listeners when they fire.
                            boolean isAuth = AppUtils.isAllowed(mContext.getString(R.string.api_finance_create), selectModeListener != null
                                    && (financeItem.getStatus() == 1 || financeItem.getStatus() == 2 || financeItem.getStatus() == 7 || financeItem.getStatus() == 6));

                            if (isAuth) {
                                // Status 0 or 101 shows the in-progress marker, 200 the uploaded
                                // marker and 404 the failure marker. Any other status leaves all
                                // three markers as the holder last had them.
                                switch (attachment.getStatus()) {
                                    case 0:
                                    case 101:
                                        helper.setVisible(R.id.content_uploaded, false).setVisible(R.id.content_upload_failure, false)
                                                .setVisible(R.id.content_upload_pro, true);
                                        break;
                                    case 200:
                                        helper.setVisible(R.id.content_upload_pro, false).setVisible(R.id.content_upload_failure, false)
                                                .setVisible(R.id.content_uploaded, true);
                                        break;
                                    case 404:
                                        helper.setVisible(R.id.content_upload_pro, false).setVisible(R.id.content_uploaded, false)
                                                .setVisible(R.id.content_upload_failure, true);
                                        break;
                                }
                            } else {
                                // Without permission no upload marker is shown, whatever the
                                // attachment status is.
                                helper
                                        .setVisible(R.id.content_uploaded, false).setVisible(R.id.content_upload_failure, false)
                                        .setVisible(R.id.content_upload_pro, false);
                            }

                            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView(R.id.content_img);
                            if (!TextUtils.isEmpty(attachment.getFilePath())) {
                                loadImage(simpleDraweeView, "file://" + attachment.getFilePath());
                            } else if (!TextUtils.isEmpty(attachment.getThumbnail())) {
                                simpleDraweeView.setImageURI(Uri.parse(attachment.getThumbnail()));
                            } else if (!TextUtils.isEmpty(attachment.getUrl())) {
                                loadImage(simpleDraweeView, attachment.getUrl());
                            } else {
                                simpleDraweeView.setImageURI("");
                            }

                            if (selectedIds.contains(attachment.getId())) {
                                helper.setVisible(R.id.item_img_check, true);
                            } else {
                                helper.setVisible(R.id.item_img_check, false);
                            }

                            // Tap with isAuth: in select mode it toggles this attachment.
                            // Otherwise a 404 attachment is reset and sent back to the upload
                            // task, and any other status opens the gallery. Without isAuth a tap
                            // always opens the gallery.
                            helper.setOnClickListener(R.id.content_img_btn, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    boolean isAuth = AppUtils.isAllowed(mContext.getString(R.string.api_finance_create), selectModeListener != null
                                            && (financeItem.getStatus() == 1 || financeItem.getStatus() == 2 || financeItem.getStatus() == 7 || financeItem.getStatus() == 6));

                                    if (isAuth) {
                                        if (selectMode) {
                                            toggleSelection(attachment.getId());
                                        } else {
                                            // A failed upload is queued again instead of opening the gallery
                                            if (attachment.getStatus() == 404) {
                                                // Sets the stored status back to 0, the value the
                                                // binding above treats as in progress, before the
                                                // upload task is started.
                                                TaskService.updateStatus(attachment.getId(), 0);
                                                TaskService.startUploadTask(activity);
                                            } else {
                                                openGallery(attachment.getId(), attachment.getMaterialType());
                                            }
                                        }
                                    } else {
                                        openGallery(attachment.getId(), attachment.getMaterialType());
                                    }
                                }
                            });

                            // Long press with isAuth notifies the listener and then toggles this
                            // attachment. It does not set selectMode itself, so taps keep opening
                            // the gallery until setSelectMode(true) is called. Calling the
                            // listener before the toggle means that if it calls
                            // setSelectMode(true), which clears selectedIds, the pressed
                            // attachment is still added afterwards.
                            helper.setOnLongClickListener(R.id.content_img_btn, new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    boolean isAuth = AppUtils.isAllowed(mContext.getString(R.string.api_finance_create), selectModeListener != null
                                            && (financeItem.getStatus() == 1 || financeItem.getStatus() == 2 || financeItem.getStatus() == 7 || financeItem.getStatus() == 6));

                                    if (isAuth) {
                                        if (selectMode) {
                                            toggleSelection(attachment.getId());
                                        } else {
                                            if (selectModeListener != null) {
                                                selectModeListener.onSelectModeChanged(true);
                                            }
                                            toggleSelection(attachment.getId());
                                        }
                                    }

                                    // Returning true consumes the long press, so no click is
                                    // delivered after it.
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
     * Entering or leaving select mode always drops the current selection and redraws every row.
     */
    public void setSelectMode(boolean isSelected) {
        selectMode = isSelected;
        selectedIds.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so callers see later toggles, and any change they make
     * alters what the adapter shows as checked.
     */
    public List<Long> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Called with true when a long press starts a selection; the adapter itself never calls it
     * with false.
     */
    public interface SelectModeListener {
        void onSelectModeChanged(boolean isSelectMode);
    }

}
