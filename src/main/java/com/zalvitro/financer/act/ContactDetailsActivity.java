/*
 * Shows one contact's details, loaded from Realm by the userId extra, and finishes at once when
 * the id is 0 or no such contact exists. It fills the name, city, position, department, phone and
 * email views. Tapping the phone starts a call, and tapping the email opens a mail composer. For a
 * contact whose isResponsible is 1, it requests the subordinates through FinanceApi and shows them
 * in a five-column grid; tapping one opens another instance of this activity for that person. The
 * pending request is kept in call and cancelled in onDestroy, and the cancelled callback then
 * returns without touching views.
 */
package com.zalvitro.financer.act;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.SubordinateInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.realm.model.ContactItem;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Callback;
import retrofit2.Response;

import io.realm.Realm;

public class ContactDetailsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.loan_manager_loading_view)
    protected View loadingView;
    @BindView(R.id.header_img)
    protected SimpleDraweeView accountHeader;
    @BindView(R.id.text_name)
    protected TextView textName;
    @BindView(R.id.text_city)
    protected TextView textCity;
    @BindView(R.id.subordinate_list)
    protected RecyclerView subordinateList;
    @BindView(R.id.text_position)
    protected TextView textPosition;
    @BindView(R.id.text_department)
    protected TextView textDepartment;
    @BindView(R.id.text_phone)
    protected TextView textPhone;
    @BindView(R.id.text_email)
    protected TextView textEmail;
    @BindView(R.id.subordinate_view)
    protected RelativeLayout subordinateView;
    @BindView(R.id.subordinate_count)
    protected TextView subordinateCount;

    /**
     * Stays null when the contact is not responsible, in which case onDestroy has nothing to
     * cancel.
     */
    private retrofit2.Call call;

    private SubordinateAdapter subordinateAdapter;

    /**
     * 0 means no id was supplied. The activity finishes before opening Realm or filling any views.
     */
    private int userId = 0;
    private ContactItem contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_details);
        unbinder = ButterKnife.bind(this);

        initToolbar(this);
        showToolbarTitle("");

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                userId = bundle.getInt("userId", 0);
            }
        }

        if (userId == 0) {
            finish();
            return;
        }

        realm = Realm.getDefaultInstance();

        // Contacts come only from the local Realm copy; a subordinate id with no local record
        // makes the opened screen finish immediately.
        contact = realm.where(ContactItem.class)
                .equalTo("id", userId).findFirst();

        if (contact == null) {
            finish();
            return;
        }

        accountHeader.setImageURI(contact.getImageUrl());
        textName.setText(contact.getName());
        textCity.setText(contact.getCityName());

        textPhone.setOnClickListener(this);
        textEmail.setOnClickListener(this);
        // TextUtils.isEmpty treats null as empty, so a missing field shows as blank text.
        textPosition.setText(!TextUtils.isEmpty(contact.getPositionDesc())?
                contact.getPositionDesc(): "");
        textDepartment.setText(!TextUtils.isEmpty(contact.getDepartmentName())?
            contact.getDepartmentName(): "");
        textPhone.setText(!TextUtils.isEmpty(contact.getPhone())?
                contact.getPhone(): "");
        textEmail.setText(!TextUtils.isEmpty(contact.getAccount())?
                contact.getAccount(): "");

        // Five spans laid out vertically. The grid itself reports that it cannot scroll
        // vertically.
        subordinateList.setLayoutManager(new StaggeredGridLayoutManager(
                5, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        subordinateAdapter = new SubordinateAdapter();
        subordinateList.setAdapter(subordinateAdapter);

        Log.e("dedpp", "contactItem.getIsResponsible() = " + contact.getIsResponsible());

        // Only responsible contacts load subordinates. For everyone else the section and the
        // loading view are hidden at once.
        if (contact.getIsResponsible() == 1) {
            call = FinanceApi.getSubordinates(this, contact.getId(), new Callback<SubordinateInfo>() {
                @Override
                public void onResponse(retrofit2.Call<SubordinateInfo> call, Response<SubordinateInfo> response) {
                    SubordinateInfo subordinateInfo = response.body();
                    if (subordinateInfo != null) {
                        LogUtil.logKeyValue("getContactSubordinateList onResponse", subordinateInfo.toString());

                        // The list is updated only when handleApiError returns true for this
                        // response's error fields.
                        if (AppUtils.handleApiError(ContactDetailsActivity.this, "getContactSubordinateList",
                                subordinateInfo.getErrorCode(), subordinateInfo.getErrorMsg(), subordinateInfo.getRequestId())) {
                            if (subordinateInfo.getList().size() > 0) {
                                // The header text is formatted with the list size, so three
                                // subordinates pass 3 into contact_subordinate_count.
                                subordinateCount.setText(getString(R.string.contact_subordinate_count, subordinateInfo.getList().size()));
                                subordinateView.setVisibility(View.VISIBLE);
                                subordinateAdapter.setNewData(subordinateInfo.getList());
                            } else {
                                // An empty list hides the whole subordinate section rather than
                                // showing a count of 0.
                                subordinateView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        Toast.makeText(ContactDetailsActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                    }
                    // Runs after every response, with or without a body, so the loading view never
                    // stays up after onResponse.
                    loadingView.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(retrofit2.Call<SubordinateInfo> call, Throwable t) {
                    // A cancelled request is not reported as a network error
                    if (call.isCanceled()) {
                        return;
                    }

                    loadingView.setVisibility(View.GONE);
                    Toast.makeText(ContactDetailsActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            subordinateView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.text_phone: {
                // Reads from the Realm object loaded in onCreate; onClick only fires after contact
                // has been set.
                String phone = contact.getPhone();
                if (!TextUtils.isEmpty(phone)) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    // Permission is checked on each tap and never requested here. Without
                    // CALL_PHONE a toast is shown and no call starts.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, getString(R.string.call_phone_failure), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startActivity(intent);
                }
            }
                break;

            case R.id.text_email: {
                String email = contact.getAccount();
                if (!TextUtils.isEmpty(email)) {
                    // startActivity throws when no app can handle mailto; the exception is caught
                    // and logged.
                    try {
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("mailto:" + email));
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_title));
                        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_body));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes Retrofit report the call through onFailure with isCanceled true, which
        // takes the early return.
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    public class SubordinateAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<SubordinateInfo.SubordinateItem> {

        public SubordinateAdapter() {
            // Starts with no data; onResponse fills it through setNewData.
            super(R.layout.item_contact_subordinate_item, null);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, final SubordinateInfo.SubordinateItem item) {
            holder.setText(R.id.text_name, item.getName())
                    .setOnClickListener(R.id.item_contact_subordinate_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens a new copy of this screen on top of the current one, keyed by
                            // the subordinate's id.
                            Intent intent = new Intent(ContactDetailsActivity.this, ContactDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("userId", item.getId());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });

            ((SimpleDraweeView) holder.getView(R.id.header_img)).setImageURI(item.getImageUrl());
        }

    }

}
