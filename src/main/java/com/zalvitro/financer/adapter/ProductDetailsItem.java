/*
 * Holds one detail row: a view type, an index into two parallel tables of icon and title
 * resources, and either text content with optional tips or a list of materials. Both text
 * constructors replace null or empty content with "-", which ProductDetailsAdapter treats as
 * nothing to act on. The materials constructor leaves content at its field default of "-" and tips
 * null.
 */
package com.zalvitro.financer.adapter;

import android.text.TextUtils;

import com.zalvitro.financer.R;
import com.zalvitro.financer.api.model.ProductDetailsInfo;

import java.util.List;

public class ProductDetailsItem implements com.chad.library.adapter.base.entity.MultiItemEntity {
    /**
     * Entry i here and entry i of titleResIds belong to the same row, so both tables must keep
     * their 19 entries in the same order.
     */
    private static final int[] imageResIds = {R.drawable.img_product_details_1, R.drawable.img_product_details_2, R.drawable.img_product_details_3, R.drawable.img_product_details_4, R.drawable.img_product_details_5, R.drawable.img_product_details_6, R.drawable.img_product_details_7, R.drawable.img_product_details_8, R.drawable.img_product_details_9, R.drawable.img_product_details_10, R.drawable.img_product_details_11, R.drawable.img_product_details_12, R.drawable.img_product_details_13, R.drawable.img_product_details_14, R.drawable.img_product_details_15, R.drawable.img_product_details_16, R.drawable.img_product_details_17, R.drawable.img_product_details_18, R.drawable.img_product_details_19};
    private static final int[] titleResIds = {R.string.text_product_details_1, R.string.text_product_details_2, R.string.text_product_details_3, R.string.text_product_details_4, R.string.text_product_details_5, R.string.text_product_details_6, R.string.text_product_details_7, R.string.text_product_details_8, R.string.text_product_details_9, R.string.text_product_details_10, R.string.text_product_details_11, R.string.text_product_details_12, R.string.text_product_details_13, R.string.text_product_details_14, R.string.text_product_details_15, R.string.text_product_details_16, R.string.text_product_details_17, R.string.text_product_details_18, R.string.text_product_details_19};
    private final int type;
    /**
     * Must be 0 to 18. Nothing checks it here, so an out-of-range value only throws
     * ArrayIndexOutOfBoundsException when getImageRes or getTitleRes is called.
     */
    private int resIndex;
    private String content = "-";
    private String tips;
    /**
     * Null unless the materials constructor was used.
     */
    private List<ProductDetailsInfo.MaterialItem> materials;

    public ProductDetailsItem(int type, int resIndex, String content) {
        this.type = type;
        this.resIndex = resIndex;
        this.content = content;
        if (TextUtils.isEmpty(this.content)) {
            this.content = "-";
        }
    }

    public ProductDetailsItem(int type, int resIndex, String content, String tips) {
        this.type = type;
        this.resIndex = resIndex;
        this.content = content;
        this.tips = tips;
        if (TextUtils.isEmpty(this.content)) {
            this.content = "-";
        }

    }

    public ProductDetailsItem(int type, int resIndex, List<ProductDetailsInfo.MaterialItem> materials) {
        this.type = type;
        this.resIndex = resIndex;
        this.materials = materials;
    }

    @Override
    public int getItemType() {
        return type;
    }

    /**
     * The tables are zero-based while the resource names start at 1, so resIndex 0 gives
     * img_product_details_1.
     */
    public int getImageRes() {
        return imageResIds[resIndex];
    }

    public int getTitleRes() {
        return titleResIds[resIndex];
    }

    public String getContent() {
        return content;
    }

    public String getTips() {
        return tips;
    }

    public List<ProductDetailsInfo.MaterialItem> getMaterials() {
        return materials;
    }
}
