/*
 * Holds one row of AttachmentAdapter. The row is either a section header (name plus
 * sectionPosition), an add tile (addState IS_ADD plus the supplier id, object type and name passed
 * to the photo selector), or an image tile wrapping an Attachment. The overloaded constructors set
 * different subsets of these fields and leave the rest at their defaults. viewType is fixed at
 * construction and picks the layout.
 */
package com.zalvitro.financer.adapter;

import com.zalvitro.financer.realm.model.Attachment;

public class AttachmentItem implements com.chad.library.adapter.base.entity.MultiItemEntity {

  public enum AddState {
    IS_ADD,  //可以添加
    NOT_ADD //非可添加项
  }

  /**
   * Returned as getItemType and matched against the numbers registered in AttachmentAdapter's
   * constructors.
   */
  private final int viewType;
  /**
   * 0 unless set; AttachmentAdapter draws 0 with the center background.
   */
  private int sectionPosition = 0;
  /**
   * Defaults to true. Only left tiles (type 3) read it.
   */
  private boolean checkable = true; //为false时隐藏img_list
  private AddState addState = AddState.NOT_ADD; //Btn_Add的显示，若为IS_ADD则显示为添加按钮

  private int supplierId;
  private int objectType;
  private String objectName;
  private Attachment attachment;

  public AttachmentItem(int viewType) {
    this.viewType = viewType;
  }

  /**
   * Used for section headers; sectionPosition stays 0.
   */
  public AttachmentItem(int viewType, int supplierId, String objectName) {
    this.viewType = viewType;
    this.supplierId = supplierId;
    this.objectName = objectName;
  }

  /**
   * @param sectionPosition 1:上 2:下 3:上下 4:中
   */
  public AttachmentItem(int viewType, int supplierId, String objectName, int sectionPosition) {
    this.viewType = viewType;
    this.supplierId = supplierId;
    this.objectName = objectName;
    this.sectionPosition = sectionPosition;
  }

  public AttachmentItem(int viewType, int supplierId, Attachment attachment) {
    this.viewType = viewType;
    this.supplierId = supplierId;
    this.attachment = attachment;
  }

  public AttachmentItem(int viewType, int supplierId, Attachment attachment, boolean checkable) {
    this.viewType = viewType;
    this.supplierId = supplierId;
    this.attachment = attachment;
    this.checkable = checkable;
  }

  /**
   * Builds a tile whose addState decides between the add button and an image. checkable stays
   * true.
   */
  public AttachmentItem(int viewType, int supplierId, Attachment attachment, AddState addState, int objectType, String objectName) {
    this.viewType = viewType;
    this.supplierId = supplierId;
    this.attachment = attachment;
    this.addState = addState;
    this.objectType = objectType;
    this.objectName = objectName;
  }

  public AttachmentItem(int viewType, int supplierId, Attachment attachment, boolean checkable, AddState addState, int objectType, String objectName) {
    this.viewType = viewType;
    this.supplierId = supplierId;
    this.attachment = attachment;
    this.checkable = checkable;
    this.addState = addState;
    this.objectType = objectType;
    this.objectName = objectName;
  }

  @Override
  public int getItemType() {
    return viewType;
  }

  public int getSectionPosition() {
    return sectionPosition;
  }

  public boolean isCheckable() {
    return checkable;
  }

  public AddState getAddState() {
    return addState;
  }

  public int getSupplierId() {
    return supplierId;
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
