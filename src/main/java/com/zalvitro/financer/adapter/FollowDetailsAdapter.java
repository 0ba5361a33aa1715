/*
 * Binds a follow-up detail screen whose rows are loading, comment, photo-grid and no-comment
 * items. Photo rows nest a two-column staggered grid backed by the inner FollowPhotoAdapter.
 * Tapping a photo serializes every photo in that grid and opens GalleryActivity at the tapped
 * position. The touch listener for each nested grid is kept in the RecyclerView's tag, so
 * rebinding a recycled row can remove the old listener before adding the new one.
 */
package com.zalvitro.financer.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zalvitro.financer.R;
import com.zalvitro.financer.act.FollowDetailsActivity;
import com.zalvitro.financer.act.GalleryActivity;
import com.zalvitro.financer.api.model.FollowDetailsInfo;
import com.zalvitro.financer.api.model.RecordPhoto;
import com.zalvitro.financer.realm.model.FollowItem;

import java.util.ArrayList;
import java.util.List;

public class FollowDetailsAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<FollowDetailItem> {

  private FollowDetailsActivity activity;

  private FollowItem followItem;

  public FollowDetailsAdapter(FollowDetailsActivity activity, List<FollowDetailItem> data) {
    super(data);
    this.activity = activity;
    // Types 0 and 3 share a layout and differ only in the message convert writes into it.
    addItemType(0, R.layout.details_follow_list_loading_empty);
    addItemType(1, R.layout.details_follow_list_comment);
    addItemType(2, R.layout.details_follow_list_photo);
    addItemType(3, R.layout.details_follow_list_loading_empty);
  }

  @Override
  protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, FollowDetailItem item) {
    switch (holder.getItemViewType()) {
      case 0:
        holder.setText(R.id.text_message, mContext.getString(R.string.loading));
        break;
      case 1:
        // A null chat item leaves the recycled row's previous texts and avatar in place.
        FollowDetailsInfo.ChatItem chatItem = item.getChatItem();
        if (chatItem != null) {
          holder.setText(R.id.text_name, chatItem.getCreateName())
              .setText(R.id.text_time, chatItem.getCreateTime())
              .setText(R.id.text_content, chatItem.getContent());
          SimpleDraweeView img_header = (SimpleDraweeView) holder.getView(R.id.img_header);
          img_header.setImageURI(chatItem.getImageUrl());
        }
        break;
      case 2:
        final RecyclerView rv_list = (RecyclerView) holder.getView(R.id.rv_list);
        final List<FollowDetailsInfo.PhotoItem> photoItem = item.getPhotoItems();
        if (photoItem.size() > 0) {
          rv_list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
          // A fresh adapter is built on every bind, so the grid always shows this item's photos.
          final FollowPhotoAdapter followPhotoAdapter = new FollowPhotoAdapter(photoItem);
          rv_list.setAdapter(followPhotoAdapter);
          // A recycled row still carries the listener from its previous item. Without removing it,
          // listeners would pile up and one tap would open the gallery several times.
          Object oldListener = rv_list.getTag(R.id.rv_list);
          if (oldListener instanceof RecyclerView.OnItemTouchListener) {
            rv_list.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) oldListener);
          }
          RecyclerView.OnItemTouchListener photoClickListener = new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int pos) {
              ArrayList<String> list = new ArrayList<>();
              // Null entries are skipped. Each remaining photo is passed as its RecordPhoto
              // toString form, carrying url and thumbnail.
              for (FollowDetailsInfo.PhotoItem followPhotoItem : followPhotoAdapter.getData()) {
                if (followPhotoItem != null) {
                  RecordPhoto photo = new RecordPhoto();
                  photo.setUrl(followPhotoItem.getUrl());
                  photo.setThumbnail(followPhotoItem.getThumbnail());
                  list.add(photo.toString());
                }
              }

              Intent intent = new Intent(activity, GalleryActivity.class);
              Bundle bundle = new Bundle();
              // type 1 selects the list-of-photos form of GalleryActivity, and pos is the tapped
              // index in the nested grid.
              bundle.putInt("type", 1);
              bundle.putInt("pos", pos);
              bundle.putStringArrayList("list", list);
              intent.putExtras(bundle);
              activity.startActivity(intent);
            }
          };
          rv_list.addOnItemTouchListener(photoClickListener);
          // Stored under the rv_list id as key, which is where the next bind looks for it.
          rv_list.setTag(R.id.rv_list, photoClickListener);
        }
        break;
      case 3:
        holder.setText(R.id.text_message, mContext.getString(R.string.empty_comment));
        break;
    }
  }

  /**
   * Only stores the item; convert does not read it.
   */
  public void setFollowItem(FollowItem followItem) {
    this.followItem = followItem;
  }

  /**
   * Binds one tile of a photo row's nested grid. It alternates left/right spacers by position and
   * loads the thumbnail directly, or the full URL resized.
   */
  private class FollowPhotoAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<FollowDetailsInfo.PhotoItem> {

    public FollowPhotoAdapter(List<FollowDetailsInfo.PhotoItem> items) {
      super(R.layout.details_follow_list_photo_list_item, items);
    }

    private void loadImage(SimpleDraweeView iv, String url) {
      // Decodes at most 512x512 with EXIF rotation; reusing the old controller lets a recycled
      // view swap requests.
      ImageRequestBuilder requestBuilder = ImageRequestBuilder
          .newBuilderWithSource(Uri.parse(url))
          .setAutoRotateEnabled(true)
          .setResizeOptions(new ResizeOptions(512, 512));

      iv.setController(((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
          .setImageRequest(requestBuilder.build())).setOldController(iv.getController())).build());
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, FollowDetailsInfo.PhotoItem item) {
      // Subtracting the header count makes parity start at the first photo. Photos 0, 2, 4… show
      // holder_left and photos 1, 3, 5… show holder_right.
      int adapterPosition = holder.getAdapterPosition() - getHeaderLayoutCount();
      if (adapterPosition % 2 == 0) {
        holder.setVisible(R.id.holder_left, true).setVisible(R.id.holder_right, false);
      } else {
        holder.setVisible(R.id.holder_left, false).setVisible(R.id.holder_right, true);
      }
      SimpleDraweeView content_img = (SimpleDraweeView) holder.getView(R.id.content_img);
      if (!TextUtils.isEmpty(item.getThumbnail())) {
        content_img.setImageURI(Uri.parse(item.getThumbnail()));
      } else if (!TextUtils.isEmpty(item.getUrl())) {
        loadImage(content_img, item.getUrl());
      } else {
        content_img.setImageURI("");
      }
    }
  }
}
