/*
 * Renders a product's detail rows, each a ProductDetailsItem whose type picks both its layout and
 * how it binds and reacts to taps. Type 0 rows show a dialog with their tips, type 1 rows show a
 * two-column grid of material photos that opens a gallery, type 2 opens a city list built from the
 * shared productInfo, type 3 dials the content as a phone number, type 4 opens it as a web
 * address, and type 5 only shows text. The activity passed to the constructor starts every intent
 * and shows the toast, while the dialog uses the adapter's own context.
 */
package com.zalvitro.financer.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zalvitro.financer.R;
import com.zalvitro.financer.act.GalleryActivity;
import com.zalvitro.financer.act.ProductDetailsCityActivity;
import com.zalvitro.financer.api.model.ProductDetailsInfo;
import com.zalvitro.financer.api.model.RecordPhoto;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<ProductDetailsItem> {
    /**
     * This is the context for every intent, the permission check and the toast, so it must stay
     * usable while rows can be tapped.
     */
    private Activity activity;
    /**
     * All type 2 rows share this: its province list decides both the tip icon and whether a tap
     * does anything, and its toString() is what the city screen receives.
     */
    private ProductDetailsInfo productInfo;

    public ProductDetailsAdapter(Activity activity, ProductDetailsInfo info, List<ProductDetailsItem> list) {
        super(list);
        this.activity = activity;
        this.productInfo = info;
        // Keys must match ProductDetailsItem.getItemType(), which returns the type given to its constructor.
        addItemType(0, R.layout.details_product_list_normal);
        addItemType(1, R.layout.details_product_list_material);
        // Types 0, 2, 3 and 4 share one layout and differ only in binding, so that layout must
        // hold the icon, title, content, tips and details_product_item views.
        addItemType(2, R.layout.details_product_list_normal);
        addItemType(3, R.layout.details_product_list_normal);
        addItemType(4, R.layout.details_product_list_normal);
        addItemType(5, R.layout.details_product_list_description);
    }

    /**
     * Builds a new dialog on each call, centred (gravity 17 is Gravity.CENTER) and cancelable,
     * with content shown in its text_remark view.
     */
    private void showRemarkDialog(String content) {
        boolean touchCancel = true;
        com.orhanobut.dialogplus.DialogPlus remarkDialog = com.orhanobut.dialogplus.DialogPlus.newDialog(this.mContext)
                .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.dialog_layout_remark))
                .setGravity(17)
                .setCancelable(touchCancel)
                .create();
        TextView remarkTextView = (TextView) remarkDialog.getHolderView().findViewById(R.id.text_remark);
        remarkTextView.setText(content);
        remarkDialog.show();
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final ProductDetailsItem item) {
        switch (helper.getItemViewType()) {
            case 0:
                // The tip icon shows only when tips are non-empty, and the click re-checks this,
                // so a row without tips ignores taps.
                helper.setImageResource(R.id.product_details_icon, item.getImageRes()).setText(R.id.product_details_title, item.getTitleRes()).setText(R.id.product_details_content, item.getContent()).setVisible(R.id.product_details_tips, !TextUtils.isEmpty(item.getTips())).setOnClickListener(R.id.details_product_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(item.getTips())) {
                            ProductDetailsAdapter.this.showRemarkDialog(item.getTips());
                        }
                    }
                });

                break;
            case 1:
                // Type 1 rows must come from the materials constructor, because the other
                // constructors leave materials null.
                if (item.getMaterials().size() > 0) {
                    helper.setImageResource(R.id.product_details_icon, item.getImageRes())
                            .setText(R.id.product_details_title, item.getTitleRes());
                    RecyclerView contentRecyclerView = (RecyclerView) helper.getView(R.id.rv_list);
                    // Two columns; orientation 1 is StaggeredGridLayoutManager.VERTICAL.
                    contentRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, 1));
                    // A new child adapter is made on each bind, and the click handler closes over
                    // this instance, so it reads the photos this bind shows.
                    final MaterialPhotoAdapter materialAdapter = new MaterialPhotoAdapter(item.getMaterials());
                    contentRecyclerView.setAdapter(materialAdapter);
                    // A recycled holder reuses this RecyclerView, and item touch listeners are
                    // added rather than replaced. The previous bind's listener, kept in the view
                    // tag under rv_list, is therefore removed first, or one tap would open the
                    // gallery once for each earlier bind.
                    Object oldListener = contentRecyclerView.getTag(R.id.rv_list);
                    if (oldListener instanceof RecyclerView.OnItemTouchListener) {
                        contentRecyclerView.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) oldListener);
                    }
                    // The library's OnItemClickListener is an OnItemTouchListener that turns a tap
                    // on a child cell into onSimpleItemClick with that cell's position.
                    RecyclerView.OnItemTouchListener photoClickListener = new com.chad.library.adapter.base.listener.OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View views, int position) {
                            // Rebuilds the whole photo list on each tap, one RecordPhoto string
                            // per non-null material, and hands the gallery type 1, the tapped
                            // position as "pos" and the list.
                            ArrayList<String> list = new ArrayList<>();
                            for (ProductDetailsInfo.MaterialItem item : materialAdapter.getData()) {
                                if (item != null) {
                                    RecordPhoto photo = new RecordPhoto();
                                    photo.setUrl(item.getImageUrl());
                                    photo.setThumbnail(item.getThumbnail());
                                    list.add(photo.toString());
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
                    };
                    contentRecyclerView.addOnItemTouchListener(photoClickListener);
                    // Remembers this listener so the next bind of the same view can remove it.
                    contentRecyclerView.setTag(R.id.rv_list, photoClickListener);
                } else {
                    // With an empty material list, the row shows its content text instead of a
                    // grid.
                    helper
                            .setImageResource(R.id.product_details_icon, item.getImageRes())
                            .setText(R.id.product_details_title, item.getTitleRes())
                            .setText(R.id.product_details_content, item.getContent());

                }
                break;
            case 2:
                // The tip icon and the click depend only on productInfo's province list, not on
                // the item, so every type 2 row behaves alike.
                helper.setImageResource(R.id.product_details_icon, item.getImageRes()).setText(R.id.product_details_title, item.getTitleRes())
                        .setText(R.id.product_details_content, item.getContent())
                        .setVisible(R.id.product_details_tips, productInfo.getProvinceList().size() > 0)
                        .setOnClickListener(R.id.details_product_item, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (productInfo.getProvinceList().size() > 0) {
                                    Intent intent = new Intent(activity, ProductDetailsCityActivity.class);
                                    Bundle bundle = new Bundle();
                                    // The city screen gets the whole info object as its toString()
                                    // form.
                                    bundle.putString("info", productInfo.toString());
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                }
                            }
                        });
                break;
            case 3:
                // "-" is what ProductDetailsItem stores for empty content, so such a row is grey
                // and ignores taps, while any other content is blue and dialable.
                boolean canCall = !TextUtils.isEmpty(item.getContent()) && !item.getContent().equals("-");
                helper.setImageResource(R.id.product_details_icon, item.getImageRes()).setText(R.id.product_details_title, item.getTitleRes())
                        .setText(R.id.product_details_content, item.getContent())
                        .setVisible(R.id.product_details_tips, false)
                        .setTextColor(R.id.product_details_content, mContext.getResources().getColor(canCall ? R.color.blue_4A90E2
                                : R.color.gray_A0A0A0))
                        .setOnClickListener(R.id.details_product_item, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (canCall) {
                                    // ACTION_CALL dials directly and needs CALL_PHONE granted at
                                    // runtime, so the check below runs first; without the
                                    // permission only a toast appears and no permission is
                                    // requested.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + item.getContent()));  //直拨电话
                                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) !=
                                            PackageManager.PERMISSION_GRANTED) {
                                        Toast.makeText(activity, activity.getString(R.string.call_phone_failure),
                                                Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    activity.startActivity(intent);
                                }
                            }
                        });
                break;
            case 4:
                // The same "-" rule as type 3 decides the colour and whether a tap opens anything.
                boolean canOpen = !TextUtils.isEmpty(item.getContent()) && !item.getContent().equals("-");
                helper.setImageResource(R.id.product_details_icon, item.getImageRes()).setText(R.id.product_details_title, item.getTitleRes())
                        .setText(R.id.product_details_content, item.getContent())
                        .setVisible(R.id.product_details_tips, false)
                        .setTextColor(R.id.product_details_content, mContext.getResources().getColor(canOpen ? R.color.blue_4A90E2
                                : R.color.gray_A0A0A0))
                        .setOnClickListener(R.id.details_product_item, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (canOpen) {
                                    Uri uri = Uri.parse(item.getContent().startsWith("http://")
                                            || item.getContent().startsWith("https://") ?
                                            item.getContent() : "http://" + item.getContent());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    activity.startActivity(intent);
                                }
                            }
                        });
                break;
            case 5:
                // Description rows only show text and get no click handler, and because their
                // layout is used by no other type, no listener is left over from another type.
                helper
                        .setImageResource(R.id.product_details_icon, item.getImageRes())
                        .setText(R.id.product_details_title, item.getTitleRes())
                        .setText(R.id.product_details_content, item.getContent());
                break;
        }
    }

    /**
     * Binds one material per grid cell: its name plus a picture, preferring the thumbnail over the
     * full image URL.
     */
    private class MaterialPhotoAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<ProductDetailsInfo.MaterialItem> {
        public MaterialPhotoAdapter(List<ProductDetailsInfo.MaterialItem> list) {
            super(R.layout.details_product_list_material_item, list);
        }

        /**
         * Asks Fresco to decode the image down to fit 512 by 512, rotated by its EXIF orientation,
         * and passes the view's old controller so Fresco can reuse it when cells are recycled.
         */
        private void loadImage(SimpleDraweeView draweeView, String url) {
            ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setAutoRotateEnabled(true)
                    .setResizeOptions(new ResizeOptions(512, 512));
            draweeView.setController(((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(requestBuilder.build()))
                    .setOldController(draweeView.getController()))
                    .build());
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, ProductDetailsInfo.MaterialItem item) {
            helper.setText(R.id.content_title, item.getName());
            SimpleDraweeView img = (SimpleDraweeView) helper.getView(R.id.content_img);
            // Tries the thumbnail first, then the full image; with neither, an empty URI replaces
            // the picture so a recycled cell does not keep the previous material's image.
            if (!TextUtils.isEmpty(item.getThumbnail())) {
                loadImage(img, item.getThumbnail());
            } else if (!TextUtils.isEmpty(item.getImageUrl())) {
                loadImage(img, item.getImageUrl());
            } else {
                img.setImageURI("");
            }
        }
    }
}
