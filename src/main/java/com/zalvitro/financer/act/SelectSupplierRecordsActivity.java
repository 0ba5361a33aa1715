/*
 * Lists the stored bank cards of one supplier and returns the chosen card's id. The supplier comes
 * from the intent extra supplierId. A value of 0, which is also what a missing extra or missing
 * bundle yields, shows an error toast and closes the screen. Otherwise the SupplierCardItem rows
 * with that supplierId are queried once, and an empty result shows the empty view instead of
 * setting an adapter.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.library.BandCardEditText;
import com.zalvitro.financer.R;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.realm.model.SupplierCardItem;

import io.realm.Realm;
import io.realm.RealmResults;

public class SelectSupplierRecordsActivity extends BaseActivity {

	@BindView(R.id.empty_view)
	protected RelativeLayout emptyView;
	@BindView(R.id.empty_message)
	protected TextView emptyMessage;
	@BindView(R.id.rv_list)
	protected RecyclerView mRecyclerView;
	private CardRecordAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_supplier_records);
		unbinder = ButterKnife.bind(this);
		initToolbar(this);
		showToolbarTitle(getString(R.string.title_select_record));

		int supplierId = 0;
		if (getIntent() != null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				supplierId = extras.getInt("supplierId", 0);
			}
		}

		if (supplierId == 0) {
			Toast.makeText(this, getString(R.string.error_supplier_no_has), Toast.LENGTH_SHORT).show();
			finish();
		} else {
			realm = Realm.getDefaultInstance();
			RealmResults<SupplierCardItem> cardList = realm.where(SupplierCardItem.class)
			                                               .equalTo("supplierId", Integer.valueOf(supplierId))
			                                               .findAll();
			if (cardList.size() > 0) {
				mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
				adapter = new CardRecordAdapter(cardList);
				mRecyclerView.setAdapter(adapter);
			} else {
				emptyMessage.setText(getString(R.string.empty_select_supplier_record));
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}


	public class CardRecordAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<SupplierCardItem> {


		public CardRecordAdapter(RealmResults<SupplierCardItem> list) {
			super(R.layout.item_select_supplier_record_item, list);
		}

		@Override
		protected void convert(BaseViewHolder helper, final SupplierCardItem item) {
			// Subtracting the header count gives the card's zero-based index in the data. The
			// pre-increment in the title makes it one-based, so the first card is titled with 1.
			int position = helper.getAdapterPosition() - getHeaderLayoutCount();
			BandCardEditText cardView = (BandCardEditText) helper.getView(R.id.text_card);
			// The card field is for display only, so editing is turned off.
			cardView.setEnabled(false);
			String cardText = item.getBankCard();
			// Spaces are stripped from a non-empty number before it reaches the field. Null or
			// empty values pass through unchanged, which also avoids calling trim on null.
			cardText = !TextUtils.isEmpty(cardText) ?
					cardText.trim().replaceAll(" ", "") : cardText;

			cardView.setText(cardText);
			helper.setText(R.id.text_title, getString(R.string.text_select_record_title, ++position))
			      .setText(R.id.text_name, item.getAccountName())
			      .setText(R.id.text_bank, item.getOpenBank())
			      .setOnClickListener(R.id.click_view, new View.OnClickListener() {
				      @Override
				      public void onClick(View v) {
					      Intent intent = new Intent();
					      Bundle extras = new Bundle();
					      extras.putInt("id", item.getId());
					      intent.putExtras(extras);
					      // Tapping a card returns its id under the key id with result code 1234
					      // and closes the screen.
					      setResult(1234, intent);
					      finish();
				      }
			      });
		}
	}
}
