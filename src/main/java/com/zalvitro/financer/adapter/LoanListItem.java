/*
 * Describes one row for LoanListAdapter: a type code that picks the layout, the finance id, the
 * object type and name used for headers and for the photo selector, and optionally an attachment.
 * cornerType picks the header background, checkVisible sets the visibility of the left cell's
 * img_list, and addState decides whether a photo cell shows the add button instead of an
 * attachment. Each constructor sets a different subset of fields. Unset fields keep their defaults
 * of 0, true, NOT_ADD or null, and nothing changes them afterwards.
 */
package com.zalvitro.financer.adapter;

import com.zalvitro.financer.realm.model.Attachment;

public class LoanListItem implements com.chad.library.adapter.base.entity.MultiItemEntity {

    /**
     * IS_ADD marks a cell that offers to add a photo, while NOT_ADD cells show their attachment.
     */
    public enum AddState {
        IS_ADD, NOT_ADD
    }

    private final int itemType;
    private long financeId;
    private int objectType;
    private String objectName;
    private Attachment attachment;

    /**
     * The adapter maps 1, 2 and 3 to the top, bottom and single header backgrounds, and 0 or any
     * other value to the center one.
     */
    private int cornerType = 0;
    private boolean checkVisible = true;

    private AddState addState = AddState.NOT_ADD;

    /**
     * Sets only the type, so the finance id and object type are 0 and the name and attachment are
     * null.
     */
    public LoanListItem(int itemType) {
        this.itemType = itemType;
    }

    public LoanListItem(int itemType, long financeId, Attachment attachment, AddState addState, int objectType, String objectName) {
        this.itemType = itemType;
        this.financeId = financeId;
        this.attachment = attachment;
        this.addState = addState;
        this.objectType = objectType;
        this.objectName = objectName;
    }

    public LoanListItem(int itemType, long financeId, int objectType, String objectName, Attachment attachment) {
        this.itemType = itemType;
        this.financeId = financeId;
        this.objectType = objectType;
        this.objectName = objectName;
        this.attachment = attachment;
    }

    public LoanListItem(int itemType, long financeId, int objectType, String objectName) {
        this.itemType = itemType;
        this.financeId = financeId;
        this.objectType = objectType;
        this.objectName = objectName;
    }

    /**
     * The only constructor that sets cornerType, which the adapter reads only for header rows.
     */
    public LoanListItem(int itemType, long financeId, int objectType, String objectName, int cornerType) {
        this.itemType = itemType;
        this.financeId = financeId;
        this.objectType = objectType;
        this.objectName = objectName;
        this.cornerType = cornerType;
    }

    /**
     * The only constructors that set checkVisible are this one and the last one; all others leave
     * it true.
     */
    public LoanListItem(int itemType, long financeId, Attachment attachment, boolean isCheckVisible, AddState addState, int objectType, String objectName) {
        this.itemType = itemType;
        this.financeId = financeId;
        this.attachment = attachment;
        this.checkVisible = isCheckVisible;
        this.addState = addState;
        this.objectType = objectType;
        this.objectName = objectName;
    }

    public LoanListItem(int itemType, long financeId, int objectType, String objectName, Attachment attachment, boolean isCheckVisible) {
        this.itemType = itemType;
        this.financeId = financeId;
        this.objectType = objectType;
        this.objectName = objectName;
        this.attachment = attachment;
        this.checkVisible = isCheckVisible;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getCornerType() {
        return cornerType;
    }

    public boolean isCheckVisible() {
        return checkVisible;
    }

    public LoanListItem.AddState getAddState() {
        return addState;
    }

    public long getFinanceId() {
        return financeId;
    }

    public int getObjectType() {
        return objectType;
    }

    public String getObjectName() {
        return objectName;
    }

    public Attachment getAttachment() {
        return attachment;
    }

}
