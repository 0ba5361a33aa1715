/*
 * Extends the photo cell entity with the supplier it was made for: type and photo go to the
 * parent, and the supplier is kept here, set once and never changed.
 */
package com.zalvitro.financer.adapter;

import com.zalvitro.financer.api.model.RecordPhoto;
import com.zalvitro.financer.realm.model.SupplierItem;

/**
 * A visit record's photo cell: a RecordPhotoEntity (type 1 photo, type 2 "add" cell with no
 * photo) made for the supplier the visit belongs to.
 */
public class RecordPhotoItem extends RecordPhotoEntity {

    private final SupplierItem supplier;

    public RecordPhotoItem(int type, SupplierItem supplier, RecordPhoto photo) {
        super(type, photo);
        this.supplier = supplier;
    }

    public SupplierItem getSupplier() {
        return supplier;
    }
}
