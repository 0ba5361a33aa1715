/*
 * Edits the three monthly targets of one city record stored in Realm: orders, returns and
 * archives. onCreate reads the city id, month and title from the intent, sets up the toolbar,
 * loads the CityItem with that id and fills the three fields with its current values. The
 * toolbar's save button parses each field, writes all three values into the record inside one
 * Realm transaction, and finishes with result code 2234. The back button leaves without saving.
 */
package com.zalvitro.financer.act;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvitro.financer.R;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.realm.model.CityItem;
import com.zalvitro.financer.util.IntegerInputFilter;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PlanEditAllActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.edit_plan_order_target) protected EditText editOrderTarget;
    @BindView(R.id.edit_plan_return_target) protected EditText editReturnTarget;
    @BindView(R.id.edit_plan_archive_target) protected EditText editArchiveTarget;

    /**
     * A managed Realm object loaded in onCreate; its setters may be called only inside a write
     * transaction.
     */
    private CityItem cityItem;
    private int cityId = 0;
    private String time = "";
    private String title = "";

    /**
     * Called from onCreate after time has been defaulted and before the Realm lookup; the month
     * part needs a dash in time, which the yyyy-MM default provides.
     */
    private void bindToolbarView(View view) {
        titleView = (TextView) view.findViewById(R.id.toolbar_title);
        ImageView btnBack = (ImageView) view.findViewById(R.id.toolbar_back);
        TextView btnSave = (TextView) view.findViewById(R.id.toolbar_save);
        btnBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        // Month number without its leading zero
        String[] sTmp = time.split("-");
        String month = sTmp[1];
        if (month.startsWith("0")) {
            month = month.replace("0", "");
        }
        titleView.setText(getString(R.string.title_plan_edit_all, title, month));
        setCustomActionBarView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;

            case R.id.toolbar_save:
                hideKeyboard();

                // An empty field, or text that Integer.parseInt rejects such as a number beyond
                // int range, leaves the value null, so saving sets that target to null instead of
                // keeping the old value.
                String sOrder = editOrderTarget.getText().toString();
                Integer iOrder = null;
                if (!TextUtils.isEmpty(sOrder)) {
                    try {
                        iOrder = Integer.parseInt(sOrder);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String sReturn = editReturnTarget.getText().toString();
                Integer iReturn = null;
                if (!TextUtils.isEmpty(sReturn)) {
                    try {
                        iReturn = Integer.parseInt(sReturn);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String sArchive = editArchiveTarget.getText().toString();
                Integer iArchive = null;
                if (!TextUtils.isEmpty(sArchive)) {
                    try {
                        iArchive = Integer.parseInt(sArchive);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (cityItem != null) {
                    // Realm allows changes to a managed object only within a transaction, and the
                    // three setters are committed together.
                    realm.beginTransaction();
                    cityItem.setOrderNum(iOrder);
                    cityItem.setReturnNum(iReturn);
                    cityItem.setArchiveNum(iArchive);
                    realm.commitTransaction();
                }
                // The caller receives 2234 as the result code after the save.
                setResult(2234);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_plan_edit_all);
        unbinder = ButterKnife.bind(this);

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                cityId = bundle.getInt("cityId", 0);
                time = bundle.getString("time", "");
                title = bundle.getString("title", "");
            }
        }

        // An empty time falls back to the current month, so the toolbar title always has a month
        // to show.
        if (TextUtils.isEmpty(time)) {
            time = new SimpleDateFormat("yyyy-MM").format(new Date());
        }

        initToolbar(this);
        bindToolbarView(getLayoutInflater().inflate(R.layout.toolbar_plan_edit_all, null));

        // Kept in the realm field because the save handler writes through this same instance.
        realm = Realm.getDefaultInstance();
        cityItem = realm.where(CityItem.class).equalTo("id", cityId).findFirst();

        // When no record matches the id, the screen closes before the fields are set up.
        if (cityItem == null) {
            finish();
            return;
        }

        editOrderTarget.setFilters(new InputFilter[]{new IntegerInputFilter()});
        editReturnTarget.setFilters(new InputFilter[]{new IntegerInputFilter()});
        editArchiveTarget.setFilters(new InputFilter[]{new IntegerInputFilter()});

        // A null target shows as an empty field, and saving an empty field turns it back into
        // null.
        editOrderTarget.setText(cityItem.getOrderNum() != null ? String.valueOf(cityItem.getOrderNum()) : "");
        editReturnTarget.setText(cityItem.getReturnNum() != null ? String.valueOf(cityItem.getReturnNum()) : "");
        editArchiveTarget.setText(cityItem.getArchiveNum() != null ? String.valueOf(cityItem.getArchiveNum()) : "");
    }
}
