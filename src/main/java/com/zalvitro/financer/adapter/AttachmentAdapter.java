/*
 * Shows a supplier's attachments as a grid of section headers, an "add" tile and image tiles, and
 * supports a multi-select mode. convert binds each row by its view type. Image tiles show upload
 * status, load their picture from the best available source, and react to taps and long presses. A
 * tap either toggles selection, retries a failed upload, or opens GalleryActivity. The add tile
 * opens a camera/gallery dialog that starts PhotoSelectorActivity for a result. The selection
 * state lives in selectionMode and selectedIds; toggleSelection and setSelectionMode change it,
 * and both redraw the whole list.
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
import com.zalvitro.financer.act.GalleryActivity;
import com.zalvitro.financer.act.PhotoSelectorActivity;
import com.zalvitro.financer.realm.model.Attachment;
import com.zalvitro.financer.realm.model.SupplierItem;
import com.zalvitro.financer.service.TaskService;
import com.zalvitro.financer.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 客商档案
 */
public class AttachmentAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<AttachmentItem> {

  /**
   * Used to start PhotoSelectorActivity (for a result) and GalleryActivity.
   */
  private Activity activity;

  /**
   * Only openGallery reads this supplier's id; the photo selector uses the item's own supplierId
   * instead.
   */
  private SupplierItem supplier;
  private int type;

  /**
   * May be null. Whether it is set is also passed as the second argument to every
   * AppUtils.isAllowed check in convert.
   */
  private SelectionListener selectionListener;

  private boolean selectionMode = false;
  /**
   * Ids of the checked attachments. setSelectionMode empties it, and getSelectedIds hands out this
   * same list.
   */
  private List<Long> selectedIds = new ArrayList<>();

  public interface SelectionListener {
    void onSelectionModeChanged(boolean inSelectionMode);
  }

  /**
   * Same as the next constructor, except selectionListener stays null, so a long press never
   * reports a mode change.
   */
  public AttachmentAdapter(Activity activity, SupplierItem supplier, int type, List<AttachmentItem> data) {
    super(data);
    this.activity = activity;
    this.supplier = supplier;
    this.type = type;
    // These type numbers must match AttachmentItem.getItemType. convert binds only types 1, 3 and
    // 4; rows of type 2 or 5 keep their layout as inflated.
    addItemType(1, R.layout.details_loan_list_section);
    addItemType(2, R.layout.details_loan_list_section_empty);
    addItemType(3, R.layout.details_loan_list_left);
    addItemType(4, R.layout.details_loan_list_right);
    addItemType(5, R.layout.details_list_empty);
  }

  public AttachmentAdapter(Activity activity, SupplierItem supplier, int type, List<AttachmentItem> data, SelectionListener selectionListener) {
    super(data);
    this.activity = activity;
    this.supplier = supplier;
    this.type = type;
    this.selectionListener = selectionListener;
    addItemType(1, R.layout.details_loan_list_section);
    addItemType(2, R.layout.details_loan_list_section_empty);
    addItemType(3, R.layout.details_loan_list_left);
    addItemType(4, R.layout.details_loan_list_right);
    addItemType(5, R.layout.details_list_empty);
  }

