/*
 * Lets the user create a supplier or edit a stored one. The supplier's header fields are chosen
 * from bottom-sheet option lists, and the screen also holds a list of contact persons, the chosen
 * distribution products and a strip of follow persons; everything is sent to FinanceApi on save.
 * onCreate loads the supplier from Realm by the "id" extra or starts a blank one, then builds one
 * RecyclerView with the form as its header and the follow strip as its footer. Pickers for
 * products, follow persons, phone contacts and follow-up records return through onActivityResult,
 * keyed by request codes 1234, 2234, 3234 and 4234. Saving a stored supplier writes the server
 * reply into Realm and closes the screen; saving a new one posts a delayed message that offers to
 * add follow-up records after syncing suppliers into Realm.
 */
package com.zalvitro.financer.act;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zalvitro.financer.R;
import com.zalvitro.financer.adapter.BundleNameAdapter;
import com.zalvitro.financer.adapter.SelectPhoneAdapter;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.DistributionInfo;
import com.zalvitro.financer.api.model.EmployeeInfo;
import com.zalvitro.financer.api.model.LoginInfo;
import com.zalvitro.financer.api.model.MyBundle;
import com.zalvitro.financer.api.model.ResponseInfo;
import com.zalvitro.financer.api.model.SupplierDetailsInfo;
import com.zalvitro.financer.api.model.SupplierInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.custom.BaseFormAdapter;
import com.zalvitro.financer.custom.FormViewHolder;
import com.zalvitro.financer.dialog.CustomDialog;
import com.zalvitro.financer.dialog.ToastDialog;
import com.zalvitro.financer.realm.SupplierDetailsMapper;
import com.zalvitro.financer.realm.model.FinanceDistribution;
import com.zalvitro.financer.realm.model.LinkItem;
import com.zalvitro.financer.realm.model.SupplierCardItem;
import com.zalvitro.financer.realm.model.SupplierItem;
import com.zalvitro.financer.service.SyncService;
import com.zalvitro.financer.util.AppPreferences;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener only for the toolbar's cancel and finish views, which
 * initToolbar registers; onClick dispatches on their view ids.
 */
