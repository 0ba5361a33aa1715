/*
 * Builds a two-row editing screen for a supplier's records. Row type 1 hosts an editable list of
 * bank cards, and row type 2 hosts an AttachmentAdapter created elsewhere in a two-column grid.
 * The cards and deletedCards lists belong to the caller and are changed in place: adding and
 * deleting cards edits cards, and deleting a card that already has server ids records it in
 * deletedCards. Each card row's text watchers are rebound to the current CardItem on every bind,
 * which writes edits back into that item.
 */
package com.zalvitro.financer.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalvitro.financer.R;
import com.zalvitro.financer.api.model.SupplierDetailsInfo;
import com.zalvitro.financer.custom.CardViewHolder;
import com.zalvitro.financer.custom.CardAdapter;
import com.zalvitro.financer.realm.model.SupplierItem;

import java.util.List;

/**
 * 编辑客商档案资料
 */
public class SupplierRecordsAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<TypedItem> {

  private Activity activity;
  private SupplierItem supplier;
  /**
   * Shared with the caller and simply attached to the grid; this adapter never changes its data.
   */
  private AttachmentAdapter attachmentAdapter;
  private List<SupplierDetailsInfo.CardItem> cards;
  /**
   * Collects saved cards removed by the user, so the caller can act on them.
   */
  private List<SupplierDetailsInfo.CardItem> deletedCards;

  public SupplierRecordsAdapter(
      Activity activity,
      SupplierItem supplier,
      List<TypedItem> data,
      AttachmentAdapter attachmentAdapter,
      List<SupplierDetailsInfo.CardItem> cards,
      List<SupplierDetailsInfo.CardItem> deletedCards
  ) {
    super(data);
    this.activity = activity;
    this.supplier = supplier;
    this.attachmentAdapter = attachmentAdapter;
    this.cards = cards;
    this.deletedCards = deletedCards;
    addItemType(1, R.layout.edit_supplier_records_header);
    addItemType(2, R.layout.edit_supplier_records_list);
  }

  @Override
  protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, TypedItem item) {
    switch (holder.getItemViewType()) {
      case 1:
        RecyclerView viewById = (RecyclerView) holder.getView(R.id.record_list);
        viewById.setLayoutManager(new LinearLayoutManager(activity));
        // A new SupplierCardAdapter over the same cards list is created on every bind of the
        // header row.
        viewById.setAdapter(new SupplierCardAdapter(cards));
        break;
      case 2:
        RecyclerView rv_list = (RecyclerView) holder.getView(R.id.rv_list);
        rv_list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rv_list.setAdapter(attachmentAdapter);
        break;
    }
  }

  public class SupplierCardAdapter extends CardAdapter<SupplierDetailsInfo.CardItem> {

    public SupplierCardAdapter(List<SupplierDetailsInfo.CardItem> data) {
      super(R.layout.item_supplier_record_add_item, data);
    }

    @Override
    protected void convert(CardViewHolder holder, SupplierDetailsInfo.CardItem item) {
      // Zero-based card index; it is fixed into this bind's delete listener and used for the
      // title.
      final int position = holder.getLayoutPosition() - getHeaderCount();

      final EditText edit_supplier_account_name = (EditText) holder.getView(R.id.edit_supplier_account_name);
      final EditText edit_supplier_open_bank = (EditText) holder.getView(R.id.edit_supplier_open_bank);
      final EditText edit_supplier_bank_card = (EditText) holder.getView(R.id.edit_supplier_bank_card);

      // Watchers are detached before setText. Otherwise filling the fields for this card would
      // fire the old watchers and write this card's text into the previously bound item.
      edit_supplier_account_name.removeTextChangedListener(holder.getAccountNameWatcher());
      edit_supplier_open_bank.removeTextChangedListener(holder.getOpenBankWatcher());
      edit_supplier_bank_card.removeTextChangedListener(holder.getBankCardWatcher());

      String bankCard = item.getBankCard();
      if (!TextUtils.isEmpty(bankCard)) {
        // Removes every space, e.g. " 1234 5678 " becomes "12345678".
        bankCard = bankCard.trim().replaceAll(" ", "");
      }

      // The title shows the card number from 1, so index 0 is formatted as 1.
      holder.setText(R.id.text_supplier_record_title, activity.getString(R.string.text_supplier_record_title, position + 1))
          .setText(R.id.edit_supplier_account_name, item.getAccountName())
          .setText(R.id.edit_supplier_open_bank, item.getOpenBank())
          .setText(R.id.edit_supplier_bank_card, bankCard)
          .setOnClickListener(R.id.btn_add_supplier_record, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Appends a blank card and redraws, so the new row binds with empty fields.
              cards.add(new SupplierDetailsInfo.CardItem());
              notifyDataSetChanged();
            }
          })
          .setOnClickListener(R.id.btn_delete_supplier_record, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // A card is recorded as deleted only when both the supplier and the card already
              // have non-zero ids; unsaved cards are just dropped.
              if (supplier.getId() != 0) {
                SupplierDetailsInfo.CardItem cardItem = cards.get(position);
                if (cardItem.getId() != 0) {
                  deletedCards.add(cardItem);
                }
              }
              // The list never goes empty: deleting the only card swaps it for a blank one.
              if (cards.size() == 1) {
                cards.clear();
                cards.add(new SupplierDetailsInfo.CardItem());
              } else {
                cards.remove(position);
              }
              notifyDataSetChanged();
            }
          });

      // getData here is this card adapter's list, so the delete button is hidden while only one
      // card exists.
      if (getData().size() == 1) {
        holder.setVisible(R.id.btn_delete_supplier_record, false);
      } else {
        holder.setVisible(R.id.btn_delete_supplier_record, true);
      }

      // Each watcher is pointed at this row's CardItem, so later edits update the item being
      // shown.
      edit_supplier_account_name.addTextChangedListener(holder.getAccountNameWatcher().bindCardItem(item));
      edit_supplier_open_bank.addTextChangedListener(holder.getOpenBankWatcher().bindCardItem(item));
      edit_supplier_bank_card.addTextChangedListener(holder.getBankCardWatcher().bindCardItem(item));
    }
  }
}