  /**
   * The dialog's two buttons differ only in the action string they pass on. Each dismisses the
   * dialog after starting the selector.
   */
  private void showPhotoSelectDialog(Context context, final AttachmentItem item) {
    final com.orhanobut.dialogplus.DialogPlus dialog = com.orhanobut.dialogplus.DialogPlus.newDialog(context)
        .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.dialog_photo_select))
        .setGravity(Gravity.CENTER)
        .setCancelable(true)
        .setOnClickListener((com.orhanobut.dialogplus.OnClickListener) null)
        .create();

    View view = dialog.getHolderView();
    view.findViewById(R.id.dialog_photo_select_btn_camera).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startPhotoSelector(item, "selection_camera");
        dialog.dismiss();
      }
    });
    view.findViewById(R.id.dialog_photo_select_btn_gallery).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startPhotoSelector(item, "selection_gallery");
        dialog.dismiss();
      }
    });

    dialog.show();
  }

  /**
   * Decodes at most 256x256 with EXIF rotation applied. Passing the old controller lets a recycled
   * view swap requests instead of building a new drawee.
   */
  private void loadImage(SimpleDraweeView iv, String url) {
    ImageRequestBuilder requestBuilder = ImageRequestBuilder
        .newBuilderWithSource(Uri.parse(url))
        .setAutoRotateEnabled(true)
        .setResizeOptions(new ResizeOptions(256, 256));

    iv.setController(((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
        .setImageRequest(requestBuilder.build())).setOldController(iv.getController())).build());
  }

  /**
   * The chosen attachment category travels as supplier id, object type and name. The result comes
   * back to the activity's onActivityResult under request code 2234.
   */
  private void startPhotoSelector(AttachmentItem item, String action) {
    Intent intent = new Intent(activity, PhotoSelectorActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("arg_photo_select", action);
    bundle.putInt("arg_supplier_id", item.getSupplierId());
    bundle.putInt("arg_object_type", item.getObjectType());
    bundle.putString("arg_object_name", item.getObjectName());
    intent.putExtras(bundle);
    activity.startActivityForResult(intent, 2234);
  }

  /**
   * Identifies the image by this adapter's supplier id plus the attachment id. No result is
   * expected.
   */
  private void openGallery(long id) {
    Intent intent = new Intent(activity, GalleryActivity.class);
    Bundle bundle = new Bundle();
    bundle.putInt("supplierId", supplier.getId());
    bundle.putLong("attachmentId", id);
    intent.putExtras(bundle);
    activity.startActivity(intent);
  }

  public void toggleSelection(long attachmentId) {
    // Because attachmentId is a primitive long, remove cannot bind to remove(int). It is boxed and
    // removes by value, not by index.
    if (selectedIds.contains(attachmentId)) {
      selectedIds.remove(attachmentId);
    } else {
      selectedIds.add(attachmentId);
    }
    // Redraws every row so each tile's check mark matches selectedIds.
    notifyDataSetChanged();
  }

  @Override
  protected void convert(final com.chad.library.adapter.base.BaseViewHolder holder, final AttachmentItem item) {
    switch (holder.getItemViewType()) {
      case 1:
        holder.setText(R.id.text_header, item.getObjectName());
        // 1 selects the top drawable, 2 the bottom and 3 the single one. Anything else, including
        // the default 0, gets the center drawable.
        if (item.getSectionPosition() == 1) {
          holder.setBackgroundRes(R.id.img_list, R.drawable.img_list_top_red);
        } else if (item.getSectionPosition() == 2) {
          holder.setBackgroundRes(R.id.img_list, R.drawable.img_list_bottom_red);
        } else if (item.getSectionPosition() == 3) {
          holder.setBackgroundRes(R.id.img_list, R.drawable.img_list_single_red);
        } else {
          holder.setBackgroundRes(R.id.img_list, R.drawable.img_list_center_red);
        }
        break;
      // Left tiles only hide or show img_list. Having no break, they then run the type-4 binding
      // below.
      case 3:
        if (!item.isCheckable()) {
          View img_list = holder.getView(R.id.img_list);
          img_list.setVisibility(View.INVISIBLE);
        } else {
          holder.setVisible(R.id.img_list, true);
        }
      case 4:
        // The add tile has no image. The empty URI clears whatever picture a recycled view still
        // shows.
        if (item.getAddState() == AttachmentItem.AddState.IS_ADD) {
          final SimpleDraweeView content_img = (SimpleDraweeView) holder.getView(R.id.content_img);
          content_img.setImageURI("");

          holder.setVisible(R.id.btn_add, true);

          holder.setOnClickListener(R.id.btn_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Taps on the add tile do nothing while selecting.
              if (!selectionMode) {
                showPhotoSelectDialog(mContext, item);
              }
            }
          });
        } else {
          try {
            final Attachment attachment = item.getAttachment();
            // Returns before any view is touched, so a null attachment leaves the recycled row's
            // old content.
            if (attachment == null) return;

            holder.setVisible(R.id.btn_add, false);
            if (AppUtils.isAllowed(mContext.getString(R.string.api_supplier_records_file_upload), selectionListener != null)) {
              // 0 and 101 show the progress indicator, 200 the uploaded mark and 404 the failure
              // mark. Any other status changes none of the three.
              switch (attachment.getStatus()) {
                case 0:
                case 101:
                  holder.setVisible(R.id.content_uploaded, false).setVisible(R.id.content_upload_failure, false).setVisible(R.id.content_upload_pro, true);
                  break;
                case 200:
                  holder.setVisible(R.id.content_upload_pro, false).setVisible(R.id.content_upload_failure, false).setVisible(R.id.content_uploaded, true);
                  break;
                case 404:
                  holder.setVisible(R.id.content_upload_pro, false).setVisible(R.id.content_uploaded, false).setVisible(R.id.content_upload_failure, true);
                  break;
              }
            } else {
              holder.setVisible(R.id.content_uploaded, false).setVisible(R.id.content_upload_failure, false).setVisible(R.id.content_upload_pro, false);
            }

            SimpleDraweeView content_img = (SimpleDraweeView) holder.getView(R.id.content_img);
            if (!TextUtils.isEmpty(attachment.getFilePath())) {
              loadImage(content_img, "file://" + attachment.getFilePath());
            } else if (!TextUtils.isEmpty(attachment.getThumbnail())) {
              content_img.setImageURI(Uri.parse(attachment.getThumbnail()));
            } else if (!TextUtils.isEmpty(attachment.getUrl())) {
              loadImage(content_img, attachment.getUrl());
            } else {
              content_img.setImageURI("");
            }
            if (selectedIds.contains(attachment.getId())) {
              holder.setVisible(R.id.item_img_check, true);
            } else {
              holder.setVisible(R.id.item_img_check, false);
            }

            holder.setOnClickListener(R.id.content_img_btn, new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // When the isAllowed check fails, a tap always opens the gallery, whatever the
                // mode or status.
                if (AppUtils.isAllowed(mContext.getString(R.string.api_supplier_records_file_upload), selectionListener != null)) {
                  if (selectionMode) {
                    toggleSelection(attachment.getId());
                  } else {
                    // A failed upload (404) is reset to status 0, which this adapter shows as in
                    // progress, and the upload task is restarted instead of opening the gallery.
                    if (attachment.getStatus() == 404) {
                      TaskService.updateStatus(attachment.getId(), 0);
                      TaskService.startUploadTask(activity);
                    } else {
                      openGallery(attachment.getId());
                    }
                  }
                } else {
                  openGallery(attachment.getId());
                }
              }
            });
            holder.setOnLongClickListener(R.id.content_img_btn, new View.OnLongClickListener() {
              @Override
              public boolean onLongClick(View v) {
                // Long presses do nothing at all when isAllowed fails.
                if (AppUtils.isAllowed(mContext.getString(R.string.api_supplier_records_file_upload), selectionListener != null)) {
                  if (selectionMode) {
                    toggleSelection(attachment.getId());
                  } else {
                    // The listener is told first. If it responds by calling setSelectionMode,
                    // which clears selectedIds, the toggle that follows still leaves the pressed
                    // tile selected.
                    if (selectionListener != null) {
                      selectionListener.onSelectionModeChanged(true);
                    }
                    toggleSelection(attachment.getId());
                  }
                }

                // Returning true consumes the press, so the click listener does not also fire.
                return true;
              }
            });
          } catch (Exception e) {
            // Any failure while binding an attachment row is only logged, and the row stays partly
            // bound.
            e.printStackTrace();
          }
        }
        break;
    }
  }

  public void setSelectionMode(boolean selectionMode) {
    // Entering or leaving selection mode always starts from an empty selection.
    this.selectionMode = selectionMode;
    selectedIds.clear();
    notifyDataSetChanged();
  }

  /**
   * This is the adapter's own list, so later toggles and clears show through it.
   */
  public List<Long> getSelectedIds() {
    return selectedIds;
  }

  public boolean isSelectionMode() {
    return selectionMode;
  }
}