public class EditSupplierOldActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each option field shows the chosen name as text and keeps the chosen numeric id in its
     * content description, which saveSupplier parses back. Setting the text without the
     * description would save 0, or null for finance. These fields are bound from the header view
     * in createHeaderView, not from the activity layout.
     */
    @BindView(R.id.text_level)
    protected TextView textLevel;
    @BindView(R.id.text_status)
    protected TextView textStatus;
    @BindView(R.id.text_price)
    protected TextView textPrice;
    @BindView(R.id.text_sales)
    protected TextView textSales;
    @BindView(R.id.text_finance)
    protected TextView textFinance;
    /**
     * Shows only the names of the chosen distributions, rebuilt by refreshDistributionText; their
     * ids live in the distributions list.
     */
    @BindView(R.id.text_distribution)
    protected TextView textDistribution;
    @BindView(R.id.edit_supplier)
    protected EditText editSupplier;
    @BindView(R.id.edit_number)
    protected EditText editNumber;
    /**
     * Parking count as free text; an empty field is saved as null rather than 0.
     */
    @BindView(R.id.edit_carport)
    protected EditText editCarport;
    /**
     * Taken from the footer view by createFooterView, so it is null until that runs; onCreate sets
     * its layout manager only afterwards.
     */
    private RecyclerView followRecyclerView;

    private PersonAdapter personAdapter;
    private FollowAdapter followAdapter;

    /**
     * Contact rows drawn by personAdapter. onCreate takes them from supplier.getList() and adds a
     * blank row when none exist; save sends them to the add or edit API.
     */
    private List<SupplierDetailsInfo.Person> persons;
    /**
     * Deleted rows that already had a server id, collected only while editing a stored supplier;
     * only editOperationSupplier receives them.
     */
    private List<SupplierDetailsInfo.Person> removedPersons = new ArrayList<>();
    /**
     * onCreate and updateFollowPersons keep this layout. Index 0 is the owner: the current user
     * for a new supplier, otherwise the first stored follower. The chosen followers come next,
     * then two blank entries that FollowAdapter draws as the add button and the edit toggle. An
     * owner plus two followers gives size 5.
     */
    private List<SupplierDetailsInfo.FollowPerson> followPersons;
    /**
     * An id of 0 marks a supplier not yet on the server. It decides the title, the back-dialog
     * text, whether deleted rows are tracked and whether save adds or edits.
     */
    private SupplierDetailsInfo supplier;
    /**
     * Created in onCreate and nulled in onDestroy; the create reply checks it before posting, so a
     * reply arriving after destruction posts nothing.
     */
    private BaseActivity.ActivityHandler<EditSupplierOldActivity> handler;

    /**
     * Copies each field of a server person onto the given LinkItem and returns that same object,
     * ready for copyToRealmOrUpdate in the edit reply.
     */
    private LinkItem fillLinkItem(LinkItem linkItem, SupplierDetailsInfo.Person person) {
        linkItem.setId(person.getId());
        linkItem.setBirthday(person.getBirthday());
        linkItem.setCreateId(person.getCreateId());
        linkItem.setCtime(person.getCtime());
        linkItem.setGender(person.getGender());
        linkItem.setModifyId(person.getModifyId());
        linkItem.setMtime(person.getMtime());
        linkItem.setName(person.getName());
        linkItem.setPhone(person.getPhone());
        linkItem.setPositionId(person.getPositionId());
        linkItem.setRemark(person.getRemark());
        linkItem.setStatus(person.getStatus());
        linkItem.setSupplierId(person.getSupplierId());
        linkItem.setWechat(person.getWechat());

        return linkItem;
    }

    /**
     * Reads the contact row the cursor points at. It returns the display name, or an empty string
     * when that is empty, and appends every phone number of the contact to the caller's list. With
     * the phone flag at 0 the list is left as it was, so the caller sees no phones.
     */
    private String readContact(Cursor cursor, ArrayList<String> phones) {
        String name = "";

        int phoneColumnIndex = cursor.getColumnIndex("has_phone_number");
        int nameColumnIndex = cursor.getColumnIndex("display_name");
        // has_phone_number is read as an int; a value above 0 means the contact has at least one
        // number.
        int hasPhoneNumber = cursor.getInt(phoneColumnIndex);

        String contactName = cursor.getString(nameColumnIndex);
        if (!TextUtils.isEmpty(contactName)) {
            name = contactName;
        }

        if (hasPhoneNumber > 0) {
//            Reads the phone numbers.
            String idColumnIndex = cursor.getString(cursor.getColumnIndex("_id"));
            Cursor phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, "contact_id = ?", new String[]{idColumnIndex}, null);

            if (phoneCursor != null) {
                if (phoneCursor.moveToFirst()) {
                    // Walks every phone row of the contact, so a contact with two numbers adds two
                    // strings in the order the query returns them.
                    while (!phoneCursor.isAfterLast()) {
                        String phone = phoneCursor.getString(phoneCursor.getColumnIndex("data1"));
                        phones.add(phone);
                        phoneCursor.moveToNext();
                    }
                }

                if (!phoneCursor.isClosed()) {
                    phoneCursor.close();
                }
            }
        }

        return name;
    }

    /**
     * Chosen distributions. fillForm fills them from Realm, a product picker result replaces them
     * all, and save joins their ids with commas.
     */
    private List<DistributionInfo.DistributionItem> distributions = new ArrayList<>();

    /**
     * Turns the picker's JSON strings into items, one per string. A string Gson cannot parse is
     * logged and skipped, and a null list gives an empty result, which clears the selection.
     */
    private List<DistributionInfo.DistributionItem> parseDistributions(ArrayList<String> list) {
        List<DistributionInfo.DistributionItem> distributions = new ArrayList<>();
        if (list != null) {
            for (String obj : list) {
                try {
                    DistributionInfo.DistributionItem filterItem = new Gson().fromJson(obj, DistributionInfo.DistributionItem.class);
                    distributions.add(filterItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return distributions;
    }

    /**
     * Opens a bottom sheet listing the given string array, parsed by AppUtils.parseBundles into id
     * and name pairs. Tapping an entry writes its name to the matching field's text and its id to
     * the field's content description, then closes the sheet. An array with no case falls to
     * default, which only dismisses a sheet that was never shown.
     */
    private void showOptionDialog(int array) {
        final com.orhanobut.dialogplus.DialogPlus dialog = com.orhanobut.dialogplus.DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_layout_select))
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener((OnClickListener) null)
                .setCancelable(true)
                .create();

        View view = dialog.getHolderView();
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView textTitle = (TextView) view.findViewById(R.id.text_title);
        RecyclerView optionRecycler = (RecyclerView) view.findViewById(R.id.select_list);

        optionRecycler.setLayoutManager(new LinearLayoutManager(this));

        switch (array) {
            case R.array.supplier_level: {
                textTitle.setText(R.string.text_level);
                List<MyBundle> carLevelArray = AppUtils.parseBundles(getResources().getStringArray(array));
                final BundleNameAdapter adapter = new BundleNameAdapter(carLevelArray);
                optionRecycler.setAdapter(adapter);
                optionRecycler.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter parent, View view, int position) {
                        // position indexes this adapter's list, so the bundle taken is the row
                        // that was tapped; its id is kept as a string for saveSupplier to parse.
                        MyBundle myBundle = adapter.getItem(position);
                        textLevel.setText(myBundle.getName());
                        textLevel.setContentDescription(String.valueOf(myBundle.getId()));
                        dialog.dismiss();
                    }
                });

                hideKeyboard();
                dialog.show();
                break;
            }
            case R.array.supplier_status: {
                textTitle.setText(R.string.text_status);
                List<MyBundle> carStatusArray = AppUtils.parseBundles(getResources().getStringArray(array));
                final BundleNameAdapter adapter = new BundleNameAdapter(carStatusArray);
                optionRecycler.setAdapter(adapter);
                optionRecycler.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter parent, View view, int position) {
                        MyBundle myBundle = adapter.getItem(position);
                        textStatus.setText(myBundle.getName());
                        textStatus.setContentDescription(String.valueOf(myBundle.getId()));
                        dialog.dismiss();
                    }
                });

                hideKeyboard();
                dialog.show();
                break;
            }
            case R.array.supplier_car_price: {
                textTitle.setText(R.string.text_car_price);
                List<MyBundle> carPriceArray = AppUtils.parseBundles(getResources().getStringArray(array));
                final BundleNameAdapter adapter = new BundleNameAdapter(carPriceArray);
                optionRecycler.setAdapter(adapter);
                optionRecycler.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter parent, View view, int position) {
                        MyBundle myBundle = adapter.getItem(position);
                        textPrice.setText(myBundle.getName());
                        textPrice.setContentDescription(String.valueOf(myBundle.getId()));
                        dialog.dismiss();
                    }
                });

                hideKeyboard();
                dialog.show();
                break;
            }
            case R.array.supplier_mouth_sales_old: {
                textTitle.setText(R.string.text_mouth_sales);
                List<MyBundle> carSalesOldArray = AppUtils.parseBundles(getResources().getStringArray(array));
                final BundleNameAdapter adapter = new BundleNameAdapter(carSalesOldArray);
                optionRecycler.setAdapter(adapter);
                optionRecycler.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter parent, View view, int position) {
                        MyBundle myBundle = adapter.getItem(position);
                        textSales.setText(myBundle.getName());
                        textSales.setContentDescription(String.valueOf(myBundle.getId()));
                        dialog.dismiss();
                    }
                });

                hideKeyboard();
                dialog.show();
                break;
            }
            case R.array.supplier_mouth_finance: {
                textTitle.setText(R.string.text_mouth_finance);
                List<MyBundle> carFinanceArray = AppUtils.parseBundles(getResources().getStringArray(array));
                final BundleNameAdapter adapter = new BundleNameAdapter(carFinanceArray);
                optionRecycler.setAdapter(adapter);
                optionRecycler.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter parent, View view, int position) {
                        MyBundle myBundle = adapter.getItem(position);
                        textFinance.setText(myBundle.getName());
                        textFinance.setContentDescription(String.valueOf(myBundle.getId()));
                        dialog.dismiss();
                    }
                });

                hideKeyboard();
                dialog.show();
                break;
            }
            default:
                if (dialog.isShowing()) dialog.dismiss();
                break;
        }
    }

    @OnClick(R.id.btn_select_level)
    protected void selectLevel() {
        showOptionDialog(R.array.supplier_level);
    }

    @OnClick(R.id.btn_select_status)
    protected void selectStatus() {
        showOptionDialog(R.array.supplier_status);
    }

    @OnClick(R.id.btn_select_car_price)
    protected void selectCarPrice() {
        showOptionDialog(R.array.supplier_car_price);
    }

    /**
     * Opens the product picker for carType 1 with the ids already chosen, skipping id 0. The
     * result comes back on request code 1234 and replaces distributions.
     */
    @OnClick(R.id.btn_select_product)
    protected void selectDistribution() {
        ArrayList<Integer> integerList = new ArrayList<>();
        for (DistributionInfo.DistributionItem item : distributions) {
            if (item.getId() != 0) {
                integerList.add(item.getId());
            }
        }

        Intent intent = new Intent(this, AddSupplierProductActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("carType", 1);
        bundle.putIntegerArrayList("list", integerList);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1234);
    }

    @OnClick(R.id.btn_select_mouth_sales)
    protected void selectMouthSales() {
        showOptionDialog(R.array.supplier_mouth_sales_old);
    }

    @OnClick(R.id.btn_select_mouth_finance)
    protected void selectMouthFinance() {
        showOptionDialog(R.array.supplier_mouth_finance);
    }

    /**
     * Used when a picked contact has several numbers. The number the user taps, normalized by
     * AppUtils, and the contact name are written to the person at data index position, the row
     * whose link button started the pick.
     */
    private void showPhoneDialog(final String name, final ArrayList<String> phones, final int position) {
        final com.orhanobut.dialogplus.DialogPlus dialog = com.orhanobut.dialogplus.DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_layout_select_phone))
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .create();

        View view = dialog.getHolderView();
        TextView textTitle = (TextView) view.findViewById(R.id.text_title);
        RecyclerView optionRecycler = (RecyclerView) view.findViewById(R.id.select_list);

        optionRecycler.setLayoutManager(new LinearLayoutManager(this));

        textTitle.setText(R.string.text_select_phone);
        final SelectPhoneAdapter adapter = new SelectPhoneAdapter(phones);
        optionRecycler.setAdapter(adapter);
        optionRecycler.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter parent, View view, int index) {
                String phone = adapter.getItem(index);
                // position was captured from selectedIndex before onActivityResult reset it, so
                // the dialog still targets the right row.
                SupplierDetailsInfo.Person person = personAdapter.getItem(position);
                person.setName(name);
                person.setPhone(AppUtils.normalizePhoneNumber(phone));

                dialog.dismiss();
                personAdapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    /**
     * True when any follow entry, owner included, carries the logged-in user's id; saveSupplier
     * refuses to save when it is false.
     */
    private boolean isCurrentUserFollowing() {
        for (SupplierDetailsInfo.FollowPerson person : followPersons) {
            if (person.getId() == AppUtils.getUserId())
                return true;
        }

        return false;
    }

    /**
     * Renders one editable form row per contact person, between the supplier header and the follow
     * footer. Text fields write back into the bound person through watchers, while position,
     * gender and birthday go through dialogs that set the person and redraw. selectedIndex carries
     * the row that launched the contact picker across to onActivityResult.
     */
    private class PersonAdapter extends BaseFormAdapter<SupplierDetailsInfo.Person> {
        /**
         * Parsed once per adapter so convert can turn stored position and gender ids back into
         * display names.
         */
        private List<MyBundle> positionOptions = AppUtils.parseBundles(EditSupplierOldActivity.this.getResources().getStringArray(R.array.supplier_person_position_old));
        private List<MyBundle> genderOptions = AppUtils.parseBundles(EditSupplierOldActivity.this.getResources().getStringArray(R.array.supplier_person_gender));
        /**
         * -1 means no contact pick is pending.
         */
        private int selectedIndex = -1;

        public PersonAdapter() {
            super(R.layout.item_person_add_item, persons);
        }

        public void resetSelection() {
            this.selectedIndex = -1;
        }

        /**
         * Same bottom sheet as showOptionDialog, but the chosen id is stored on the given person
         * as position or gender. The whole list is then redrawn so the row's label is looked up
         * again.
         */
        private void showPersonOptionDialog(int array, final SupplierDetailsInfo.Person person) {
            final com.orhanobut.dialogplus.DialogPlus dialog = com.orhanobut.dialogplus.DialogPlus.newDialog(EditSupplierOldActivity.this)
                    .setContentHolder(new ViewHolder(R.layout.dialog_layout_select))
                    .setGravity(Gravity.BOTTOM)
                    .setOnClickListener((OnClickListener) null)
                    .setCancelable(true)
                    .create();

            View view = dialog.getHolderView();
            view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            TextView textTitle = (TextView) view.findViewById(R.id.text_title);
            RecyclerView optionRecycler = (RecyclerView) view.findViewById(R.id.select_list);

            optionRecycler.setLayoutManager(new LinearLayoutManager(EditSupplierOldActivity.this));

            switch (array) {
                case R.array.supplier_person_position_old: {
                    textTitle.setText(R.string.text_level);
                    List<MyBundle> positionArray = AppUtils.parseBundles(getResources().getStringArray(array));
                    final BundleNameAdapter adapter = new BundleNameAdapter(positionArray);
                    optionRecycler.setAdapter(adapter);
                    optionRecycler.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter parent, View view, int position) {
                            MyBundle myBundle = adapter.getItem(position);
                            // Only the id is stored; convert finds the label again in
                            // positionOptions when the list redraws.
                            person.setPositionId(myBundle.getId());

                            dialog.dismiss();
                            notifyDataSetChanged();
                        }
                    });

                    hideKeyboard();
                    dialog.show();
                    break;
                }
                case R.array.supplier_person_gender: {
                    textTitle.setText(R.string.text_status);
                    List<MyBundle> genderArray = AppUtils.parseBundles(getResources().getStringArray(array));
                    final BundleNameAdapter adapter = new BundleNameAdapter(genderArray);
                    optionRecycler.setAdapter(adapter);
                    optionRecycler.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter parent, View view, int position) {
                            MyBundle myBundle = adapter.getItem(position);
                            person.setGender(myBundle.getId());

                            dialog.dismiss();
                            notifyDataSetChanged();
                        }
                    });

                    hideKeyboard();
                    dialog.show();
                    break;
                }
                default:
                    if (dialog.isShowing()) dialog.dismiss();
                    break;
            }
        }

        /**
         * Opens a date picker at the person's birthday, or at 1 January 1980 when none is set.
         * Birthdays are stored as year-month-day and parsed back by splitting on '-'.
         */
        private void showBirthdayPicker(final SupplierDetailsInfo.Person person) {
            int year = 1980;
            int month = 0;
            int day = 1;

            if (!TextUtils.isEmpty(person.getBirthday())) {
                final String[] data = person.getBirthday().split("-");
                if (data.length > 0) {
                    try {
                        year = Integer.valueOf(data[0]);
                        // DatePickerDialog months run 0 to 11, so '3' becomes 2 here and month + 1
                        // is written back. A missing or non-numeric part throws, leaving the
                        // fields not yet assigned at their defaults: for '1990' the year becomes
                        // 1990 and the date stays 1 January.
                        month = Integer.valueOf(data[1]) - 1;
                        day = Integer.valueOf(data[2]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            new DatePickerDialog(EditSupplierOldActivity.this, new DatePickerDialog.OnDateSetListener() {
                // Only the first onDateSet call through this listener writes the birthday; any
                // later call for the same dialog is ignored.
                private boolean firstCall = true;

                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    if (this.firstCall) {
                        // Written without zero padding: 5 March 1990 becomes 1990-3-5.
                        final String output = year + "-" + (month + 1) + "-" + day;
                        person.setBirthday(output);

                        notifyDataSetChanged();
                        this.firstCall = false;
                    }
                }
            }, year, month, day).show();
        }

        @Override
        protected void convert(final FormViewHolder holder, final SupplierDetailsInfo.Person person) {
            EditText editName = (EditText) holder.getView(R.id.edit_name);
            EditText editPhone = (EditText) holder.getView(R.id.edit_phone);
            EditText editWechat = (EditText) holder.getView(R.id.edit_wechat);
            EditText editRemark = (EditText) holder.getView(R.id.edit_remark);

            // Watchers are detached before setText because they stay bound to whatever person this
            // recycled holder showed last; with them attached, setting the new text would copy it
            // into that other person.
            editName.removeTextChangedListener(holder.getNameWatcher());
            editPhone.removeTextChangedListener(holder.getPhoneWatcher());
            editWechat.removeTextChangedListener(holder.getWechatWatcher());
            editRemark.removeTextChangedListener(holder.getRemarkWatcher());

            holder.setText(R.id.edit_name, person.getName())
                    .setText(R.id.edit_phone, person.getPhone())
                    .setText(R.id.text_position, AppUtils.getNameFromList(person.getPositionId(), positionOptions))
                    .setText(R.id.edit_wechat, person.getWechat())
                    .setText(R.id.text_gender, AppUtils.getNameFromList(person.getGender(), genderOptions))
                    .setText(R.id.text_birthday, person.getBirthday())
                    .setText(R.id.edit_remark, person.getRemark())
                    .setOnClickListener(R.id.btn_select_link, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            // The adapter position counts the header view, so subtracting the
                            // header count gives the data index that getItem expects in
                            // onActivityResult, which handles request code 3234.
                            selectedIndex = holder.getAdapterPosition() - getHeaderLayoutCount();
                            startActivityForResult(intent, 3234);
                        }
                    })
                    .setOnClickListener(R.id.btn_position, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showPersonOptionDialog(R.array.supplier_person_position_old, person);
                        }
                    })
                    .setOnClickListener(R.id.btn_gender, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showPersonOptionDialog(R.array.supplier_person_gender, person);
                        }
                    })
                    .setOnClickListener(R.id.btn_birthday, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showBirthdayPicker(person);
                        }
                    })
                    .setOnClickListener(R.id.btn_add_supplier, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each row's add button appends a blank person at the end, whichever
                            // row is tapped.
                            persons.add(new SupplierDetailsInfo.Person());
                            notifyDataSetChanged();
                        }
                    })
                    .setOnClickListener(R.id.btn_delete_supplier, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only a stored supplier (id not 0) tracks deletions, and only persons
                            // that already have a server id are recorded for
                            // editOperationSupplier; unsaved rows just disappear.
                            if (supplier.getId() != 0) {
                                SupplierDetailsInfo.Person person = persons.get(holder.getLayoutPosition() - getHeaderLayoutCount());
                                if (person.getId() != 0) {
                                    removedPersons.add(person);
                                }
                            }
                            // The list is never left empty: deleting the only row replaces it with
                            // a blank one.
                            if (persons.size() == 1) {
                                persons.clear();
                                persons.add(new SupplierDetailsInfo.Person());
                            } else
                                persons.remove(holder.getLayoutPosition() - getHeaderLayoutCount());

                            notifyDataSetChanged();
                        }
                    });

            // The delete button is hidden while only one row exists, so at least one contact form
            // stays on screen.
            if (this.getData().size() == 1) {
                holder.setVisible(R.id.btn_delete_supplier, false);
            } else {
                holder.setVisible(R.id.btn_delete_supplier, true);
            }

            // After the text is set, the watchers are rebound to this row's person and reattached,
            // so only later typing updates the person.
            editName.addTextChangedListener(holder.getNameWatcher().bindPerson(person));
            editPhone.addTextChangedListener(holder.getPhoneWatcher().bindPerson(person));
            editWechat.addTextChangedListener(holder.getWechatWatcher().bindPerson(person));
            editRemark.addTextChangedListener(holder.getRemarkWatcher().bindPerson(person));
        }

        public int getSelectedIndex() {
            return this.selectedIndex;
        }
    }

    /**
     * Converts the follow picker's JSON employee strings into follow entries with id, name and
     * image URL. Unparsable strings are logged and skipped, and a null list gives an empty result.
     */
    private List<SupplierDetailsInfo.FollowPerson> parseFollowPersons(ArrayList<String> list) {
        List<SupplierDetailsInfo.FollowPerson> followPersonList = new ArrayList<>();
        if (list != null) {
            List<EmployeeInfo.EmployeeItem> employeeList = new ArrayList<>();
            for (String filterStr : list) {
                try {
                    EmployeeInfo.EmployeeItem employeeItem = new Gson().fromJson(filterStr, EmployeeInfo.EmployeeItem.class);
                    employeeList.add(employeeItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            for (EmployeeInfo.EmployeeItem employeeItem : employeeList) {
                SupplierDetailsInfo.FollowPerson followPerson = new SupplierDetailsInfo.FollowPerson();
                followPerson.setId(employeeItem.getId());
                followPerson.setName(employeeItem.getName());
                followPerson.setImageUrl(employeeItem.getImageUrl());

                followPersonList.add(followPerson);
            }
        }

        return followPersonList;
    }

    /**
     * Draws the horizontal follow strip from followPersons by position: index 0 is the owner, the
     * last two blanks are the add button and the edit toggle, and every entry in between is a
     * removable follower. Edit mode (swinging) makes followers wobble and shows their delete
     * buttons. It ends by toggling, by tapping add, by removing the last follower, or through back
     * and finish.
     */
    private class FollowAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<SupplierDetailsInfo.FollowPerson> {
        /**
         * Each half-swing lasts 80 ms; the five preset angles, in degrees, are cycled so
         * neighbouring avatars swing out of step.
         */
        private final int animDuration = 80;
        private final float angleA = 2.8f, angleB = -3.0f, angleC = 3.0f, angleD = -2.5f, angleE = 2.5f;

        /**
         * Pixel size of an avatar cell; half of it is the rotation pivot, so icons swing about
         * their centre.
         */
        private int itemSize = 0;
        /**
         * Counts swings started since the last reset; taken modulo 5 it picks the angle.
         */
        private int swingIndex = 0;
        private boolean swinging = false;

        public FollowAdapter() {
            super(R.layout.item_add_follow_item, followPersons);
            itemSize = getResources().getDimensionPixelSize(R.dimen.add_supplier_size);
        }

        /**
         * Runs two rotations in a loop: A turns from +angle to -angle and B turns back, and each
         * starts the other when it ends while swinging is true. With swingIndex 7 the index is 2,
         * so this view swings between 3.0 and -3.0 degrees. Once swinging is false, the running
         * half finishes and nothing restarts.
         */
        private void startSwing(final View view) {
            int index = swingIndex++ % 5;
            final float currAngle = index == 0 ? angleA : index == 1 ? angleB : index == 2 ? angleC : index == 3 ? angleD : angleE;
            final RotateAnimation rotateAnimA = new RotateAnimation(currAngle, -currAngle, itemSize / 2, itemSize / 2);
            final RotateAnimation rotateAnimB = new RotateAnimation(-currAngle, currAngle, itemSize / 2, itemSize / 2);

            rotateAnimA.setDuration(animDuration);
            rotateAnimB.setDuration(animDuration);

            rotateAnimA.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (swinging) {
                        rotateAnimA.reset();
                        view.startAnimation(rotateAnimB);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rotateAnimB.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (swinging) {
                        rotateAnimB.reset();
                        view.startAnimation(rotateAnimA);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            view.startAnimation(rotateAnimA);
        }

        @Override
        protected void convert(final com.chad.library.adapter.base.BaseViewHolder holder, SupplierDetailsInfo.FollowPerson followPerson) {
            // The last entry is the edit toggle. It is hidden when the list holds only the owner
            // and the two blanks (size 3), because then there is no follower to delete.
            if (holder.getLayoutPosition() == followPersons.size() - 1) {
                final SimpleDraweeView draweeView = holder.getView(R.id.header_img);
                draweeView.setImageResource(R.drawable.img_follow_person_edit);

                if (followPersons.size() == 3) {
                    holder.setVisible(R.id.header_img, false);
                } else {
                    holder.setVisible(R.id.header_img, true);
                }

                draweeView.setClickable(true);

                holder.setText(R.id.text_name, "")
                        .setVisible(R.id.btn_delete_follow, false)
                        .setOnClickListener(R.id.header_img, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                toggleEditMode();
                            }
                        });
            } else if (holder.getLayoutPosition() == followPersons.size() - 2) {
                // The second-to-last entry is the add button.
                SimpleDraweeView draweeView = holder.getView(R.id.header_img);
                draweeView.setImageResource(R.drawable.img_follow_person_add);
                draweeView.setClickable(true);

                holder.setText(R.id.text_name, "")
                        .setVisible(R.id.header_img, true)
                        .setVisible(R.id.btn_delete_follow, false)
                        .setOnClickListener(R.id.header_img, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Leaves edit mode first so the strip stops swinging. It then
                                // sends the picker the ids already on the strip, skipping id 0;
                                // the pick returns on request code 2234 through
                                // updateFollowPersons.
                                swingIndex = 0;
                                swinging = false;
                                notifyDataSetChanged();

                                ArrayList<Integer> followList = new ArrayList<Integer>();
                                for (SupplierDetailsInfo.FollowPerson person : followPersons) {
                                    if (person.getId() != 0) {
                                        followList.add(person.getId());
                                    }
                                }

                                Intent intent = new Intent(EditSupplierOldActivity.this, AddFollowPersonActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putIntegerArrayList("list", followList);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 2234);
                            }
                        });
            } else if (holder.getLayoutPosition() == 0) {
                // The owner at index 0 shows no delete button and is not clickable, so it takes no
                // part in edit mode.
                SimpleDraweeView draweeView = holder.getView(R.id.header_img);
                draweeView.setClickable(false);
                draweeView.setImageURI(followPerson.getImageUrl());

                holder.setVisible(R.id.btn_delete_follow, false)
                        .setVisible(R.id.header_img, true)
                        .setText(R.id.text_name, followPerson.getName());
            } else {
                // Any other entry is a follower. In edit mode it starts swinging again on every
                // rebind, and its delete button is visible only while swinging.
                SimpleDraweeView draweeView = holder.getView(R.id.header_img);
                if (this.swinging) {
                    startSwing(draweeView);
                }
                draweeView.setClickable(false);
                draweeView.setImageURI(followPerson.getImageUrl());

                holder.setVisible(R.id.btn_delete_follow, this.swinging)
                        .setVisible(R.id.header_img, true)
                        .setText(R.id.text_name, followPerson.getName())
                        .setOnClickListener(R.id.btn_delete_follow, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Removes by adapter position, which equals the list index because
                                // no header is added to this adapter. Once only the owner and the
                                // two blanks remain (size 3), edit mode ends, since nothing is
                                // left to delete.
                                followPersons.remove(holder.getAdapterPosition());
                                if (followPersons.size() == 3) {
                                    swinging = false;
                                }

                                notifyDataSetChanged();
                            }
                        });
            }
        }

        /**
         * Rebuilds the strip from a picker result: it keeps the owner at index 0, puts the picked
         * people after it and appends the two blank entries. Picking two people gives size 5, and
         * previous followers absent from the result are dropped.
         */
        public void updateFollowPersons(List<SupplierDetailsInfo.FollowPerson> persons) {
            List<SupplierDetailsInfo.FollowPerson> personList = new ArrayList<>();
            personList.add(followPersons.get(0));
            personList.addAll(persons);
            personList.add(new SupplierDetailsInfo.FollowPerson());
            personList.add(new SupplierDetailsInfo.FollowPerson());

            followPersons.clear();
            followPersons.addAll(personList);

            notifyDataSetChanged();
        }

        public boolean isEditing() {
            return this.swinging;
        }

        /**
         * Flips edit mode and resets swingIndex so the angle cycle restarts from the first preset;
         * the redraw then starts or skips swinging in convert.
         */
        public void toggleEditMode() {
            swingIndex = 0;
            swinging = !swinging;
            notifyDataSetChanged();
        }
    }

    /**
     * Each picker must come back with a result code equal to its request code, except the contact
     * picker, which uses RESULT_OK. Any other pair goes to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1234 && resultCode == 1234) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    ArrayList<String> filterList = bundle.getStringArrayList("list");
                    List<DistributionInfo.DistributionItem> items = this.parseDistributions(filterList);
                    // The picker result replaces the previous selection entirely; a missing list
                    // clears it.
                    this.distributions = items;
                    refreshDistributionText();
                }
            }
        } else if (requestCode == 2234 && resultCode == 2234) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    ArrayList<String> employeeList = bundle.getStringArrayList("list");
                    // Followers from the picker replace all current followers, while the owner at
                    // index 0 is kept.
                    List<SupplierDetailsInfo.FollowPerson> followPersons = parseFollowPersons(employeeList);
                    this.followAdapter.updateFollowPersons(followPersons);
                }
            }
        } else if (requestCode == 3234 && resultCode == RESULT_OK) {
            // 获取联系人信息
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    try {
                        Cursor resolver = getContentResolver().query(uri, null, null, null, null);
                        if (resolver != null) {
                            // moveToFirst puts the cursor on the picked contact before readContact
                            // reads it; any exception in this block shows a failure toast instead.
                            resolver.moveToFirst();

                            ArrayList<String> phones = new ArrayList<>();
                            String name = readContact(resolver, phones);
                            int index = this.personAdapter.getSelectedIndex();
                            // Nothing changes when no row is pending (index -1) or the contact has
                            // no phone. One number fills the row directly, and several open
                            // showPhoneDialog with the saved index; in both cases the pending
                            // index is then cleared.
                            if (index != -1 && phones.size() > 0) {
                                if (phones.size() == 1) {
                                    SupplierDetailsInfo.Person person = this.personAdapter.getItem(index);
                                    person.setName(name);
                                    person.setPhone(AppUtils.normalizePhoneNumber(phones.get(0)));

                                    personAdapter.notifyDataSetChanged();
                                } else {
                                    this.showPhoneDialog(name, phones, index);
                                }

                                this.personAdapter.resetSelection();
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(this, getString(R.string.get_content_failure), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == 4234 && resultCode == 4234) {
//            刚保存完供应商之跟进记录信息
            setResult(2234);
            // Reached once follow-up records are saved for a newly created supplier: this screen
            // closes too and reports 2234 to its caller, the same code the 'later' choice in
            // handleMessage2 uses.
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Wires a toolbar view's cancel and finish items to onClick and sets the add or edit title
     * from the supplier id, so supplier must be set before this runs.
     */
    private void initToolbar(View view) {
        this.titleView = (TextView) view.findViewById(R.id.toolbar_title);
        TextView cancelView = (TextView) view.findViewById(R.id.toolbar_cancel);
        TextView finishView = (TextView) view.findViewById(R.id.toolbar_finish);
        cancelView.setOnClickListener(this);
        finishView.setOnClickListener(this);
        this.titleView.setText(supplier.getId() == 0 ? R.string.title_add_supplier : R.string.title_supplier_info);
        setCustomActionBarView(view);
    }

    /**
     * Back first leaves follow edit mode. Only outside edit mode does it ask for confirmation, and
     * finish runs only from the dialog's action.
     */
    @Override
    public void onBackPressed() {
        if (this.followAdapter.isEditing()) {
            this.followAdapter.toggleEditMode();
        } else {
            hideKeyboard();
            CustomDialog.getInstance().show(this, getString(supplier.getId() == 0 ? R.string.cancel_add_supplier : R.string.cancel_edit_supplier), new CustomDialog.CustomDialogCallback() {
                @Override
                public void onAction(CustomDialog dialog) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_cancel:
                this.onBackPressed();
                break;
            // While the strip wobbles, finish only leaves edit mode, so a second tap is needed to
            // save.
            case R.id.toolbar_finish:
                if (this.followAdapter.isEditing()) {
                    this.followAdapter.toggleEditMode();
                } else {
                    this.saveSupplier();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies a stored supplier into the header fields and rebuilds distributions; for a new
     * supplier (id 0) the form stays blank. It must run after createHeaderView, because the fields
     * it writes are bound there.
     */
    private void fillForm() {
        if (supplier.getId() == 0) return;
        editSupplier.setText(this.supplier.getName());
        editNumber.setText(this.supplier.getNumber());

        this.textLevel.setText(AppUtils.getNameFromArray(this, supplier.getLevel(), R.array.supplier_level));
        this.textLevel.setContentDescription(String.valueOf(this.supplier.getLevel()));

        this.textStatus.setText(AppUtils.getNameFromArray(this, supplier.getStatus(), R.array.supplier_status));
        this.textStatus.setContentDescription(String.valueOf(this.supplier.getStatus()));

        // -1 stands for no parking count in the local record and shows as an empty field. Saving
        // an empty field sends null, and a null in the edit reply is stored back as -1.
        this.editCarport.setText((this.supplier.getParkingNum() == -1) ? "" : String.valueOf(this.supplier.getParkingNum()));

        this.textPrice.setText(AppUtils.getNameFromArray(this, supplier.getPriceRange(), R.array.supplier_car_price));
        this.textPrice.setContentDescription(String.valueOf(this.supplier.getPriceRange()));

        this.textSales.setText(AppUtils.getNameFromArray(this, supplier.getSalesMonth(), R.array.supplier_mouth_sales_old));
        this.textSales.setContentDescription(String.valueOf(this.supplier.getSalesMonth()));

        this.textFinance.setText(AppUtils.getNameFromArray(this, supplier.getSalesFinance(), R.array.supplier_mouth_finance));
        // A null finance range leaves the description empty, which saveSupplier turns back into
        // null instead of 0.
        this.textFinance.setContentDescription((this.supplier.getSalesFinance() == null) ? "" : String.valueOf(this.supplier.getSalesFinance()));

        // Distribution holds a comma-separated id list such as '3,7'. Each id is looked up among
        // Realm FinanceDistribution rows of carType 1, and ids that are not numbers or not found
        // are skipped, so fewer names than stored ids can appear.
        if (!TextUtils.isEmpty(this.supplier.getDistribution())) {
            String[] distributionStr = this.supplier.getDistribution().split(",");
            if (distributionStr.length > 0) {
                Realm mRealm = Realm.getDefaultInstance();
                RealmResults<FinanceDistribution> oldDistribution = mRealm.where(FinanceDistribution.class).equalTo("carType", 1).findAll();

                for (String s : distributionStr) {
                    try {
                        int dId = Integer.valueOf(s);
                        FinanceDistribution dbDistribution = oldDistribution.where().equalTo("id", dId).findFirst();
                        if (dbDistribution != null) {
                            DistributionInfo.DistributionItem distribution = new DistributionInfo.DistributionItem();
                            distribution.setId(dbDistribution.getId());
                            distribution.setName(dbDistribution.getName());

                            this.distributions.add(distribution);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Closed only after each match's id and name have been copied into plain
                // DistributionItem objects.
                mRealm.close();
                refreshDistributionText();
            }
        }
    }

    /**
     * Joins the names with two spaces and trims the trailing ones, so names A and B give 'A  B';
     * with no items the field is cleared.
     */
    private void refreshDistributionText() {
        if (this.distributions.size() == 0) {
            textDistribution.setText("");
        } else {
            StringBuilder builder = new StringBuilder();
            for (DistributionInfo.DistributionItem item : distributions) {
                builder.append(item.getName());
                builder.append(" ");
                builder.append(" ");
            }
            String productStr = builder.toString().trim();
            this.textDistribution.setText(productStr);
        }
    }

    /**
     * Saves only when the current user is on the follow strip. It validates the name, the status
     * and every contact row, copies the form into supplier, then calls the add API for id 0 or the
     * edit API otherwise. A progress dialog stays up until the reply arrives.
     */
    private void saveSupplier() {
        if (!this.isCurrentUserFollowing()) {
            Toast.makeText(this, getString(R.string.can_not_change_supplier), Toast.LENGTH_SHORT).show();
        } else {
            String name = this.editSupplier.getText().toString();
            String number = this.editNumber.getText().toString();
            // Ids are parsed from the fields' content descriptions; an unset or non-numeric one
            // leaves 0, and a status of 0 later fails validation.
            int level = 0;
            try {
                level = Integer.valueOf(this.textLevel.getContentDescription().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String levelName = this.textLevel.getText().toString();
            int status = 0;
            try {
                status = Integer.valueOf(this.textStatus.getContentDescription().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String statusName = this.textStatus.getText().toString();
            // Parking and finance stay null when empty, so the API receives no value rather than
            // 0.
            Integer parkingSpace = null;
            String parkingSpaceStr = this.editCarport.getText().toString();
            try {
                if (!TextUtils.isEmpty(parkingSpaceStr)) {
                    parkingSpace = Integer.valueOf(parkingSpaceStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            int priceRange = 0;
            try {
                priceRange = Integer.valueOf(this.textPrice.getContentDescription().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String priceRangeName = this.textPrice.getText().toString();

            int salesMonth = 0;
            try {
                salesMonth = Integer.valueOf(this.textSales.getContentDescription().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String salesMonthName = this.textSales.getText().toString();

            Integer salesFinance = null;
            String salesFinanceStr = this.textFinance.getContentDescription().toString();
            try {
                if (!TextUtils.isEmpty(salesFinanceStr)) {
                    salesFinance = Integer.valueOf(salesFinanceStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String salesFinanceName = this.textFinance.getText().toString();

            // The && chain runs the checks in order and stops at the first one that returns false.
            boolean checkFormSuccess = AppUtils.showFormError(this, !TextUtils.isEmpty(name), AppUtils.FormError.EMPTY_SUPPLIER_NAME)
                    && AppUtils.showFormError(this, status != 0, AppUtils.FormError.EMPTY_SUPPLIER_STATUS);
            if (checkFormSuccess) {
                checkFormSuccess = true;

                // Every contact row needs a name, an 11-character phone and a position, and the
                // first failing row ends the save with nothing sent. For example, '1380013800' has
                // 10 characters and fails. The phone length is read only after the emptiness check
                // has passed.
                for (SupplierDetailsInfo.Person person : persons) {
                    boolean linkSuccess = AppUtils.showFormError(this, !TextUtils.isEmpty(person.getName()), AppUtils.FormError.EMPTY_USER_NAME)
                            && AppUtils.showFormError(this, !TextUtils.isEmpty(person.getPhone()), AppUtils.FormError.EMPTY_PHONE)
                            && AppUtils.showFormError(this, person.getPhone().length() == 11, AppUtils.FormError.EMPTY_PHONE)
                            && AppUtils.showFormError(this, person.getPositionId() != 0, AppUtils.FormError.EMPTY_LINKER_POSITION);
                    if (linkSuccess) {
                        LogUtil.logMessage("this linker is OK!");
                    } else {
                        return;
                    }
                }
            } else {
                checkFormSuccess = false;
            }

            // Reached with true only when all checks passed, since a failing contact row returns
            // early.
            if (checkFormSuccess) {
                this.supplier.setName(name);
                this.supplier.setNumber(number);

                this.supplier.setLevel(level);
                this.supplier.setLevelName(levelName);

                this.supplier.setStatus(status);
                this.supplier.setStatusName(statusName);

                this.supplier.setParkingNum(parkingSpace);

                this.supplier.setPriceRange(priceRange);

                this.supplier.setSalesMonth(salesMonth);
                this.supplier.setSalesMonthName(salesMonthName);

                this.supplier.setSalesFinance(salesFinance);
                this.supplier.setSalesFinanceName(salesFinanceName);

                // Builds the comma-separated id string: ids 3 and 7 give '3,7,' and the trailing
                // comma is cut to leave '3,7'. With no items the string is empty.
                StringBuilder builder = new StringBuilder();
                for (DistributionInfo.DistributionItem item : distributions) {
                    builder.append(item.getId());
                    builder.append(",");
                }
                String productStr = builder.toString();
                if (!TextUtils.isEmpty(productStr)) {
                    productStr = productStr.substring(0, productStr.length() - 1);
                }
                this.supplier.setDistribution(productStr);

                ToastDialog.getInstance().show(this, getString(R.string.attachment_uploading), true);

                if (supplier.getId() == 0) {
                    FinanceApi.addOperationSupplier(this, this.supplier.getName(), this.supplier.getNumber(),
                            this.supplier.getLevel(), this.supplier.getStatus(), this.supplier.getParkingNum(),
                            this.supplier.getPriceRange(), this.supplier.getSalesMonth(), this.supplier.getSalesFinance(),
                            null, this.supplier.getDistribution(), followPersons, persons, new Callback<ResponseInfo>() {
                                @Override
                                public void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {
                                    ResponseInfo responseInfo = response.body();
                                    if (responseInfo != null) {
                                        LogUtil.logKeyValue("createSupplierOld onResponse", responseInfo.toString());
                                        boolean processSuccess = AppUtils.handleApiError(EditSupplierOldActivity.this, "createSupplierOld", responseInfo.getErrorCode(), responseInfo.getErrorMsg(), responseInfo.getRequestId());
                                        // On success, the new supplier id travels in arg1 of a
                                        // MESSAGE_CREATE posted 500 ms later, which handleMessage2
                                        // turns into the follow-up records prompt; the progress
                                        // dialog is dismissed first.
                                        if (processSuccess) {
                                            ToastDialog.getInstance().dismiss();
                                            if (handler != null) {
                                                Message message = handler.obtainMessage(MESSAGE_CREATE, null);
                                                message.arg1 = responseInfo.getSupplierId();
                                                handler.sendMessageDelayed(message, DELAY_MILLIS);
                                            }
                                            return;
                                        }
                                    } else {
                                        Toast.makeText(EditSupplierOldActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                                    }

                                    // Reached on a null body or when handleApiError returns false,
                                    // so the progress dialog closes on every path that does not
                                    // succeed.
                                    ToastDialog.getInstance().dismiss();
                                }

                                @Override
                                public void onFailure(Call<ResponseInfo> call, Throwable t) {
                                    Toast.makeText(EditSupplierOldActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                    ToastDialog.getInstance().dismiss();
                                }
                            });
                } else {
                    // Editing also passes removedPersons, the deleted rows that had server ids.
                    FinanceApi.editOperationSupplier(this, this.supplier.getId(), this.supplier.getName(), this.supplier.getNumber(),
                            this.supplier.getLevel(), this.supplier.getStatus(), this.supplier.getParkingNum(),
                            this.supplier.getPriceRange(), this.supplier.getSalesMonth(), this.supplier.getSalesFinance(),
                            null, this.supplier.getDistribution(), followPersons, persons, removedPersons, new Callback<SupplierDetailsInfo>() {
                                @Override
                                public void onResponse(Call<SupplierDetailsInfo> call, Response<SupplierDetailsInfo> response) {
                                    SupplierDetailsInfo responseInfo = response.body();
                                    if (responseInfo != null) {
                                        LogUtil.logKeyValue("updateSupplierOld onResponse", responseInfo.toString());
                                        boolean processSuccess = AppUtils.handleApiError(EditSupplierOldActivity.this, "updateSupplierOld", responseInfo.getErrorCode(), responseInfo.getErrorMsg(), responseInfo.getRequestId());
                                        if (processSuccess) {
                                            // On success the server's reply, not the form, is
                                            // written into the local SupplierItem. If no local row
                                            // has this id, nothing is stored but the screen still
                                            // closes.
                                            Realm mRealm = Realm.getDefaultInstance();
                                            SupplierItem supplierItem = mRealm.where(SupplierItem.class).equalTo("id", EditSupplierOldActivity.this.supplier.getId()).findFirst();
                                            if (supplierItem != null) {
                                                mRealm.beginTransaction();

                                                supplierItem.setCreateId(responseInfo.getCreateId());
                                                supplierItem.setDistribution(responseInfo.getDistribution());
                                                supplierItem.setFollowPeople(responseInfo.getFollowPeople());
                                                supplierItem.setLevel(responseInfo.getLevel());
                                                supplierItem.setLevelName(responseInfo.getLevelName());
                                                supplierItem.setName(responseInfo.getName());
                                                supplierItem.setNumber(responseInfo.getNumber());
                                                // A null parking count is stored locally as -1, the
                                                // value fillForm shows as an empty field.
                                                supplierItem.setParkingNum((responseInfo.getParkingNum() != null) ? responseInfo.getParkingNum() : -1);
                                                supplierItem.setPriceRange(responseInfo.getPriceRange());
                                                supplierItem.setRemark(responseInfo.getRemark());
                                                supplierItem.setSalesFinance(responseInfo.getSalesFinance());
                                                supplierItem.setSalesFinanceName(responseInfo.getSalesFinanceName());
                                                supplierItem.setSalesMonth(responseInfo.getSalesMonth());
                                                supplierItem.setSalesMonthName(responseInfo.getSalesMonthName());
                                                supplierItem.setStatus(responseInfo.getStatus());
                                                supplierItem.setStatusName(responseInfo.getStatusName());
                                                // Follow persons are stored as a JSON string of the
                                                // reply's follow list.
                                                supplierItem.setPersonListStr(new Gson().toJson(responseInfo.getFollowList()));

                                                // Contacts are replaced, not merged: every LinkItem
                                                // of this supplier is deleted and the reply's list
                                                // is inserted, inside the same transaction as the
                                                // supplier update.
                                                mRealm.where(LinkItem.class).equalTo("supplierId", responseInfo.getId()).findAll().deleteAllFromRealm();
                                                for (SupplierDetailsInfo.Person p : responseInfo.getList()) {
                                                    LinkItem linkItem = new LinkItem();
                                                    linkItem = fillLinkItem(linkItem, p);
                                                    mRealm.copyToRealmOrUpdate(linkItem);
                                                }

                                                mRealm.copyToRealmOrUpdate(supplierItem);

                                                mRealm.commitTransaction();
                                            }

                                            mRealm.close();

                                            ToastDialog.getInstance().dismiss();
                                            // Closes without setResult, unlike the create path,
                                            // which reports 2234.
                                            finish();
                                            return;
                                        }
                                    } else {
                                        Toast.makeText(EditSupplierOldActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                                    }

                                    ToastDialog.getInstance().dismiss();
                                }

                                @Override
                                public void onFailure(Call<SupplierDetailsInfo> call, Throwable t) {
                                    Toast.makeText(EditSupplierOldActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                    ToastDialog.getInstance().dismiss();
                                }
                            });
                }
            }
        }
    }

    /**
     * Calls searchSuppliers with the stored supplier timestamp, writes the returned suppliers into
     * Realm and stores the new timestamp. It then opens the follow-up records screen for the new
     * supplier with isCreate set, expecting result 4234. This happens only when the API succeeds,
     * a timestamp comes back and the list is not empty; otherwise the loading dialog just closes.
     */
    private void loadSupplierList(final int supplierId) {
        ToastDialog.getInstance().show(this, getString(R.string.loading), true);
        FinanceApi.searchSuppliers(this, AppPreferences.getInstance().getSupplierTimestamp(), new Callback<SupplierInfo>() {
            @Override
            public void onResponse(Call<SupplierInfo> call, Response<SupplierInfo> response) {
                SupplierInfo supplierInfo = response.body();
                if (supplierInfo != null) {
                    LogUtil.logKeyValue("getSupplierList onResponse", supplierInfo.toString());

                    boolean processSuccess = AppUtils.handleApiError(EditSupplierOldActivity.this, "getSupplierList", supplierInfo.getErrorCode(), supplierInfo.getErrorMsg(), supplierInfo.getRequestId());
                    if (processSuccess && !TextUtils.isEmpty(supplierInfo.getTimeStamp()) && supplierInfo.getList().size() > 0) {
                        List<SupplierInfo.SupplierItem> supplierList = supplierInfo.getList();

                        Realm mRealm = Realm.getDefaultInstance();
                        mRealm.beginTransaction();

                        for (SupplierInfo.SupplierItem supplierItem : supplierList) {

                            // An isDelete of 0 removes the supplier together with its contacts and
                            // card items. Any other value upserts the supplier and replaces its
                            // contacts and cards with those in the reply.
                            switch (supplierItem.getIsDelete()) {
                                case 0: {
//                                    联系人表数据删除，
//                                    根据传递过来的信息，判断是否删除supplierId等于id字段值(供应商id)的联系人表的记录。
//                                    如果有，就删除。
                                    mRealm.where(LinkItem.class).equalTo("supplierId", supplierItem.getId()).findAll().deleteAllFromRealm();

//                                    供应商卡里子项数据删除，
//                                    根据传递过来的信息，判断是否删除supplierId等于id字段值(供应商id)的供应商卡里子项的记录。
//                                    如果有，就删除。
                                    mRealm.where(SupplierCardItem.class).equalTo("supplierId", supplierItem.getId()).findAll().deleteAllFromRealm();

//                                    供应商表数据删除，
//                                    根据传递过来的信息，判断删除供应商表的id等于接口中id的记录。
//                                    如果有，就删除。
                                    SupplierItem supplierItem1 = mRealm.where(SupplierItem.class).equalTo("id", supplierItem.getId()).findFirst();
                                    if (supplierItem1 != null) {
                                        supplierItem1.deleteFromRealm();
                                    }
                                    break;
                                }
                                default: {
//                                    供应商表数据增改，
//                                    根据传递过来的信息，判断更新或添加供应商表的id，如果接口中id存在相同值，更新。
//                                    如果接口中的id在供应商表中不存在，添加。

                                    SupplierItem supplierItem1 = new SupplierItem();
                                    supplierItem1.setId(supplierItem.getId());
                                    supplierItem1.setLevel(supplierItem.getLevel());
                                    supplierItem1.setLevelName(supplierItem.getLevelName());
                                    supplierItem1.setName(supplierItem.getName());
                                    supplierItem1.setStatus(supplierItem.getStatus());
                                    supplierItem1.setStatusName(supplierItem.getStatusName());
                                    supplierItem1.setCreateTime(supplierItem.getCreateTime());
                                    supplierItem1.setCreateDate(supplierItem.getCreateDate());
                                    supplierItem1.setFollowPeople(supplierItem.getFollowPeople());
                                    supplierItem1.setStartStr(supplierItem.getStartStr());
                                    supplierItem1.setAccountName(supplierItem.getAccountName());
                                    supplierItem1.setOpenBank(supplierItem.getOpenBank());
                                    supplierItem1.setBankCard(supplierItem.getBankCard());
                                    supplierItem1.setCarType(supplierItem.getCarType());
                                    supplierItem1.setCityId(supplierItem.getCityId());
                                    supplierItem1.setCityName(supplierItem.getCityName());
                                    supplierItem1.setCreateName(supplierItem.getCreateName());
                                    supplierItem1.setImageUrl(supplierItem.getImageUrl());
                                    supplierItem1.setPositionDesc(supplierItem.getPositionDesc());
                                    // Upserts by id: an existing row with this id is updated from
                                    // this object, otherwise a new one is added.
                                    mRealm.copyToRealmOrUpdate(supplierItem1);

//                                    联系人表数据增改
//                                    先删除这个供应商里联系人表中所有的记录
                                    mRealm.where(LinkItem.class).equalTo("supplierId", supplierItem.getId()).findAll().deleteAllFromRealm();
//                                    再添加现在接口中的所有联系人
                                    for (SupplierInfo.SupplierItem.PhoneItem phoneItem : supplierItem.getList()) {
                                        // Contacts and card items are built by SyncService helpers
                                        // with this supplier id attached, after the old ones for
                                        // the supplier have been deleted.
                                        LinkItem linkItem = SyncService.fillLinkItem(new LinkItem(), phoneItem, supplierItem.getId());
                                        mRealm.copyToRealmOrUpdate(linkItem);
                                    }

//                                    供应商卡里子项数据增改
//                                    先删除这个供应商里供应商卡里子表中所有的记录
                                    mRealm.where(SupplierCardItem.class).equalTo("supplierId", supplierItem.getId()).findAll().deleteAllFromRealm();
//                                    再添加现在接口中的所有供应商卡里子表
                                    for (SupplierInfo.SupplierItem.CardItem cardItem : supplierItem.getCardList()) {
                                        SupplierCardItem supplierCardItem = SyncService.fillCardItem(new SupplierCardItem(), cardItem, supplierItem.getId());
                                        mRealm.copyToRealmOrUpdate(supplierCardItem);
                                    }

                                    break;
                                }
                            }
                        }

                        // One transaction covers every supplier in the reply, and the timestamp is
                        // advanced only after it commits.
                        mRealm.commitTransaction();
                        mRealm.close();

                        AppPreferences.getInstance().setSupplierTimestamp(supplierInfo.getTimeStamp());

                        // isCreate tells the records screen it is the first entry for a
                        // just-created supplier; its 4234 result closes this screen through
                        // onActivityResult.
                        Intent intent = new Intent(EditSupplierOldActivity.this, EditSupplierRecordsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("supplierId", supplierId);
                        bundle.putBoolean("isCreate", true);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 4234);
                    }
                } else {
                    Toast.makeText(EditSupplierOldActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }

                ToastDialog.getInstance().dismiss();
            }

            @Override
            public void onFailure(Call<SupplierInfo> call, Throwable t) {
                ToastDialog.getInstance().dismiss();
                Toast.makeText(EditSupplierOldActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Delay before the posted create and update messages are handled.
     */
    private final int DELAY_MILLIS = 500;
    private final int MESSAGE_CREATE = 1, MESSAGE_UPDATE = 2;

    /**
     * MESSAGE_CREATE asks whether to add follow-up records now. 'Now' posts MESSAGE_UPDATE with
     * the same supplier id after 500 ms, which runs loadSupplierList; 'later' closes the screen
     * with result 2234.
     */
    @Override
    protected void handleMessage2(Message msg) {
        switch (msg.what) {
            case MESSAGE_CREATE: {
                final int supplierId = msg.arg1;
                CustomDialog.getInstance().show(this, getString(R.string.edit_supplier_records_new), null, getString(R.string.text_now), getString(R.string.text_later), new CustomDialog.CustomDialogCallback() {
                    @Override
                    public void onAction(CustomDialog dialog) {
                        Message message = handler.obtainMessage(MESSAGE_UPDATE, null);
                        message.arg1 = supplierId;
                        handler.sendMessageDelayed(message, DELAY_MILLIS);
                    }
                }, new CustomDialog.CustomDialogCallback() {
                    @Override
                    public void onAction(CustomDialog dialog) {
                        setResult(2234);
                        finish();
                    }
                });
                break;
            }

            case MESSAGE_UPDATE:
                loadSupplierList(msg.arg1);
                break;

            default:
                break;
        }
    }

    /**
     * Order matters here: supplier must exist before the lists and the toolbar title use it, the
     * header must be bound before fillForm writes its fields, and the footer must be inflated
     * before followRecyclerView is used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_supplier);
        this.handler = new BaseActivity.ActivityHandler<>(this);

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // -1 means no id was passed; an id not found in Realm also leaves supplier null,
                // so a blank supplier is created below.
                int dSupplierId = bundle.getInt("id", -1);
                if (dSupplierId != -1) {
                    Realm mRealm = Realm.getDefaultInstance();

                    SupplierItem supplierItem = mRealm.where(SupplierItem.class).equalTo("id", dSupplierId).findFirst();
                    if (supplierItem != null) {
                        supplier = SupplierDetailsMapper.toDetailsInfo(supplierItem);
                    }

                    mRealm.close();
                }
            }
        }

        if (supplier == null) {
            supplier = new SupplierDetailsInfo();
        }

        this.persons = supplier.getList();
        this.followPersons = supplier.getFollowList();
        // The screen always starts with at least one contact row, which is blank for a new
        // supplier.
        if (this.persons.size() == 0) {
            this.persons.add(new SupplierDetailsInfo.Person());
        }
        // With no stored followers, the logged-in user becomes the owner at index 0.
        if (followPersons.size() == 0) {
            SupplierDetailsInfo.FollowPerson currFollowPerson = new SupplierDetailsInfo.FollowPerson();
            LoginInfo loginInfo = AppUtils.getLoginInfo();
            currFollowPerson.setId(loginInfo.getUid());
            currFollowPerson.setName(loginInfo.getName());
            currFollowPerson.setImageUrl(loginInfo.getImageUrl());

            this.followPersons.add(currFollowPerson);
        }
        // The two blank entries every strip ends with: the second to last is drawn as the add
        // button and the last as the edit toggle.
        this.followPersons.add(new SupplierDetailsInfo.FollowPerson());
        this.followPersons.add(new SupplierDetailsInfo.FollowPerson());

        initToolbar(this);

        View toolbarView = getLayoutInflater().inflate(R.layout.toolbar_add, null);
        // The inflated toolbar_add view gets the cancel and finish handlers and becomes the custom
        // action bar.
        initToolbar(toolbarView);

        View headerView = createHeaderView();
        fillForm();
        View footerview = createFooterView();

        // The header form and the footer follow strip are attached to this one list, so they
        // scroll together with the contact rows.
        RecyclerView personRecycler = (RecyclerView) findViewById(R.id.rv_list);
        personRecycler.setLayoutManager(new LinearLayoutManager(this));
        this.personAdapter = new PersonAdapter();
        this.personAdapter.addHeaderView(headerView);
        this.personAdapter.addFooterView(footerview);
        personRecycler.setAdapter(this.personAdapter);

        // The follow strip scrolls horizontally, one avatar cell per entry.
        followRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.followAdapter = new FollowAdapter();
        followRecyclerView.setAdapter(followAdapter);

        // The follow strip in the footer is shown only for a new supplier (createId 0) or for one
        // created by the current user.
        if (this.supplier.getCreateId() == 0 || this.supplier.getCreateId() == AppUtils.getUserId()) {
            footerview.setVisibility(View.VISIBLE);
        } else {
            footerview.setVisibility(View.GONE);
        }
    }

    private View createHeaderView() {
        LayoutInflater inflater = this.getLayoutInflater();
        View headerView = inflater.inflate(R.layout.add_supplier_old_header, null);

        unbinder = ButterKnife.bind(this, headerView);
        return headerView;
    }

    /**
     * Inflates the footer holding the follow strip and keeps its RecyclerView for onCreate to
     * configure.
     */
    private View createFooterView() {
        LayoutInflater inflater = this.getLayoutInflater();
        View footerview = inflater.inflate(R.layout.add_supplier_footer, null);

        this.followRecyclerView = (RecyclerView) footerview.findViewById(R.id.follow_list);

        return footerview;
    }

    /**
     * Removes a pending MESSAGE_CREATE and drops the handler, so a save reply arriving after
     * destruction posts nothing.
     */
    @Override
    protected void onDestroy() {
        if (this.handler != null) {
            this.handler.removeMessages(MESSAGE_CREATE);
            this.handler = null;
        }
        super.onDestroy();
    }
}
