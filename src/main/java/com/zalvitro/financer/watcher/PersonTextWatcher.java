/*
 * Copies an edited text field into one property of a SupplierDetailsInfo.Person after every
 * change. The field number fixed at construction picks the setter. bindPerson returns the watcher
 * for chaining and sets or swaps the target person.
 */
package com.zalvitro.financer.watcher;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalvitro.financer.api.model.SupplierDetailsInfo;

public class PersonTextWatcher implements TextWatcher {
    private SupplierDetailsInfo.Person person;
    private final int field;

    public PersonTextWatcher(int field) {
        this.field = field;
    }

    public PersonTextWatcher bindPerson(SupplierDetailsInfo.Person person) {
        this.person = person;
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
        // Values 0 to 3 map to name, phone, wechat and remark, and any other value changes
        // nothing. A person must be bound before the first edit because it is dereferenced here.
        switch (field) {
            case 0:
                person.setName(s.toString());
                break;
            case 1:
                person.setPhone(s.toString());
                break;
            case 2:
                person.setWechat(s.toString());
                break;
            case 3:
                person.setRemark(s.toString());
                break;
        }
    }
}
