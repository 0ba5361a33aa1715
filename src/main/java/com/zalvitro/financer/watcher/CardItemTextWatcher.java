/*
 * Copies an edited text field into one property of a SupplierDetailsInfo.CardItem after every
 * change. The field number fixed at construction picks which setter afterTextChanged calls.
 * bindCardItem returns the watcher for chaining and sets or swaps the target item.
 */
package com.zalvitro.financer.watcher;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalvitro.financer.api.model.SupplierDetailsInfo;

public class CardItemTextWatcher implements TextWatcher {
    private SupplierDetailsInfo.CardItem cardItem;
    private final int field;

    public CardItemTextWatcher(int field) {
        this.field = field;
    }

    public CardItemTextWatcher bindCardItem(SupplierDetailsInfo.CardItem cardItem) {
        this.cardItem = cardItem;
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Values 0, 1 and 2 select account name, opening bank and bank card, and any other value
        // writes nothing. An item must be bound before the first edit because it is dereferenced
        // here.
        switch (field) {
            case 0:
                cardItem.setAccountName(s.toString());
                break;
            case 1:
                cardItem.setOpenBank(s.toString());
                break;
            case 2:
                cardItem.setBankCard(s.toString());
                break;
        }
    }
}
