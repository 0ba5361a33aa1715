/*
 * Renders a supplier's follow records as a vertical timeline, picking a visit, phone or creation
 * layout per entry type. Each row first gets its timeline connector from its position, then the
 * create time and title shared by all three layouts, then the fields of its own layout. Visit rows
 * can open a map at the record's coordinates and a gallery of the record's photos, both started
 * through the held activity. An entry with no follow record is shown as an empty placeholder
 * stamped with the current time.
 */
package com.zalvitro.financer.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zalvitro.financer.R;
import com.zalvitro.financer.act.GalleryActivity;
import com.zalvitro.financer.act.MapActivity;
import com.zalvitro.financer.act.SupplierDetailsActivity;
import com.zalvitro.financer.api.model.FollowInfo;
import com.zalvitro.financer.api.model.RecordPhoto;
import com.zalvitro.financer.realm.model.FollowItem;
import com.zalvitro.financer.realm.model.SupplierItem;
import com.zalvitro.financer.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FollowRecordAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<FollowEntry> {

    private SupplierDetailsActivity activity;
    private SupplierItem supplier;
    private int type;

    /**
     * Registers layouts for item types 1, 2 and 3, which must match what each FollowEntry's
     * getItemType returns.
     */
    public FollowRecordAdapter(SupplierDetailsActivity activity, SupplierItem supplier, int type, List<FollowEntry> data) {
        super(data);
        this.activity = activity;
        this.supplier = supplier;
        this.type = type;

        addItemType(1, R.layout.details_supplier_list_visit);
        addItemType(2, R.layout.details_supplier_list_phone);
        addItemType(3, R.layout.details_supplier_list_create);
    }

    /**
     * Decodes the image at most 256x256 and honours rotation metadata. Passing the old controller
     * lets Fresco reuse it when the row is recycled.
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

    @Override
    protected void convert(final com.chad.library.adapter.base.BaseViewHolder helper, final FollowEntry item) {
        // The index is taken after subtracting getHeaderLayoutCount(). Row 0 gets the top connector and row
        // getData().size() - 1 gets the bottom one, with the line below it hidden. With a single row the
        // top branch wins, so the line stays visible.
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        // E.g. with three rows, positions 0, 1 and 2 get the top, center and bottom connectors.
        if (position == 0) {
            helper.getView(R.id.img_line).setVisibility(View.VISIBLE);
            helper.setBackgroundRes(R.id.img_list, R.drawable.img_list_top_gray);
        } else if (position == getData().size() - 1) {
            helper.getView(R.id.img_line).setVisibility(View.INVISIBLE);
            helper.setBackgroundRes(R.id.img_list, R.drawable.img_list_bottom_gray);
        } else {
            helper.getView(R.id.img_line).setVisibility(View.VISIBLE);
            helper.setBackgroundRes(R.id.img_list, R.drawable.img_list_center_gray);
        }

        // A null record skips every type-specific field, and the row falls to the placeholder
        // branch below.
        final FollowItem follow = item.getFollowItem();
        if (follow != null) {

            // These are set before the switch, so type 3 rows show only these two fields.
            helper.setText(R.id.item_create_time, follow.getCreateTime())
                    .setText(R.id.item_title, follow.getTitle());

            switch (helper.getItemViewType()) {
                case 1:
                    helper.setText(R.id.item_content, follow.getContent())
                            .setText(R.id.item_chat_count, String.valueOf(follow.getChatCount()))
                            .setText(R.id.item_location, follow.getAddress())
                            .setOnClickListener(R.id.item_location, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //启动地图
                                    Intent intent = new Intent(activity, MapActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("address", follow.getAddress());
                                    bundle.putDouble("longitude", follow.getLongitude());
                                    bundle.putDouble("latitude", follow.getLatitude());
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                }
                            });

                    // The list starts empty, so a blank photo string and a JSON parse failure
                    // (which is only printed) both end with no photo section.
                    List<FollowInfo.FollowItem.FollowPhoto> photos = new ArrayList<>();
                    try {
                        photos = !TextUtils.isEmpty(follow.getPhotoListStr()) ?
                                new com.google.gson.Gson().fromJson(follow.getPhotoListStr(), new com.google.gson.reflect.TypeToken<List<FollowInfo.FollowItem.FollowPhoto>>() {
                                }.getType())
                                : photos;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Gson returns null for JSON null input, hence the null check alongside the
                    // size check.
                    if (photos != null && photos.size() > 0) {
                        helper.setVisible(R.id.view_record_photo, true);
                        SimpleDraweeView img = helper.getView(R.id.content_img);
                        // The parsed list is copied into a final local so the click listener can
                        // capture it.
                        final List<FollowInfo.FollowItem.FollowPhoto> finalPhotos = photos;

                        // Only the first photo is previewed: its thumbnail is shown directly,
                        // otherwise its full url is loaded downscaled, otherwise the view is
                        // cleared.
                        final FollowInfo.FollowItem.FollowPhoto f = photos.get(0);
                        if (!TextUtils.isEmpty(f.getThumbnail())) {
                            img.setImageURI(Uri.parse(f.getThumbnail()));
                        } else if (!TextUtils.isEmpty(f.getUrl())) {
                            loadImage(img, f.getUrl());
                        } else {
                            img.setImageURI("");
                        }

                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Converts every non-null photo into a RecordPhoto string and
                                // opens the gallery on the first one, using the same type and list
                                // extras as RecordPhotoAdapter2.
                                ArrayList<String> list = new ArrayList<>();
                                for (FollowInfo.FollowItem.FollowPhoto item : finalPhotos) {
                                    if (item != null) {
                                        RecordPhoto photo = new RecordPhoto();
                                        photo.setUrl(item.getUrl());
                                        photo.setThumbnail(item.getThumbnail());
                                        list.add(photo.toString());
                                    }
                                }

                                Intent intent = new Intent(activity, GalleryActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", 1);
                                bundle.putInt("pos", 0);
                                bundle.putStringArrayList("list", list);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            }
                        });
                    } else {
                        // The section is hidden explicitly so a recycled row does not show a
                        // previous record's photo.
                        helper.setVisible(R.id.view_record_photo, false);
                    }
                    break;
                // Phone rows show only the content and chat count, with no location or photos.
                case 2:
                    helper.setText(R.id.item_content, follow.getContent())
                            .setText(R.id.item_chat_count, String.valueOf(follow.getChatCount()));
                    break;
            }
        } else {
            //无跟踪记录时显示当前时间
            helper.setText(R.id.item_create_time, AppUtils.getCurrentDateTime())
                    .setText(R.id.item_title, mContext.getString(R.string.follow_record_empty));
        }
    }
}
