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

/**
 * Contact list with section header rows; tapping a contact opens its details screen.
 */
public class ContactAdapter extends com.a.a.a.a.c_2<ContactSection> {

  public interface Callback {}

  private Callback listener;

  public ContactAdapter(int layoutResId, int headerResId, List data, Callback listener) {
    super(layoutResId, headerResId, data);
    this.listener = listener;
  }

  @Override
  protected void a(com.a.a.a.a.d_2 helper, ContactSection item) {
    helper.a(R.id.text_title, item.c);
  }

  @Override
  protected void b(com.a.a.a.a.d_2 helper, ContactSection item) {
    // Only rows holding a contact are bound; a row with no contact keeps whatever the recycled
    // view last showed.
    final ContactItem contact = item.b;
    if (contact != null) {
      helper.a(R.id.contact_name, contact.getName())
          .a(R.id.contact_position, contact.getPositionDesc())
          .a(R.id.item_contact_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent intent = new Intent(b, ContactDetailsActivity.class);
              Bundle bundle = new Bundle();
              // The details screen receives the contact id under the key "userId".
              bundle.putInt("userId", contact.getId());
              intent.putExtras(bundle);
              b.startActivity(intent);
            }
          });
      CornerTextView cornerTextView = (CornerTextView) helper.a(R.id.text_city);
      // INVISIBLE rather than GONE keeps the badge's space, so rows with and without a city stay
      // aligned.
      if (!TextUtils.isEmpty(contact.getCityName())) {
        cornerTextView.setVisibility(View.VISIBLE);
        cornerTextView.setText(contact.getCityName());
        // An empty colour, or one Color.parseColor rejects, leaves the badge background unchanged.
        if (!TextUtils.isEmpty(contact.getCityColor())) {
          try {
            cornerTextView.setBgColor(Color.parseColor(contact.getCityColor()));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      } else {
        cornerTextView.setVisibility(View.INVISIBLE);
      }
      SimpleDraweeView imageView = (SimpleDraweeView) helper.a(R.id.contact_header);
      imageView.setImageURI(contact.getImageUrl());
    }
  }
}
