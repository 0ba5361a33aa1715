/*
 * Screen for creating a new supplier or editing one that is loaded from the local Realm store
 * through the "id" extra. The form header, the contact person cards and the footer with the
 * horizontal follow list all sit in one RecyclerView. Option fields keep the chosen id as a string
 * in the view's content description, and saveSupplier reads those ids back. Choices made on other
 * screens (brands, distribution products, follow persons, phone contacts) return through
 * onActivityResult under fixed request codes. On save, the values are validated, copied into
 * supplier and sent to FinanceApi. An edit writes the server reply back to Realm and closes the
 * screen; a create goes on through a delayed handler message that offers to sync suppliers and
 * open the records screen.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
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
import com.zalvitro.financer.realm.model.CarBrandItem;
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
 * Implements View.OnClickListener only for the toolbar cancel and finish buttons, which
 * setupToolbar wires to onClick.
 */
public class EditSupplierNewActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Adapter over persons. onCreate also attaches the form header and the follow footer to it as
   * header and footer views, so any adapter position inside it must have getHeaderLayoutCount
   * subtracted before it is used as a data index.
   */
  private PersonAdapter personAdapter;

  /**
   * Adapter for the follow list in the footer. Its delete mode also changes what the back button
   * and the toolbar finish button do.
   */
  private FollowPersonAdapter followAdapter;

  /**
   * Contact persons shown by PersonAdapter. This is the list taken from supplier in onCreate, so
   * edits made in the adapter are the values saveSupplier validates and sends. It always holds at
   * least one entry.
   */
  private List<SupplierDetailsInfo.Person> persons;

  /**
   * Follow persons shown in the footer. Index 0 is the fixed first person and the last two entries
   * are placeholders. A size of 3 therefore means only the fixed person is present. saveSupplier
   * and the API calls receive this list with the placeholders still in it.
   */
  private List<SupplierDetailsInfo.FollowPerson> followPersons;

  /**
   * Supplier being edited. An id of 0 marks a new one, and that id decides the toolbar title, the
   * form prefill, the cancel message, whether removed persons are recorded and whether addSupplier
   * or editSupplier is called.
   */
  private SupplierDetailsInfo supplier;

  /**
   * Delay in milliseconds applied to both handler messages of the create flow before they are
   * handled.
   */
  private final int messageDelayMs = 500;

  /**
   * Message code posted after a successful create, with the new supplier id in arg1.
   * handleMessage2 answers it with the prompt about adding records.
   */
  private final int msgCreateSupplier = 1;

  /**
   * Message code posted when the user accepts the records prompt. handleMessage2 answers it by
   * passing arg1 to syncAndOpenRecords.
   */
  private final int msgUpdateSupplier = 2;

  /**
   * Created in onCreate and set to null in onDestroy, after pending create messages have been
   * removed from it.
   */
  private ActivityHandler<EditSupplierNewActivity> handler;

  /**
   * Copies every field of a server person onto the given LinkItem and returns that same object.
   * This lets a caller pass new LinkItem() and hand the result straight to copyToRealmOrUpdate.
   */
  private LinkItem fillLinkItem(LinkItem link, SupplierDetailsInfo.Person person) {
    link.setId(person.getId());
    link.setBirthday(person.getBirthday());
    link.setCreateId(person.getCreateId());
    link.setCtime(person.getCtime());
    link.setGender(person.getGender());
    link.setModifyId(person.getModifyId());
    link.setMtime(person.getMtime());
    link.setName(person.getName());
    link.setPhone(person.getPhone());
    link.setPositionId(person.getPositionId());
    link.setRemark(person.getRemark());
    link.setStatus(person.getStatus());
    link.setSupplierId(person.getSupplierId());
    link.setWechat(person.getWechat());
    return link;
  }

  /**
   * Returns the display name of the contact at the cursor's current row, or an empty string when
   * it has none, and appends all of that contact's phone numbers to phones. The numbers come from
   * a second query on the phone data table filtered by the contact _ID, which only runs when
   * HAS_PHONE_NUMBER is positive. A contact without phones leaves the list unchanged. The caller
   * must have moved the cursor onto a row first.
   */
  private String readContactPhones(Cursor cursor, ArrayList<String> phones) {
    String name = "";
    final int hasPhoneIdx = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
    final int nameNameIdx = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
    final int hasPhone = cursor.getInt(hasPhoneIdx);
    String tmpName = cursor.getString(nameNameIdx);
    if (!TextUtils.isEmpty(tmpName)) {
      name = tmpName;
    }
    if (hasPhone > 0) {
      final String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
      final Cursor phone = getContentResolver()
          .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
              ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] {id}, null);
      // A null phone cursor just yields no numbers, and the name is still returned.
      if (phone != null) {
        if (phone.moveToFirst()) {
          // Reads every phone row. A contact with both a home and a mobile number adds two
          // entries, which makes onActivityResult show the phone choice dialog instead of filling
          // the row directly.
          while (!phone.isAfterLast()) {
            String phoneNum = phone.getString(phone
                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            phones.add(phoneNum);
            phone.moveToNext();
          }
        }
        // Closes the phone query opened above once all of its numbers have been read.
        if (!phone.isClosed()) {
          phone.close();
        }
      }
    }
    return name;
  }

  /**
   * Turns the JSON strings returned by the product picker into distribution items. An entry that
   * Gson cannot parse is logged and skipped, and a null list gives an empty result. The caller
   * assigns the result to distributions as a full replacement, not a merge.
   */
  private List<DistributionInfo.DistributionItem> parseDistributions(ArrayList<String> idList) {
    List<DistributionInfo.DistributionItem> list = new ArrayList<>();
    if (idList != null) {
      for (String json : idList) {
        try {
          DistributionInfo.DistributionItem item =
              new Gson().fromJson(json, DistributionInfo.DistributionItem.class);
          list.add(item);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return list;
  }

  /**
   * Shows a bottom sheet with the entries of one string-array resource, parsed by
   * AppUtils.parseBundles. The chosen entry is written into the matching form field: its name
   * becomes the text and its id becomes the content description, which saveSupplier later parses
   * back to an int. Each supported array has its own case because each writes to a different
   * TextView. An id with no case only dismisses the dialog if it is showing and never shows it.
   */
  private void showOptionDialog(final int arrayId) {
    final DialogPlus dialog = DialogPlus.newDialog(this)
        .setContentHolder(new ViewHolder(R.layout.dialog_layout_select))
        .setGravity(Gravity.BOTTOM).setOnClickListener((OnClickListener) null).setCancelable(true).create();
    View view = dialog.getHolderView();
    View closeView = view.findViewById(R.id.dialog_close);
    closeView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
      }
    });
    TextView title = (TextView) view.findViewById(R.id.text_title);
    RecyclerView bundleList = (RecyclerView) view.findViewById(R.id.select_list);
    bundleList.setLayoutManager(new LinearLayoutManager(this));
    // The cases differ only in title and target field. For example, picking an item with id 2 from
    // supplier_level sets textLevel's text to that item's name and its content description to "2".
    switch (arrayId) {
      case R.array.supplier_status:
        title.setText(R.string.text_status);
        final List<MyBundle> statusList =
            AppUtils.parseBundles(getResources().getStringArray(arrayId));
        final BundleNameAdapter statusAdapter = new BundleNameAdapter(statusList);
        bundleList.setAdapter(statusAdapter);
        bundleList.addOnItemTouchListener(new OnItemClickListener() {
          @Override public void onSimpleItemClick(BaseQuickAdapter adapter, View itemView, int position) {
            final MyBundle bundle = statusAdapter.getItem(position);
            textStatus.setText(bundle.getName());
            textStatus.setContentDescription(String.valueOf(bundle.getId()));
            dialog.dismiss();
          }
        });
        hideKeyboard();
        dialog.show();
        break;
      case R.array.supplier_type:
        title.setText(R.string.text_supplier_type);
        final List<MyBundle> typeList =
            AppUtils.parseBundles(getResources().getStringArray(arrayId));
        final BundleNameAdapter typeAdapter = new BundleNameAdapter(typeList);
        bundleList.setAdapter(typeAdapter);
        bundleList.addOnItemTouchListener(new OnItemClickListener() {
          @Override public void onSimpleItemClick(BaseQuickAdapter adapter, View itemView, int position) {
            final MyBundle bundle = typeAdapter.getItem(position);
            textSupplierType.setText(bundle.getName());
            textSupplierType.setContentDescription(String.valueOf(bundle.getId()));
            dialog.dismiss();
          }
        });
        hideKeyboard();
        dialog.show();
        break;
      case R.array.supplier_level:
        title.setText(R.string.text_level);
        final List<MyBundle> levelList =
            AppUtils.parseBundles(getResources().getStringArray(arrayId));
        final BundleNameAdapter levelAdapter = new BundleNameAdapter(levelList);
        bundleList.setAdapter(levelAdapter);
        bundleList.addOnItemTouchListener(new OnItemClickListener() {
          @Override public void onSimpleItemClick(BaseQuickAdapter adapter, View itemView, int position) {
            final MyBundle bundle = levelAdapter.getItem(position);
            textLevel.setText(bundle.getName());
            textLevel.setContentDescription(String.valueOf(bundle.getId()));
            dialog.dismiss();
          }
        });
        hideKeyboard();
        dialog.show();
        break;
      case R.array.supplier_car_price:
        title.setText(R.string.text_car_price);
        final List<MyBundle> priceList =
            AppUtils.parseBundles(getResources().getStringArray(arrayId));
        final BundleNameAdapter priceAdapter = new BundleNameAdapter(priceList);
        bundleList.setAdapter(priceAdapter);
        bundleList.addOnItemTouchListener(new OnItemClickListener() {
          @Override public void onSimpleItemClick(BaseQuickAdapter adapter, View itemView, int position) {
            final MyBundle bundle = priceAdapter.getItem(position);
            textPrice.setText(bundle.getName());
            textPrice.setContentDescription(String.valueOf(bundle.getId()));
            dialog.dismiss();
          }
        });
        hideKeyboard();
        dialog.show();
        break;
      case R.array.supplier_mouth_sales_new:
        title.setText(R.string.text_mouth_sales);
        final List<MyBundle> salesList =
            AppUtils.parseBundles(getResources().getStringArray(arrayId));
        final BundleNameAdapter salesAdapter = new BundleNameAdapter(salesList);
        bundleList.setAdapter(salesAdapter);
        bundleList.addOnItemTouchListener(
            new OnItemClickListener() {
              @Override public void onSimpleItemClick(
                  BaseQuickAdapter adapter, View itemView, int position) {
                final MyBundle bundle = salesAdapter.getItem(position);
                textSales.setText(bundle.getName());
                textSales.setContentDescription(String.valueOf(bundle.getId()));
                dialog.dismiss();
              }
            });
        hideKeyboard();
        dialog.show();
        break;
      case R.array.supplier_mouth_finance:
        title.setText(R.string.text_mouth_finance);
        final List<MyBundle> financeList =
            AppUtils.parseBundles(getResources().getStringArray(arrayId));
        final BundleNameAdapter financeAdapter = new BundleNameAdapter(financeList);
        bundleList.setAdapter(financeAdapter);
        bundleList.addOnItemTouchListener(
            new OnItemClickListener() {
              @Override public void onSimpleItemClick(
                  BaseQuickAdapter adapter, View itemView, int position) {
                final MyBundle bundle = financeAdapter.getItem(position);
                textFinance.setText(bundle.getName());
                textFinance.setContentDescription(String.valueOf(bundle.getId()));
                dialog.dismiss();
              }
            });
        hideKeyboard();
        dialog.show();
        break;
      // An array this method does not know leaves the form unchanged.
      default:
        if (dialog.isShowing()) dialog.dismiss();
        break;
    }
  }

  /**
   * Lets the user pick one of several numbers for a contact chosen from the phone book. The
   * contact name and the normalized chosen number are then written into the person at position.
   * That position is the data index captured by PersonAdapter before the contact picker opened,
   * not a raw adapter position.
   */
  private void showPhoneDialog(final String name, ArrayList<String> phoneList, final int position) {
    final DialogPlus dialog = DialogPlus.newDialog(this)
        .setContentHolder(new ViewHolder(R.layout.dialog_layout_select_phone))
        .setGravity(Gravity.CENTER).setCancelable(true).create();
    View view = dialog.getHolderView();
    TextView title = (TextView) view.findViewById(R.id.text_title);
    RecyclerView selectList = (RecyclerView) view.findViewById(R.id.select_list);
    selectList.setLayoutManager(new LinearLayoutManager(this));
    title.setText(R.string.text_select_phone);
    final SelectPhoneAdapter adapter = new SelectPhoneAdapter(phoneList);
    selectList.setAdapter(adapter);
    selectList.addOnItemTouchListener(
        new OnItemClickListener() {
          @Override public void onSimpleItemClick(BaseQuickAdapter quickAdapter, View itemView, int index) {
            final String phone = adapter.getItem(index);
            final SupplierDetailsInfo.Person linker = personAdapter.getItem(position);
            linker.setName(name);
            linker.setPhone(AppUtils.normalizePhoneNumber(phone));
            dialog.dismiss();
            // The list is redrawn so the row's name and phone fields show the new values.
            personAdapter.notifyDataSetChanged();
          }
        }
    );
    dialog.show();
  }

  /**
   * Checks every follow person, placeholders included, for the logged-in user's id. saveSupplier
   * refuses to save unless this returns true, so a user who removes themselves from the follow
   * list cannot save.
   */
  private boolean containsCurrentUser() {
    boolean result = false;
    for (SupplierDetailsInfo.FollowPerson person : followPersons) {
      if (person.getId() == AppUtils.getUserId()) {
        result = true;
        break;
      }
    }
    return result;
  }

  /**
   * Converts the JSON employee strings from the follow person picker into FollowPerson entries
   * that carry only id, name and image url. Entries that fail to parse are logged and skipped, and
   * a null list gives an empty result. replaceFollowPersons adds the fixed first person and the
   * two placeholders around these entries, not this method.
   */
  private List<SupplierDetailsInfo.FollowPerson> parseFollowPersons(ArrayList<String> idList) {
    List<SupplierDetailsInfo.FollowPerson> result = new ArrayList<>();
    if (idList != null) {
      List<EmployeeInfo.EmployeeItem> list = new ArrayList<>();
      for (String item : idList) {
        try {
          EmployeeInfo.EmployeeItem employee =
              new Gson().fromJson(item, EmployeeInfo.EmployeeItem.class);
          list.add(employee);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      for (EmployeeInfo.EmployeeItem item: list) {
        SupplierDetailsInfo.FollowPerson person = new SupplierDetailsInfo.FollowPerson();
        person.setId(item.getId());
        person.setName(item.getName());
        person.setImageUrl(item.getImageUrl());
        result.add(person);
      }
    }
    return result;
  }

  /**
   * Validates the form and sends it as a create or an edit. Option values come from content
   * descriptions, where showOptionDialog and fillSupplierForm store ids. A description that is not
   * a number gives 0, except finance, which stays null when empty. Validation stops at the first
   * failing rule. The collected values are then written into supplier, and the API call reads them
   * back from there.
   */
  private void saveSupplier() {
    // This check runs before anything is read from the form: only a user who is in the follow list
    // may save.
    if (!containsCurrentUser()) {
      Toast.makeText(this, getString(R.string.can_not_change_supplier), Toast.LENGTH_SHORT).show();
      return;
    }
    final String name = editSupplier.getText().toString();
    final String typeStr = textSupplierType.getContentDescription().toString();
    int type;
    // A description that is empty or not a number makes Integer.valueOf throw
    // NumberFormatException. For example, "" is caught here and type becomes 0. Level, status,
    // price and sales below fall back the same way.
    try {
      type = Integer.valueOf(typeStr);
    } catch (Exception e) {
      e.printStackTrace();
      type = 0;
    }
    final String levelStr = textLevel.getContentDescription().toString();
    int level;
    try {
      level = Integer.valueOf(levelStr);
    } catch (Exception e) {
      e.printStackTrace();
      level = 0;
    }
    final String levelName = textLevel.getText().toString();
    final String statusStr = textStatus.getContentDescription().toString();
    int status;
    // Status falls back to 0 like the others, but 0 is then rejected by the EMPTY_SUPPLIER_STATUS
    // check. That makes status the only option field that must be chosen.
    try {
      status = Integer.valueOf(statusStr);
    } catch (Exception e) {
      e.printStackTrace();
      status = 0;
    }
    final String statusName = textStatus.getText().toString();
    String brand = textBrand.getText().toString();
    // The brand picker joins names with two spaces, and here they become commas. With brands A and
    // B the text "A  B " becomes "A,B " and then "A,B" after trim.
    if (!TextUtils.isEmpty(brand)) {
      brand = brand.replaceAll("  ", ",").trim();
    }
    final String brandIds = textBrand.getContentDescription().toString();
    final String priceStr = textPrice.getContentDescription().toString();
    int price;
    try {
      price = Integer.valueOf(priceStr);
    } catch (Exception e) {
      e.printStackTrace();
      price = 0;
    }
    final String priceName = textPrice.getText().toString();
    final String salesStr = textSales.getContentDescription().toString();
    int sales;
    try {
      sales = Integer.valueOf(salesStr);
    } catch (Exception e) {
      e.printStackTrace();
      sales = 0;
    }
    final String salesName = textSales.getText().toString();
    final String financeStr = textFinance.getContentDescription().toString();
    // Finance may be null: an empty description sends null instead of 0. This matches
    // fillSupplierForm, which writes an empty description when getSalesFinance is null.
    Integer finance = null;
    try {
      if (!TextUtils.isEmpty(financeStr)) finance = Integer.valueOf(financeStr);
    } catch (Exception e) {
      e.printStackTrace();
    }
    final String financeName = textFinance.getText().toString();
    // Each showFormError call receives a condition and the error tied to it. Joining them with &&
    // stops at the first false result, so later rules are not checked and only one error is
    // raised. The brand must be empty or at most 250 characters after the comma conversion.
    boolean valid = AppUtils.showFormError(this,
        !TextUtils.isEmpty(name), AppUtils.FormError.EMPTY_SUPPLIER_NAME)
        && AppUtils.showFormError(this, status != 0, AppUtils.FormError.EMPTY_SUPPLIER_STATUS)
        && AppUtils.showFormError(this,
            TextUtils.isEmpty(brand) || brand.length() <= 250,
            AppUtils.FormError.ERROR_SUPPLIER_BRAND);
    if (!valid) return;
    // Every contact person needs a non-empty name, a phone of exactly 11 characters and a non-zero
    // position. The first person that fails ends the save. The emptiness check runs first, so
    // getPhone().length() is only reached for a non-empty phone. A phone of the wrong length
    // raises the same EMPTY_PHONE error as a missing one.
    for (SupplierDetailsInfo.Person linker : persons) {
      valid =
          AppUtils.showFormError(this,
              !TextUtils.isEmpty(linker.getName()), AppUtils.FormError.EMPTY_USER_NAME)
          && AppUtils.showFormError(this,
              !TextUtils.isEmpty(linker.getPhone()), AppUtils.FormError.EMPTY_PHONE)
          && AppUtils.showFormError(this,
              linker.getPhone().length() == 11, AppUtils.FormError.EMPTY_PHONE)
          && AppUtils.showFormError(this,
              linker.getPositionId() != 0, AppUtils.FormError.EMPTY_LINKER_POSITION);
      if (!valid) return;
      LogUtil.logMessage("this linker is OK!");
    }
    supplier.setName(name);
    supplier.setSupplierType(type);
    supplier.setLevel(level);
    supplier.setLevelName(levelName);
    supplier.setStatus(status);
    supplier.setStatusName(statusName);
    supplier.setBrand(brand);
    supplier.setBrandIds(brandIds);
    supplier.setPriceRange(price);
    supplier.setSalesMonth(sales);
    supplier.setSalesMonthName(salesName);
    supplier.setSalesFinance(finance);
    supplier.setSalesFinanceName(financeName);
    // Distribution ids are joined with commas and the trailing comma is cut off. Ids 3 and 7 give
    // "3,7", and no items give an empty string instead of an out-of-range substring.
    StringBuilder distribution = new StringBuilder();
    for (DistributionInfo.DistributionItem item: distributions) {
      distribution.append(item.getId());
      distribution.append(",");
    }
    final String distributionIds = distribution.toString();
    final String distributionStr = !TextUtils.isEmpty(distributionIds) ?
        distributionIds.substring(0, distributionIds.length() - 1) : "";
    supplier.setDistribution(distributionStr);
    // The progress dialog shown here is dismissed on every path of both callbacks, including API
    // errors, an empty body and network failure.
    ToastDialog.getInstance().show(this, getString(R.string.attachment_uploading), true);
    if (supplier.getId() == 0) {
      FinanceApi.addSupplier(this, supplier.getName(), supplier.getSupplierType(),
          supplier.getLevel(), supplier.getStatus(), supplier.getBrand(),
          supplier.getBrandIds(), supplier.getPriceRange(), supplier.getSalesMonth(),
          supplier.getSalesFinance(), null, supplier.getDistribution(),
          followPersons, persons, new Callback<ResponseInfo>() {
            @Override public void onResponse(Call<ResponseInfo> call,
                                    Response<ResponseInfo> response) {
              ResponseInfo result = response.body();
              if (result != null) {
                LogUtil.logKeyValue("createSupplierNew onResponse", result.toString());
                // handleApiError returning true is treated as success. The new supplier id from
                // the response then goes through the handler after messageDelayMs, and
                // handleMessage2 takes the follow-up from there.
                if (AppUtils.handleApiError(EditSupplierNewActivity.this, "createSupplierNew",
                    result.getErrorCode(), result.getErrorMsg(), result.getRequestId())) {
                  ToastDialog.getInstance().dismiss();
                  final Message msg = handler.obtainMessage(msgCreateSupplier, null);
                  msg.arg1 = result.getSupplierId();
                  handler.sendMessageDelayed(msg, messageDelayMs);
                  return;
                }
              } else {
                Toast.makeText(EditSupplierNewActivity.this,
                    getString(R.string.request_error), Toast.LENGTH_SHORT).show();
              }
              ToastDialog.getInstance().dismiss();
            }

            @Override public void onFailure(Call<ResponseInfo> call, Throwable t) {
              Toast.makeText(EditSupplierNewActivity.this,
                  getString(R.string.network_error), Toast.LENGTH_SHORT).show();
              ToastDialog.getInstance().dismiss();
            }
          });
    } else {
      // An edit also sends deletedPersons, the already stored persons removed during this session,
      // along with the current persons and follow persons.
      FinanceApi.editSupplier(this, supplier.getId(), supplier.getName(), supplier.getSupplierType(),
          supplier.getLevel(), supplier.getStatus(), supplier.getBrand(),
          supplier.getBrandIds(), supplier.getPriceRange(), supplier.getSalesMonth(),
          supplier.getSalesFinance(), null, supplier.getDistribution(),
          followPersons, persons, deletedPersons,
          new Callback<SupplierDetailsInfo>() {
            @Override public void onResponse(Call<SupplierDetailsInfo> call,
                                    Response<SupplierDetailsInfo> response) {
              SupplierDetailsInfo result = response.body();
              if (result != null) {
                LogUtil.logKeyValue("updateSupplierNew onResponse", result.toString());
                if (AppUtils.handleApiError(EditSupplierNewActivity.this, "updateSupplierNew",
                    result.getErrorCode(), result.getErrorMsg(), result.getRequestId())) {
                  // On success the locally stored supplier is overwritten from the response inside
                  // one transaction. If no row with this id exists locally, nothing is written,
                  // but the screen still closes.
                  Realm realm = Realm.getDefaultInstance();
                  SupplierItem item = realm.where(SupplierItem.class)
                      .equalTo("id", supplier.getId()).findFirst();
                  if (item != null) {
                    realm.beginTransaction();
                    item.setCreateId(result.getCreateId());
                    item.setDistribution(result.getDistribution());
                    item.setFollowPeople(result.getFollowPeople());
                    item.setLevel(result.getLevel());
                    item.setLevelName(result.getLevelName());
                    item.setName(result.getName());
                    item.setNumber(result.getNumber());
                    item.setParkingNum(result.getParkingNum() != null ? result.getParkingNum() : -1);
                    item.setPriceRange(result.getPriceRange());
                    item.setRemark(result.getRemark());
                    item.setSalesFinance(result.getSalesFinance());
                    item.setSalesFinanceName(result.getSalesFinanceName());
                    item.setSalesMonth(result.getSalesMonth());
                    item.setSalesMonthName(result.getSalesMonthName());
                    item.setStatus(result.getStatus());
                    item.setStatusName(result.getStatusName());
                    item.setSupplierType(result.getSupplierType());
                    item.setBrand(result.getBrand());
                    item.setBrandIds(result.getBrandIds());
                    // The follow list is stored on the supplier row as a JSON string.
                    StringBuilder str = new StringBuilder(new Gson().toJson(result.getFollowList()));
                    item.setPersonListStr(str.toString());
                    // All link items of this supplier are deleted first and the persons in the
                    // response are inserted again. This way persons missing from the response are
                    // also removed locally.
                    realm.where(LinkItem.class).equalTo("supplierId", result.getId()).findAll().deleteAllFromRealm();
                    for (SupplierDetailsInfo.Person person: result.getList()) {
                      realm.copyToRealmOrUpdate(fillLinkItem(new LinkItem(), person));
                    }
                    // The transaction commits only after the supplier fields and all link items
                    // have been written, so they are stored together.
                    realm.copyToRealmOrUpdate(item);
                    realm.commitTransaction();
                  }
                  realm.close();
                  ToastDialog.getInstance().dismiss();
                  finish();
                  return;
                }
              } else {
                Toast.makeText(EditSupplierNewActivity.this,
                    getString(R.string.request_error), Toast.LENGTH_SHORT).show();;
              }
              ToastDialog.getInstance().dismiss();
            }

            @Override public void onFailure(Call<SupplierDetailsInfo> call, Throwable t) {
              Toast.makeText(EditSupplierNewActivity.this,
                  getString(R.string.network_error), Toast.LENGTH_SHORT).show();
              ToastDialog.getInstance().dismiss();
            }
          });
    }
  }

  /**
   * Runs after a create when the user agrees to add records now. It fetches supplier changes since
   * the stored timestamp, applies them to Realm in one transaction and saves the new timestamp. It
   * then opens EditSupplierRecordsActivity for the new supplier with isCreate set, under request
   * 4234. The records screen only opens when the response has a timestamp and at least one item;
   * otherwise only the progress dialog closes.
   */
  private void syncAndOpenRecords(final int supplierId) {
    ToastDialog.getInstance().show(this, getString(R.string.loading), true);
    FinanceApi.searchSuppliers(this, AppPreferences.getInstance().getSupplierTimestamp(),
        new Callback<SupplierInfo>() {
          @Override public void onResponse(Call<SupplierInfo> call, Response<SupplierInfo> response) {
            SupplierInfo result = response.body();
            if (result != null) {
              LogUtil.logKeyValue("getSupplierList onResponse", result.toString());
              if (AppUtils.handleApiError(EditSupplierNewActivity.this, "getSupplierList",
                  result.getErrorCode(), result.getErrorMsg(), result.getRequestId())) {
                if (!TextUtils.isEmpty(result.getTimeStamp()) && result.getList().size() > 0) {
                  List<SupplierInfo.SupplierItem> list = result.getList();
                  Realm realm = Realm.getDefaultInstance();
                  realm.beginTransaction();
                  for (SupplierInfo.SupplierItem item : list) {
                    // An isDelete value of 0 removes the supplier together with its link and card
                    // items. Any other value stores the supplier again and rebuilds its link and
                    // card items from the response.
                    switch (item.getIsDelete()) {
                      case 0:
                        realm.where(LinkItem.class)
                            .equalTo("supplierId", item.getId()).findAll().deleteAllFromRealm();
                        realm.where(SupplierCardItem.class)
                            .equalTo("supplierId", item.getId()).findAll().deleteAllFromRealm();
                        SupplierItem toDelete = realm.where(SupplierItem.class)
                            .equalTo("id", item.getId()).findFirst();
                        if (toDelete != null) {
                          toDelete.deleteFromRealm();
                        }
                        break;
                      default:
                        // A fresh SupplierItem is built from the response, so copyToRealmOrUpdate
                        // writes this object over any stored row with the same primary key.
                        SupplierItem realmItem = new SupplierItem();
                        realmItem.setId(item.getId());
                        realmItem.setLevel(item.getLevel());
                        realmItem.setLevelName(item.getLevelName());
                        realmItem.setName(item.getName());
                        realmItem.setStatus(item.getStatus());
                        realmItem.setStatusName(item.getStatusName());
                        realmItem.setCreateTime(item.getCreateTime());
                        realmItem.setCreateDate(item.getCreateDate());
                        realmItem.setFollowPeople(item.getFollowPeople());
                        realmItem.setStartStr(item.getStartStr());
                        realmItem.setAccountName(item.getAccountName());
                        realmItem.setOpenBank(item.getOpenBank());
                        realmItem.setBankCard(item.getBankCard());
                        realmItem.setCarType(item.getCarType());
                        realmItem.setCityId(item.getCityId());
                        realmItem.setCityName(item.getCityName());
                        realmItem.setCreateName(item.getCreateName());
                        realmItem.setImageUrl(item.getImageUrl());
                        realmItem.setPositionDesc(item.getPositionDesc());
                        realm.copyToRealmOrUpdate(realmItem);
                        realm.where(LinkItem.class)
                            .equalTo("supplierId", item.getId()).findAll().deleteAllFromRealm();
                        for (SupplierInfo.SupplierItem.PhoneItem phoneItem : item.getList()) {
                          realm.copyToRealmOrUpdate(SyncService.fillLinkItem(new LinkItem(),
                              phoneItem, item.getId()));
                        }
                        realm.where(SupplierCardItem.class)
                            .equalTo("supplierId", item.getId()).findAll().deleteAllFromRealm();
                        for (SupplierInfo.SupplierItem.CardItem cardItem : item.getCardList()) {
                          realm.copyToRealmOrUpdate(SyncService.fillCardItem(new SupplierCardItem(),
                              cardItem, item.getId()));
                        }
                        break;
                    }
                  }
                  realm.commitTransaction();
                  realm.close();
                  // The timestamp is only saved after the commit has run. If applying the changes
                  // throws, the next sync still starts from the old timestamp.
                  AppPreferences.getInstance().setSupplierTimestamp(result.getTimeStamp());
                  Intent intent = new Intent(EditSupplierNewActivity.this,
                      EditSupplierRecordsActivity.class);
                  Bundle extra = new Bundle();
                  extra.putInt("supplierId", supplierId);
                  extra.putBoolean("isCreate", true);
                  intent.putExtras(extra);
                  // onActivityResult answers request 4234 by passing 2234 to this screen's caller
                  // and closing.
                  startActivityForResult(intent, 4234);
                }
              }
            } else {
              Toast.makeText(EditSupplierNewActivity.this,
                  getString(R.string.network_error), Toast.LENGTH_SHORT).show();;
            }
            ToastDialog.getInstance().dismiss();
          }

          @Override public void onFailure(Call<SupplierInfo> call, Throwable t) {
            ToastDialog.getInstance().dismiss();
            Toast.makeText(EditSupplierNewActivity.this,
                getString(R.string.network_error), Toast.LENGTH_SHORT).show();
          }
        });
  }

  /**
   * Wires both toolbar buttons to onClick and picks the title by whether the supplier is new.
   * supplier must therefore already be set when this runs, which onCreate ensures.
   */
  private void setupToolbar(View viewHeader) {
    titleView = (TextView) viewHeader.findViewById(R.id.toolbar_title);
    final TextView cancelView = (TextView) viewHeader.findViewById(R.id.toolbar_cancel);
    final TextView finishView = (TextView) viewHeader.findViewById(R.id.toolbar_finish);
    cancelView.setOnClickListener(this);
    finishView.setOnClickListener(this);
    titleView.setText(supplier.getId() == 0 ? R.string.title_add_supplier : R.string.title_supplier_info);
    setCustomActionBarView(viewHeader);
  }

  /**
   * These views live in the inflated header and are bound in createHeaderView. They are null until
   * it runs, which is why fillSupplierForm is called after it.
   */
  @BindView(R.id.edit_supplier) protected EditText editSupplier;

  /**
   * Like the other option fields, this shows the chosen name as text and keeps the chosen id, as a
   * string, in its content description.
   */
  @BindView(R.id.text_supplier_type) protected TextView textSupplierType;

  @BindView(R.id.text_level) protected TextView textLevel;

  @BindView(R.id.text_status) protected TextView textStatus;

  /**
   * Holds brand names as text and comma-separated brand ids as the content description. Both are
   * set by the brand picker result and by fillSupplierForm.
   */
  @BindView(R.id.text_brand) protected TextView textBrand;

  @BindView(R.id.text_car_price) protected TextView textPrice;

  @BindView(R.id.text_mouth_sales) protected TextView textSales;

  @BindView(R.id.text_mouth_finance) protected TextView textFinance;

  /**
   * Shows distribution names only. The ids are kept in distributions.
   */
  @BindView(R.id.text_distribution) protected TextView textDistribution;

  /**
   * Horizontal follow list that createFooterView finds in the footer. It is null before that
   * method runs.
   */
  private RecyclerView followRecyclerView;

  private View createHeaderView() {
    View headerView = getLayoutInflater().inflate(R.layout.add_supplier_new_header, null);
    unbinder = ButterKnife.bind(this, headerView);
    return headerView;
  }

  private View createFooterView() {
    View footerView = getLayoutInflater().inflate(R.layout.add_supplier_footer, null);
    this.followRecyclerView = (RecyclerView) footerView.findViewById(R.id.follow_list);
    return footerView;
  }

  /**
   * Copies an existing supplier into the header fields; a new supplier (id 0) leaves the form
   * untouched. Each option field gets its name from the matching string array and its id as
   * content description, the same pair showOptionDialog writes. The comma-separated distribution
   * ids are looked up among FinanceDistribution rows with carType 0. Ids that are not numbers or
   * have no row are skipped, so "4,x,9" gives at most items 4 and 9.
   */
  private void fillSupplierForm() {
    if (supplier.getId() != 0) {
      editSupplier.setText(supplier.getName());
      textSupplierType.setText(AppUtils.getNameFromArray(this, supplier.getSupplierType(), R.array.supplier_type));
      textSupplierType.setContentDescription(String.valueOf(supplier.getSupplierType()));
      textLevel.setText(AppUtils.getNameFromArray(this, supplier.getLevel(), R.array.supplier_level));
      textLevel.setContentDescription(String.valueOf(supplier.getLevel()));
      textStatus.setText(AppUtils.getNameFromArray(this, supplier.getStatus(), R.array.supplier_status));
      textStatus.setContentDescription(String.valueOf(supplier.getStatus()));
      textBrand.setText(!TextUtils.isEmpty(supplier.getBrand()) ? supplier.getBrand() : "");
      textBrand.setContentDescription(!TextUtils.isEmpty(supplier.getBrandIds()) ? supplier.getBrandIds() : "");
      textPrice.setText(AppUtils.getNameFromArray(this, supplier.getPriceRange(), R.array.supplier_car_price));
      textPrice.setContentDescription(String.valueOf(supplier.getPriceRange()));
      textSales.setText(AppUtils.getNameFromArray(this, supplier.getSalesMonth(), R.array.supplier_mouth_sales_new));
      textSales.setContentDescription(String.valueOf(supplier.getSalesMonth()));
      textFinance.setText(AppUtils.getNameFromArray(this, supplier.getSalesFinance(), R.array.supplier_mouth_finance));
      // Finance may be null. In that case the description is left empty, so saveSupplier sends
      // null again instead of 0.
      textFinance.setContentDescription(supplier.getSalesFinance() == null ? "" : String.valueOf(supplier.getSalesFinance()));
      if (!TextUtils.isEmpty(supplier.getDistribution())) {
        String[] array = supplier.getDistribution().split(",");
        if (array.length > 0) {
          Realm realm = Realm.getDefaultInstance();
          final RealmResults<FinanceDistribution> list =
              realm.where(FinanceDistribution.class).equalTo("carType", 0).findAll();
          for (String str: array) {
            try {
              int distributionId = Integer.valueOf(str);
              FinanceDistribution distribution = list.where()
                  .equalTo("id", distributionId).findFirst();
              if (distribution != null) {
                DistributionInfo.DistributionItem item = new DistributionInfo.DistributionItem();
                item.setId(distribution.getId());
                item.setName(distribution.getName());
                distributions.add(item);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          realm.close();
          refreshDistributionText();
        }
      }
    }
  }

  /**
   * Joins the names in distributions with two spaces and trims the ends, so names A and B show as
   * "A  B". An empty list clears the text.
   */
  private void refreshDistributionText() {
    if (distributions.size() == 0) {
      textDistribution.setText("");
    } else {
      StringBuilder distribution = new StringBuilder();
      for (DistributionInfo.DistributionItem item: distributions) {
        distribution.append(item.getName());
        distribution.append(" ");
        distribution.append(" ");
      }
      final String str = distribution.toString().trim();
      textDistribution.setText(str);
    }
  }

  /**
   * Second stage of the create flow. For msgCreateSupplier, a dialog asks whether to add records
   * now. The first callback posts msgUpdateSupplier with the same id after the delay, and the
   * second sets result 2234 and closes. For msgUpdateSupplier, syncAndOpenRecords runs with that
   * id.
   */
  @Override protected void handleMessage2(Message msg) {
    switch (msg.what) {
      case msgCreateSupplier:
        final int supplierId = msg.arg1;
        CustomDialog.getInstance().show(this,
            getString(R.string.edit_supplier_records_new), null,
            getString(R.string.text_now),
            getString(R.string.text_later),
            new CustomDialog.CustomDialogCallback() {
              @Override
              public void onAction(CustomDialog dialog) {
                Message newMsg = handler.obtainMessage(msgUpdateSupplier, null);
                newMsg.arg1 = supplierId;
                handler.sendMessageDelayed(newMsg, messageDelayMs);
              }
            }, new CustomDialog.CustomDialogCallback() {
              @Override
              public void onAction(CustomDialog dialog) {
                setResult(2234);
                finish();
              }
            });
        break;
      case msgUpdateSupplier:
        syncAndOpenRecords(msg.arg1);
        break;
      default:
        break;
    }
  }

  /**
   * Handles results by request code, each paired with an expected result code: 1234 distribution
   * products, 2234 follow persons, 3234 a picked contact with RESULT_OK, 4234 the records screen,
   * and 5234 brands. Any other pair goes to the base class, including a picker closed with a
   * different result code.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 1234 && resultCode == 1234) {
      if (data != null) {
        Bundle extra = data.getExtras();
        if (extra != null) {
          ArrayList<String> list = extra.getStringArrayList("list");
          // The picked products replace distributions entirely, and the text is rebuilt from them.
          distributions = parseDistributions(list);
          refreshDistributionText();
        }
      }
    } else if (requestCode == 2234 && resultCode == 2234) {
      if (data != null) {
        Bundle extra = data.getExtras();
        if (extra != null) {
          ArrayList<String> list = extra.getStringArrayList("list");
          List<SupplierDetailsInfo.FollowPerson> persons = parseFollowPersons(list);
          // followAdapter keeps the fixed first person and puts two new placeholders after these
          // entries.
          followAdapter.replaceFollowPersons(persons);
        }
      }
    } else if (requestCode == 3234 && resultCode == RESULT_OK) {
      if (data != null) {
        final Uri contactData = data.getData();
        if (contactData != null) {
          try {
            // The contact URI is queried and its first row is read. Any exception in this block
            // shows get_content_failure instead.
            final Cursor cursor =
                getContentResolver().query(contactData, null, null, null, null);
            if (cursor != null) {
              cursor.moveToFirst();
              final ArrayList<String> phoneList = new ArrayList<>();
              String name = readContactPhones(cursor, phoneList);
              int position = personAdapter.getSelectedIndex();
              // A selectedIndex of -1 means no row asked for a contact, and a contact without
              // phones changes nothing. With exactly one phone the row is filled directly; with
              // several, showPhoneDialog lets the user choose.
              if (position != -1 && phoneList.size() > 0) {
                if (phoneList.size() == 1) {
                  SupplierDetailsInfo.Person linker = personAdapter.getItem(position);
                  linker.setName(name);
                  linker.setPhone(AppUtils.normalizePhoneNumber(phoneList.get(0)));
                  personAdapter.notifyDataSetChanged();
                } else {
                  showPhoneDialog(name, phoneList, position);
                }
                // The selection is cleared on both paths, so a later contact result cannot be
                // written into this row.
                personAdapter.resetSelectedIndex();
              }
            }
          } catch (Exception e) {
            Toast.makeText(this, getString(R.string.get_content_failure), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
          }
        }
      }
    } else if (requestCode == 4234 && resultCode == 4234) {
      // Once the records screen reports 4234, this screen passes 2234 to its own caller and
      // closes. This is the same result as choosing later after a create.
      setResult(2234);
      finish();
    } else if (requestCode == 5234 && resultCode == 5234) {
      if (data != null) {
        Bundle extra = data.getExtras();
        if (extra != null) {
          ArrayList<Integer> list = extra.getIntegerArrayList("idList");
          // An empty or missing selection leaves the brand field unchanged.
          if (list != null && list.size() > 0) {
            String name = "";
            String ids = "";
            Realm realm = Realm.getDefaultInstance();
            // Ids without a stored CarBrandItem are skipped. Names are joined with two spaces and
            // ids with commas. The final comma is removed and one trailing space is dropped, so
            // brands 5 and 8 named A and B give the text "A  B " and the description "5,8".
            // saveSupplier trims the text.
            for (Integer id: list) {
              CarBrandItem brand = realm.where(CarBrandItem.class).equalTo("id", id).findFirst();
              if (brand != null) {
                name += brand.getName() + "  ";
                ids += brand.getId() + ",";
              }
            }
            name = name.endsWith("  ") ? name.substring(0, name.length() - 1) : name;
            ids = ids.endsWith(",") ? ids.substring(0, ids.length() - 1) : ids;
            realm.close();
            textBrand.setText(name);
            textBrand.setContentDescription(ids);
          }
        }
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * If the follow list is in delete mode, back only leaves that mode. Otherwise it asks for
   * confirmation, with a message that depends on whether the supplier is new, and finishes only
   * when confirmed.
   */
  @Override public void onBackPressed() {
    if (followAdapter.isDeleteMode()) {
      followAdapter.toggleDeleteMode();
    } else {
      hideKeyboard();
      final int msgId = supplier.getId() == 0 ?
          R.string.cancel_add_supplier : R.string.cancel_edit_supplier;
      CustomDialog.getInstance().show(this, getString(msgId),
          new CustomDialog.CustomDialogCallback() {
            @Override
            public void onAction(CustomDialog dialog) {
              finish();
            }
          });
    }
  }

  /**
   * Both toolbar buttons arrive here. While the follow list is in delete mode, finish only leaves
   * that mode, so saving takes a second tap.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.toolbar_cancel:
        onBackPressed();
        break;
      case R.id.toolbar_finish:
        if (followAdapter.isDeleteMode()) {
          followAdapter.toggleDeleteMode();
        } else {
          saveSupplier();
        }
        break;
    }
  }

  /**
   * Selected distribution products; only their ids and names are used. fillSupplierForm fills this
   * list and the product picker result replaces it. saveSupplier joins the ids.
   */
  private List<DistributionInfo.DistributionItem> distributions = new ArrayList<>();

  /**
   * Already stored persons removed while editing an existing supplier. This list is sent with
   * editSupplier.
   */
  private List<SupplierDetailsInfo.Person> deletedPersons = new ArrayList<>();

  /**
   * Loads the supplier named by the id extra from Realm. A blank supplier is used when there is no
   * extra, the id is -1 or no row matches. It then makes sure persons has one entry and
   * followPersons has at least one real person before the placeholders are appended. Order
   * matters: supplier must exist before setupToolbar, the header must be created before
   * fillSupplierForm, and the footer before followRecyclerView is used.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_supplier);
    handler = new ActivityHandler<>(this);
    if (getIntent() != null) {
      Bundle extra = getIntent().getExtras();
      if (extra != null) {
        final int supplierId = extra.getInt("id", -1);
        if (supplierId != -1) {
          Realm realm = Realm.getDefaultInstance();
          SupplierItem supplierItem = realm.where(SupplierItem.class)
              .equalTo("id", supplierId).findFirst();
          if (supplierItem != null) {
            supplier = SupplierDetailsMapper.toDetailsInfo(supplierItem);
          }
          realm.close();
        }
      }
    }
    if (supplier == null) {
      supplier = new SupplierDetailsInfo();
    }
    persons = supplier.getList();
    followPersons = supplier.getFollowList();
    // A supplier with no persons starts with one blank row to fill in.
    if (persons.size() == 0) {
      persons.add(new SupplierDetailsInfo.Person());
    }
    // With no follow persons, the logged-in user's id, name and image become the fixed first
    // entry.
    if (followPersons.size() == 0) {
      SupplierDetailsInfo.FollowPerson person = new SupplierDetailsInfo.FollowPerson();
      LoginInfo info = AppUtils.getLoginInfo();
      person.setId(info.getUid());
      person.setName(info.getName());
      person.setImageUrl(info.getImageUrl());
      followPersons.add(person);
    }
    // the last two entries stand for the add and edit buttons of the follow list
    followPersons.add(new SupplierDetailsInfo.FollowPerson());
    followPersons.add(new SupplierDetailsInfo.FollowPerson());
    initToolbar(this);
    final View toolbar = getLayoutInflater().inflate(R.layout.toolbar_add, null);
    setupToolbar(toolbar);
    final View header = createHeaderView();
    fillSupplierForm();
    final View footer = createFooterView();
    final RecyclerView rvList = (RecyclerView) findViewById(R.id.rv_list);
    rvList.setLayoutManager(new LinearLayoutManager(this));
    personAdapter = new PersonAdapter();
    personAdapter.addHeaderView(header);
    personAdapter.addFooterView(footer);
    rvList.setAdapter(personAdapter);
    followRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    followAdapter = new FollowPersonAdapter();
    followRecyclerView.setAdapter(followAdapter);
    // The footer with the follow list is shown only for a new supplier (createId 0) or for one the
    // current user created.
    if (supplier.getCreateId() == 0 || supplier.getCreateId() == AppUtils.getUserId()) {
      footer.setVisibility(View.VISIBLE);
    } else {
      footer.setVisibility(View.GONE);
    }
  }

  @Override protected void onDestroy() {
    if (handler != null) {
      handler.removeMessages(msgCreateSupplier);
      handler = null;
    }
    super.onDestroy();
  }

  @OnClick
  protected void selectSupplierType() {
    showOptionDialog(R.array.supplier_type);
  }

  @OnClick
  protected void selectLevel() {
    showOptionDialog(R.array.supplier_level);
  }

  /**
   * Sends the stored brand ids to the multi-select brand screen, parsed from the comma-separated
   * description, so "5,8" becomes [5, 8]. Pieces that are not numbers are skipped. The result
   * returns under request 5234.
   */
  @OnClick
  protected void selectBrand() {
    String idStr = textBrand.getContentDescription().toString();
    ArrayList<Integer> list = new ArrayList<>();
    if (!TextUtils.isEmpty(idStr)) {
      String[] array = idStr.split(",");
      if (array.length > 0) {
        for (String str : array) {
          try {
            Integer id = Integer.parseInt(str);
            list.add(id);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
    Intent intent = new Intent(this, SelectBrandActivity.class);
    Bundle extra = new Bundle();
    extra.putBoolean("isMulti", true);
    extra.putIntegerArrayList("idList", list);
    intent.putExtras(extra);
    startActivityForResult(intent, 5234);
  }

  @OnClick
  protected void selectCarPrice() {
    showOptionDialog(R.array.supplier_car_price);
  }

  /**
   * Sends the ids of the current distribution items, skipping id 0, together with carType 0, the
   * same carType fillSupplierForm filters on. The result returns under request 1234.
   */
  @OnClick
  protected void selectDistribution() {
    ArrayList<Integer> list = new ArrayList<>();
    for (DistributionInfo.DistributionItem item: distributions) {
      if (item.getId() != 0) {
        list.add(item.getId());
      }
    }
    Intent intent = new Intent(this, AddSupplierProductActivity.class);
    Bundle extra = new Bundle();
    extra.putInt("carType", 0);
    extra.putIntegerArrayList("list", list);
    intent.putExtras(extra);
    startActivityForResult(intent, 1234);
  }

  @OnClick
  protected void selectStatus() {
    showOptionDialog(R.array.supplier_status);
  }

  @OnClick
  protected void selectMouthSales() {
    showOptionDialog(R.array.supplier_mouth_sales_new);
  }

  @OnClick
  protected void selectMouthFinance() {
    showOptionDialog(R.array.supplier_mouth_finance);
  }

  /**
   * Shows one editable card per person in persons. Text fields write back through watchers held by
   * FormViewHolder. Pickers write straight into the person and then redraw the list. selectedIndex
   * remembers which row asked for a phone contact while the contact picker activity is open.
   */
  private class PersonAdapter extends BaseFormAdapter<SupplierDetailsInfo.Person> {

    /**
     * Parsed once per adapter so that stored position and gender ids can be shown as names in each
     * card.
     */
    private List<MyBundle> positionOptionsNew =
        AppUtils.parseBundles(getResources().getStringArray(R.array.supplier_person_position_new));

    private List<MyBundle> genderOptions =
        AppUtils.parseBundles(getResources().getStringArray(R.array.supplier_person_gender));

    /**
     * Data index of the row waiting for a contact pick, or -1 when there is none.
     */
    private int selectedIndex = -1;

    /**
     * Same bottom sheet as showOptionDialog, but the chosen id is stored in the given person as
     * gender or position. The list is then redrawn so the card shows the name that matches the id.
     */
    private void showSelectDialog(final int arrayId, final SupplierDetailsInfo.Person person) {
      final DialogPlus dialog = DialogPlus.newDialog(EditSupplierNewActivity.this)
          .setContentHolder(new ViewHolder(R.layout.dialog_layout_select))
          .setGravity(Gravity.BOTTOM).setOnClickListener((OnClickListener) null).setCancelable(true).create();
      View view = dialog.getHolderView();
      View closeView = view.findViewById(R.id.dialog_close);
      closeView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          dialog.dismiss();
        }
      });
      TextView title = (TextView) view.findViewById(R.id.text_title);
      RecyclerView bundleList = (RecyclerView) view.findViewById(R.id.select_list);
      bundleList.setLayoutManager(new LinearLayoutManager(EditSupplierNewActivity.this));
      switch (arrayId) {
        case R.array.supplier_person_gender:
          title.setText(R.string.text_status);
          final List<MyBundle> statusList =
              AppUtils.parseBundles(getResources().getStringArray(arrayId));
          final BundleNameAdapter genderAdapter = new BundleNameAdapter(statusList);
          bundleList.setAdapter(genderAdapter);
          bundleList.addOnItemTouchListener(new OnItemClickListener() {
            @Override public void onSimpleItemClick(BaseQuickAdapter adapter, View itemView, int position) {
              final MyBundle bundle = genderAdapter.getItem(position);
              person.setGender(bundle.getId());
              dialog.dismiss();
              personAdapter.notifyDataSetChanged();
            }
          });
          hideKeyboard();
          dialog.show();
          break;
        case R.array.supplier_person_position_new:
          title.setText(R.string.text_level);
          final List<MyBundle> positionList =
              AppUtils.parseBundles(getResources().getStringArray(arrayId));
          final BundleNameAdapter positionAdapter = new BundleNameAdapter(positionList);
          bundleList.setAdapter(positionAdapter);
          bundleList.addOnItemTouchListener(new OnItemClickListener() {
            @Override public void onSimpleItemClick(BaseQuickAdapter adapter, View itemView, int position) {
              final MyBundle bundle = positionAdapter.getItem(position);
              person.setPositionId(bundle.getId());
              dialog.dismiss();
              personAdapter.notifyDataSetChanged();
            }
          });
          hideKeyboard();
          dialog.show();
          break;
        // Any other array only dismisses the dialog, which is never shown.
        default:
          if (dialog.isShowing()) dialog.dismiss();
          break;
      }
    }

    /**
     * Opens a date picker at the person's birthday, read as year-month-day text, or at 1980-01-01
     * when it is empty. DatePicker months start at zero, hence the minus one here and the plus one
     * when storing. For example, "1990-5-20" opens at year 1990, month index 4, day 20.
     */
    private void showBirthdayPicker(final SupplierDetailsInfo.Person person) {
      int year = 1980;
      int month = 0;
      int date = 1;
      if (!TextUtils.isEmpty(person.getBirthday())) {
        String[] array = person.getBirthday().split("-");
        if (array.length > 0) {
          try {
            year = Integer.valueOf(array[0]);
            month = Integer.valueOf(array[1]) - 1;
            date = Integer.valueOf(array[2]);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
      DatePickerDialog dateDialog = new DatePickerDialog(EditSupplierNewActivity.this,
          new DatePickerDialog.OnDateSetListener() {
            // Only the first onDateSet call of this dialog is applied, so a repeated callback
            // cannot overwrite the date or refresh again.
            boolean isFirstSelection = true;
            @Override public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
              if (isFirstSelection) {
                // Stored without zero padding, so May 20 1990 becomes "1990-5-20", which the
                // parsing above reads back correctly.
                person.setBirthday(year + "-" + (1 + month) + "-" + dayOfMonth);
                notifyDataSetChanged();
                isFirstSelection = false;
              }
            }
          }, year, month, date);
      dateDialog.show();
    }

    /**
     * Shares the activity's persons list directly, so the add and delete buttons below change the
     * list saveSupplier validates.
     */
    public PersonAdapter() {
      super(R.layout.item_person_add_item, persons);
    }

    public void resetSelectedIndex() {
      selectedIndex = -1;
    }

    /**
     * Watchers are detached before text is set, so that setting a recycled row's fields cannot
     * write the previous person's values into a person. They are bound again to this person at the
     * end.
     */
    @Override
    protected void convert(final FormViewHolder holder, final SupplierDetailsInfo.Person person) {
      final EditText editName = (EditText) holder.getView(R.id.edit_name);
      final EditText editPhone = (EditText) holder.getView(R.id.edit_phone);
      final EditText editWechat = (EditText) holder.getView(R.id.edit_wechat);
      final EditText editRemark = (EditText) holder.getView(R.id.edit_remark);
      editName.removeTextChangedListener(holder.getNameWatcher());
      editPhone.removeTextChangedListener(holder.getPhoneWatcher());
      editWechat.removeTextChangedListener(holder.getWechatWatcher());
      editRemark.removeTextChangedListener(holder.getRemarkWatcher());
      holder.setText(R.id.edit_name, person.getName())
          .setText(R.id.edit_phone, person.getPhone())
          .setText(R.id.text_position, AppUtils.getNameFromList(person.getPositionId(), positionOptionsNew))
          .setText(R.id.edit_wechat, person.getWechat())
          .setText(R.id.text_gender, AppUtils.getNameFromList(person.getGender(), genderOptions))
          .setText(R.id.text_birthday, person.getBirthday())
          .setText(R.id.edit_remark, person.getRemark())
          .setOnClickListener(R.id.btn_select_link, new View.OnClickListener() {
            @Override public void onClick(View v) {
              final Intent pickContact =
                  new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
              // Stores the data index, which is the adapter position minus the header count, so
              // onActivityResult knows which person to fill.
              selectedIndex = holder.getAdapterPosition() - getHeaderLayoutCount();
              startActivityForResult(pickContact, 3234);
            }
          })
          .setOnClickListener(R.id.btn_position, new View.OnClickListener() {
            @Override public void onClick(View v) {
              showSelectDialog(R.array.supplier_person_position_new, person);
            }
          })
          .setOnClickListener(R.id.btn_gender, new View.OnClickListener() {
            @Override public void onClick(View v) {
              showSelectDialog(R.array.supplier_person_gender, person);
            }
          })
          .setOnClickListener(R.id.btn_birthday, new View.OnClickListener() {
            @Override public void onClick(View v) {
              showBirthdayPicker(person);
            }
          })
          .setOnClickListener(R.id.btn_add_supplier, new View.OnClickListener() {
            @Override public void onClick(View v) {
              // A blank person is appended at the end, whichever row's add button was pressed.
              persons.add(new SupplierDetailsInfo.Person());
              notifyDataSetChanged();
            }
          })
          .setOnClickListener(R.id.btn_delete_supplier, new View.OnClickListener() {
            @Override public void onClick(View v) {
              // Only stored persons (non-zero id) of an existing supplier are recorded for
              // editSupplier. Rows that were never saved are simply dropped.
              if (supplier.getId() != 0) {
                SupplierDetailsInfo.Person toDelete = persons.get(holder.getLayoutPosition() - getHeaderLayoutCount());
                if (toDelete.getId() != 0) {
                  deletedPersons.add(toDelete);
                }
              }
              // The last remaining row is replaced by a blank one instead of being removed, so
              // persons is never empty.
              if (persons.size() == 1) {
                persons.clear();
                persons.add(new SupplierDetailsInfo.Person());
              } else {
                persons.remove(holder.getLayoutPosition() - getHeaderLayoutCount());
              }
              notifyDataSetChanged();
            }
          });
      // With one row left, its delete button is hidden.
      if(getData().size() == 1){
        holder.setVisible(R.id.btn_delete_supplier, false);
      } else {
        holder.setVisible(R.id.btn_delete_supplier, true);
      }
      editName.addTextChangedListener(holder.getNameWatcher().bindPerson(person));
      editPhone.addTextChangedListener(holder.getPhoneWatcher().bindPerson(person));
      editWechat.addTextChangedListener(holder.getWechatWatcher().bindPerson(person));
      editRemark.addTextChangedListener(holder.getRemarkWatcher().bindPerson(person));
    }

    public int getSelectedIndex() {
      return selectedIndex;
    }
  }

  /**
   * Shows follow persons in a horizontal list. Position 0 is fixed, the middle entries can be
   * removed, and the last two placeholders act as the add button and the delete-mode button. In
   * delete mode the removable avatars shake and show their delete buttons.
   */
  private class FollowPersonAdapter extends BaseQuickAdapter<SupplierDetailsInfo.FollowPerson> {

    /**
     * Duration in milliseconds of each half of one shake swing.
     */
    private final int animDuration = 80;

    /**
     * Five angles used in turn by successively bound avatars, so neighbouring avatars swing by
     * different amounts.
     */
    private final float firstAngle = 2.8f;

    private final float secondAngle = -3.0f;

    private final float thirdAngle = 3.0f;

    private final float fourthAngle = -2.5f;

    private final float fifthAngle = 2.5f;

    /**
     * Avatar size in pixels. Half of it is used as both pivot coordinates of the rotation.
     */
    private int iconSize = 0;

    /**
     * Number of shakes started since delete mode last changed. It selects each avatar's angle and
     * is reset whenever the mode changes.
     */
    private int animStep = 0;

    private boolean deleteMode = false;

    public FollowPersonAdapter() {
      super(R.layout.item_add_follow_item, followPersons);
      iconSize = getResources().getDimensionPixelSize(R.dimen.add_supplier_size);
    }

    /**
     * Rocks the view between +angle and -angle while deleteMode is on. Each of the two rotations
     * starts the other when it ends, and the loop stops at the next end once deleteMode turns
     * false. Angles repeat every five calls; for example the sixth call gets firstAngle again,
     * because 5 % 5 is 0.
     */
    private void startShakeAnimation(final View view) {
      final int x = animStep++;
      final float angle;
      final int flag = x % 5;
      if (flag == 0) {
        angle = firstAngle;
      } else if (flag == 1) {
        angle = secondAngle;
      } else if (flag == 2) {
        angle = thirdAngle;
      } else if (flag == 3) {
        angle = fourthAngle;
      } else {
        angle = fifthAngle;
      }
      final RotateAnimation aAnimation =
          new RotateAnimation(angle, -angle, iconSize / 2, iconSize / 2);
      final RotateAnimation bAnimation =
          new RotateAnimation(-angle, angle, iconSize / 2, iconSize / 2);
      aAnimation.setDuration(animDuration);
      bAnimation.setDuration(animDuration);
      aAnimation.setAnimationListener(new Animation.AnimationListener() {
        @Override public void onAnimationStart(Animation animation) {
        }
        @Override public void onAnimationEnd(Animation animation) {
          if (deleteMode) {
            aAnimation.reset();
            view.startAnimation(bAnimation);
          }
        }
        @Override public void onAnimationRepeat(Animation animation) {
        }
      });
      bAnimation.setAnimationListener(new Animation.AnimationListener() {
        @Override public void onAnimationStart(Animation animation) {
        }
        @Override public void onAnimationEnd(Animation animation) {
          if (deleteMode) {
            bAnimation.reset();
            view.startAnimation(aAnimation);
          }
        }
        @Override public void onAnimationRepeat(Animation animation) {
        }
      });
      view.startAnimation(aAnimation);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final SupplierDetailsInfo.FollowPerson person) {
      // The last placeholder toggles delete mode. It is hidden when the list has size 3, because
      // then only the fixed first person remains and nothing can be removed.
      if (holder.getLayoutPosition() == followPersons.size() - 1) {
        final SimpleDraweeView headerImg = holder.getView(R.id.header_img);
        headerImg.setImageResource(R.drawable.img_follow_person_edit);
        holder.setVisible(R.id.header_img, followPersons.size() != 3);
        headerImg.setClickable(true);
        holder.setText(R.id.text_name, "")
            .setVisible(R.id.btn_delete_follow, false)
            .setOnClickListener(R.id.header_img, new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                toggleDeleteMode();
              }
            });
      } else if (holder.getLayoutPosition() == followPersons.size() - 2) {
        final SimpleDraweeView headerImg = holder.getView(R.id.header_img);
        headerImg.setImageResource(R.drawable.img_follow_person_add);
        headerImg.setClickable(true);
        holder.setText(R.id.text_name, "")
            .setVisible(R.id.header_img, true)
            .setVisible(R.id.btn_delete_follow, false)
            .setOnClickListener(R.id.header_img, new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                animStep = 0;
                deleteMode = false;
                notifyDataSetChanged();
                ArrayList<Integer> employees = new ArrayList<>();
                for (SupplierDetailsInfo.FollowPerson person : followPersons) {
                  if (person.getId() != 0) {
                    employees.add(person.getId());
                  }
                }
                Intent intent = new Intent(EditSupplierNewActivity.this, AddFollowPersonActivity.class);
                Bundle data = new Bundle();
                data.putIntegerArrayList("list", employees);
                intent.putExtras(data);
                startActivityForResult(intent, 2234);
              }
            });
      } else if (holder.getLayoutPosition() == 0) {
        final SimpleDraweeView headerImg = holder.getView(R.id.header_img);
        headerImg.setClickable(false);
        headerImg.setImageURI(person.getImageUrl());
        holder.setVisible(R.id.btn_delete_follow, false)
            .setVisible(R.id.header_img, true)
            .setText(R.id.text_name, person.getName());
      } else {
        final SimpleDraweeView headerImg = holder.getView(R.id.header_img);
        if (deleteMode) {
          startShakeAnimation(headerImg);
        }
        headerImg.setClickable(false);
        headerImg.setImageURI(person.getImageUrl());
        holder.setVisible(R.id.btn_delete_follow, deleteMode)
            .setVisible(R.id.header_img, true)
            .setText(R.id.text_name, person.getName())
            .setOnClickListener(R.id.btn_delete_follow, new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // Removes the entry at the holder's current adapter position. When only the fixed
                // person and the two placeholders remain, delete mode ends because nothing is left
                // to remove.
                followPersons.remove(holder.getAdapterPosition());
                if (followPersons.size() == 3) {
                  deleteMode = false;
                }
                notifyDataSetChanged();
              }
            });
      }
    }

    /**
     * Rebuilds followPersons in place: the fixed first person first, then the picked list, then
     * two new placeholders. The same list object is cleared and refilled, so the adapter and the
     * activity keep sharing it.
     */
    public void replaceFollowPersons(List<SupplierDetailsInfo.FollowPerson> list) {
      List<SupplierDetailsInfo.FollowPerson> persons = new ArrayList<>();
      persons.add(followPersons.get(0));
      persons.addAll(list);
      persons.add(new SupplierDetailsInfo.FollowPerson());
      persons.add(new SupplierDetailsInfo.FollowPerson());
      followPersons.clear();
      followPersons.addAll(persons);
      notifyDataSetChanged();
    }

    public boolean isDeleteMode() {
      return deleteMode;
    }

    /**
     * Resets the angle cycle and redraws every avatar, which starts the shaking or lets the
     * running loops stop at their next end.
     */
    public void toggleDeleteMode() {
      animStep = 0;
      deleteMode = !deleteMode;
      notifyDataSetChanged();
    }
  }
}
