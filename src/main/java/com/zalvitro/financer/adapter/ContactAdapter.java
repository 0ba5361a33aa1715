/*
 * Binds a sectioned contact list. Header rows show their title text. Contact rows show name,
 * position, avatar and an optional coloured city badge, and open ContactDetailsActivity with the
 * contact's id when tapped.
 */
package com.zalvitro.financer.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvitro.financer.R;
import com.zalvitro.financer.act.ContactDetailsActivity;
import com.zalvitro.financer.custom.CornerTextView;
import com.zalvitro.financer.realm.model.ContactItem;

import java.util.List;

public class ContactAdapter extends com.chad.library.adapter.base.BaseSectionQuickAdapter<ContactSection> {

  public interface Callback {}

  private Callback listener;

  public ContactAdapter(int layoutResId, int headerResId, List data, Callback listener) {
    super(layoutResId, headerResId, data);
    this.listener = listener;
  }

  @Override
  protected void convertHead(com.chad.library.adapter.base.BaseViewHolder helper, ContactSection item) {
    helper.setText(R.id.text_title, item.header);
  }

  @Override
  protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, ContactSection item) {
    // Content rows carry the contact in the section's t field; a null contact leaves the recycled
    // row unchanged.
    final ContactItem contact = item.t;
    if (contact != null) {
      helper.setText(R.id.contact_name, contact.getName())
          .setText(R.id.contact_position, contact.getPositionDesc())
          .setOnClickListener(R.id.item_contact_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent intent = new Intent(mContext, ContactDetailsActivity.class);
              Bundle bundle = new Bundle();
              // The details screen receives the id under the key "userId".
              bundle.putInt("userId", contact.getId());
              intent.putExtras(bundle);
              mContext.startActivity(intent);
            }
          });
      CornerTextView cornerTextView = (CornerTextView) helper.getView(R.id.text_city);
      if (!TextUtils.isEmpty(contact.getCityName())) {
        cornerTextView.setVisibility(View.VISIBLE);
        cornerTextView.setText(contact.getCityName());
        // Color.parseColor throws on unparseable strings. The catch only logs, so the badge keeps
        // whatever colour it had before.
        if (!TextUtils.isEmpty(contact.getCityColor())) {
          try {
            cornerTextView.setBgColor(Color.parseColor(contact.getCityColor()));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      } else {
        // INVISIBLE rather than GONE keeps the badge's space, so names stay aligned whether or not
        // a city is shown.
        cornerTextView.setVisibility(View.INVISIBLE);
      }
      SimpleDraweeView imageView = (SimpleDraweeView) helper.getView(R.id.contact_header);
      imageView.setImageURI(contact.getImageUrl());
    }
  }
}
