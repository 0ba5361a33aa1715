package com.zalvitro.financer.adapter;

import android.view.View;

import com.zalvitro.financer.R;

import java.util.List;

public class PledgeAdapter extends com.a.a.a.a.a_2<com.a.a.a.a.b.c_2> {
    public PledgeAdapter(List<com.a.a.a.a.b.c_2> list) {
        super(list);
        // These type numbers must match each item's a(): TitleEntity gives 0 and ProvinceEntity
        // gives 1.
        a(0, R.layout.item_pledge_title);
        a(1, R.layout.item_pledge_province);
        a(2, R.layout.item_pledge_city);
    }

    @Override
    protected void a(final com.a.a.a.a.d_2 helper, final com.a.a.a.a.b.c_2 item) {
        switch (helper.getItemViewType()) {
            case 0:
                // Each cast relies on the view type matching the item's class. A mismatch throws
                // ClassCastException.
                TitleEntity title = (TitleEntity) item;
                helper.a(R.id.pledge_title, title.getTitle());
                break;
            case 1:
                final ProvinceEntity province = (ProvinceEntity) item;
                helper.a(R.id.pledge_province, province.getProvince().getName())
                        .a(R.id.pledge_province_tag, province.e_());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not at bind time, because it can
                        // change after the row is bound.
                        int pos = helper.getAdapterPosition();
                        if (province.e_()) {
                            f(pos);
                        } else {
                            e(pos);
                        }
                    }
                });
                break;
            case 2:
                CityItem2 cityItem = (CityItem2) item;
                helper.a(R.id.pledge_city, cityItem.getCity().getName());
                break;
            default:
                break;
        }
    }
}
