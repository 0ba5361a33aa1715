/*
 * Wraps a ContactItem, or a header title, as one row of ContactAdapter's sectioned list.
 */
package com.zalvitro.financer.adapter;

import com.zalvitro.financer.realm.model.ContactItem;

public class ContactSection extends com.chad.library.adapter.base.entity.SectionEntity<ContactItem> {

  /**
   * Header rows carry only the title that ContactAdapter.convertHead shows.
   */
  public ContactSection(boolean isHeader, String header) {
    super(isHeader, header);
  }

  public ContactSection(ContactItem contactItem) {
    super(contactItem);
  }
}
