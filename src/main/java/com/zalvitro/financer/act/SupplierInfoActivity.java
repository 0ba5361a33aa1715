/*
 * Shows one supplier, loaded from Realm by the intent's "id" extra, as one scrolling list. A
 * header holds the supplier fields, contact rows come from LinkItem, and a footer holds bank-card
 * records, a photo wall and a horizontal follow-person row parsed from JSON. onCreate builds all
 * of it, and the Realm change listener onChange reads the same data again and refreshes the
 * adapters. The "type" extra, and whether the current user is among the follow persons, decide
 * whether the toolbar menu shows and which records views show. Deleting asks for confirmation,
 * calls the remote API, and on success finishes with result 2234.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.library.BandCardEditText;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvitro.financer.R;
import com.zalvitro.financer.adapter.AttachmentAdapter;
import com.zalvitro.financer.adapter.AttachmentItem;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.MaterialInfo;
import com.zalvitro.financer.api.model.MyBundle;
import com.zalvitro.financer.api.model.ResponseInfo;
import com.zalvitro.financer.api.model.SupplierDetailsInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.dialog.CustomDialog;
import com.zalvitro.financer.dialog.ToastDialog;
import com.zalvitro.financer.realm.model.Attachment;
import com.zalvitro.financer.realm.model.FinanceDistribution;
import com.zalvitro.financer.realm.model.LinkItem;
import com.zalvitro.financer.realm.model.SupplierCardItem;
import com.zalvitro.financer.realm.model.SupplierItem;
import com.zalvitro.financer.util.AppPreferences;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class SupplierInfoActivity extends BaseActivity implements View.OnClickListener, RealmChangeListener {
  /**
   * Read from the "type" extra and 0 when absent. A value of 3 hides the toolbar menu, and only 0
   * makes the records section depend on whether the user follows the supplier.
   */
  private int type = 0;
  private SupplierItem supplier;
  /**
   * Role id of the current user, handed to AttachmentAdapter.
   */
  private int userType;
  @BindView(R.id.text_supplier) protected TextView textSupplier;
  @BindView(R.id.text_number) protected TextView textNumber;
  @BindView(R.id.text_level) protected TextView textLevel;
  @BindView(R.id.text_status) protected TextView textStatus;
  @BindView(R.id.text_carport) protected TextView textCarport;
  @BindView(R.id.text_car_price) protected TextView textPrice;
  @BindView(R.id.text_mouth_sales) protected TextView textSales;
  @BindView(R.id.text_mouth_finance) protected TextView textFinance;
  @BindView(R.id.text_distribution) protected TextView textDistribution;
  @BindView(R.id.text_supplier_type) protected TextView textSupplierType;
  @BindView(R.id.text_brand) protected TextView textBrand;
  @BindView(R.id.view_number) protected LinearLayout viewNumber;
  @BindView(R.id.view_carport) protected LinearLayout viewCarport;
  @BindView(R.id.view_supplier_type) protected LinearLayout viewSupplierType;
  @BindView(R.id.view_brand) protected LinearLayout viewBrand;

  private LinkPersonAdapter linkAdapter;
  private FollowPersonAdapter followAdapter;
  /**
   * Starts empty so the visibility checks can loop over it before any JSON is parsed or when
   * parsing fails.
   */
  private List<SupplierDetailsInfo.FollowPerson> followPersons = new ArrayList<>();
  private RecyclerView followList;
  private RelativeLayout titleRecords;
  private RelativeLayout addRecordsButton;
  private LinearLayout recordsEmptyView;
  private LinearLayout recordsView;
  private RecyclerView recordsList;
  private SupplierCardAdapter recordsAdapter;
  private RecyclerView photoList;
  private AttachmentAdapter photoAdapter;
  private ImageView toolbarMenu;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_supplier_info);
    realm = Realm.getDefaultInstance();

    initToolbar(this);
    // Inflates the custom toolbar, wires back and menu clicks to onClick and installs it as the
    // action bar view.
    initToolbar(getLayoutInflater().inflate(R.layout.toolbar_supplier_info, null));

    if (getIntent() != null) {
      Bundle bundle = getIntent().getExtras();
      if (bundle != null) {
        type = bundle.getInt("type", 0);
        // -1 marks a missing id, which leaves supplier null and ends the activity below.
        int id = bundle.getInt("id", -1);
        if (id != -1) {
          supplier = realm.where(SupplierItem.class).equalTo("id", id).findFirst();
        }
      }
    }

    // A supplier with id 0 counts as missing, and the activity finishes without building any
    // views.
    if (supplier == null || supplier.getId() == 0) {
      finish();
    } else {
      userType = AppUtils.getCurrentRoleId();

      // The listener is added only for a valid supplier, and onDestroy removes it.
      realm.addChangeListener(this);

      // Order matters: the header binds the @BindView text fields, and the footer assigns
      // recordsList, photoList and followList. All of these are used in the lines below.
      View headerView = createHeaderView();
      View footerView = createFooterView();

      // 更新 header view 数据
      textSupplier.setText(supplier.getName());
      textLevel.setText(AppUtils.getNameFromArray(this, supplier.getLevel(), R.array.supplier_level));
      textStatus.setText(AppUtils.getNameFromArray(this, supplier.getStatus(), R.array.supplier_status));
      textPrice.setText(AppUtils.getNameFromArray(this, supplier.getPriceRange(), R.array.supplier_car_price));
      // Car type 1 selects the old-car monthly sales array, and any other value selects the
      // new-car array.
      textSales.setText(AppUtils.getNameFromArray(this, supplier.getSalesMonth(), supplier.getCarType() == 1
          ? R.array.supplier_mouth_sales_old : R.array.supplier_mouth_sales_new));
      textFinance.setText(AppUtils.getNameFromArray(this, supplier.getSalesFinance(), R.array.supplier_mouth_finance));
      textDistribution.setText(formatDistribution(supplier.getDistribution()));

      // Car type 1 shows number and carport rows. Any other type shows supplier type and brand
      // rows instead.
      if (supplier.getCarType() == 1) {
        // 二手车
        textNumber.setText(supplier.getNumber());
        // A parking count of -1 is shown as an empty text.
        textCarport.setText(supplier.getParkingNum() == -1 ? "" : String.valueOf(supplier.getParkingNum()));

        viewNumber.setVisibility(View.VISIBLE);
        viewCarport.setVisibility(View.VISIBLE);
        viewSupplierType.setVisibility(View.GONE);
        viewBrand.setVisibility(View.GONE);
      } else {
        // 新车
        viewSupplierType.setVisibility(View.VISIBLE);
        viewBrand.setVisibility(View.VISIBLE);
        viewNumber.setVisibility(View.GONE);
        viewCarport.setVisibility(View.GONE);
        textSupplierType.setText(AppUtils.getNameFromArray(this, supplier.getSupplierType(), R.array.supplier_type));
        textBrand.setText(supplier.getBrand());
      }

      // 初始化供应商档案视图
      RealmResults<SupplierCardItem> cards = realm.where(SupplierCardItem.class)
          .equalTo("supplierId", supplier.getId()).findAll();
      recordsList.setLayoutManager(new LinearLayoutManager(this));
      recordsAdapter = new SupplierCardAdapter(cards);
      recordsList.setAdapter(recordsAdapter);

      // 初始化资料照片视图
      List<AttachmentItem> photoItems = buildPhotoList();
      photoList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
      photoAdapter = new AttachmentAdapter(this, supplier, userType, buildPhotoList());
      photoList.setAdapter(photoAdapter);
      photoList.setVisibility(photoItems.size() > 0 ? View.VISIBLE : View.GONE);

      // 初始化联系人视图
      RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);
      recyclerView.setLayoutManager(new LinearLayoutManager(this));

      RealmResults<LinkItem> links = realm.where(LinkItem.class).equalTo("supplierId", supplier.getId()).findAll();
      linkAdapter = new LinkPersonAdapter(links);
      linkAdapter.addHeaderView(headerView);
      linkAdapter.addFooterView(footerView);
      recyclerView.setAdapter(linkAdapter);

      // 跟进人视图
      followList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
      // When the JSON fails to parse, the exception is only printed and followPersons keeps its
      // empty starting list.
      if (!TextUtils.isEmpty(supplier.getPersonListStr())) {
        try {
          followPersons = new Gson().fromJson(supplier.getPersonListStr(), new TypeToken<List<SupplierDetailsInfo.
                  FollowPerson>>() {}.getType());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      followAdapter = new FollowPersonAdapter(followPersons);
      followList.setAdapter(followAdapter);

      // Both updates read followPersons and recordsAdapter, so they run only after those are set.
      updateMenuVisibility();
      updateRecordsVisibility();
    }
  }

  @Override
  protected void onDestroy() {
    // Detaches the listener so onChange does not run after the activity is destroyed.
    if (realm != null) ((io.realm.BaseRealm) realm).removeChangeListener(this);
    super.onDestroy();
  }

  private View createHeaderView() {
    View view = getLayoutInflater().inflate(R.layout.supplier_info_header, null);
    // Binds the @BindView fields against the header view rather than the activity content, and
    // keeps the returned Unbinder in unbinder.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  private View createFooterView() {
    View view = getLayoutInflater().inflate(R.layout.add_supplier_footer, null);
    titleRecords = (RelativeLayout) view.findViewById(R.id.title_supplier_records);
    addRecordsButton = (RelativeLayout) view.findViewById(R.id.btn_add_supplier_records);
    recordsEmptyView = (LinearLayout) view.findViewById(R.id.view_supplier_records_empty);
    recordsView = (LinearLayout) view.findViewById(R.id.view_supplier_records);
    recordsList = (RecyclerView) view.findViewById(R.id.records_list);
    photoList = (RecyclerView) view.findViewById(R.id.record_photo_list);
    followList = (RecyclerView) view.findViewById(R.id.follow_list);

    // The add-records button is the only footer view with a click listener, and onClick routes it
    // by id.
    addRecordsButton.setOnClickListener(this);
    return view;
  }

  /**
   * Maps a comma-separated list of ids to names, using FinanceDistribution rows of the supplier's
   * car type. Names keep the order of the input ids, unknown ids are skipped, and names are joined
   * by two spaces with the ends trimmed. Example: "3,7" with rows 3 "A" and 7 "B" gives "A  B",
   * and "3,9" with no row 9 gives "A".
   */
  private String formatDistribution(String distribution) {
    String[] values = distribution.split(",");
    if (values.length > 0) {
      // Opens a separate Realm instance, which is closed on both the found and not-found paths.
      Realm realm = Realm.getDefaultInstance();
      RealmResults<FinanceDistribution> results = realm.where(FinanceDistribution.class)
          .equalTo("carType", supplier.getCarType()).findAll();
      if (results.size() > 0) {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
          for (FinanceDistribution result : results) {
            if (value.equals(String.valueOf(result.getId()))) {
              builder.append(result.getName());
              builder.append(" ");
              builder.append(" ");
              break;
            }
          }
        }

        String string = builder.toString();
        string = string.trim();
        realm.close();
        return TextUtils.isEmpty(string) ? "" : string;
      } else {
        realm.close();
      }
    }

    return "";
  }

  /**
   * For each material category in order, adds a title item (kind 1), a kind 2 item, and that
   * category's attachments alternating kinds 3 and 4. A kind 5 item pads an odd count. Example:
   * categories [A, B], where A has 3 attachments and B has none, give 1(A), 2, 3, 4, 3, 5, 1(B),
   * 2.
   */
  private List<AttachmentItem> buildPhotoList() {
    // 解析资料清单
    String json = AppPreferences.getInstance().getSupplierRecordsMaterial();
    List<MaterialInfo.MaterialItem> materials = null;
    if (!TextUtils.isEmpty(json)) {
      try {
        MaterialInfo info = new Gson().fromJson(json, MaterialInfo.class);
        if (info != null) {
          materials = info.getList();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (materials == null) {
      materials = new ArrayList<>();
    }

    // 构建列表条目
    RealmResults<Attachment> results = realm.where(Attachment.class).equalTo("supplierId", supplier.getId()).findAll();
    List<AttachmentItem> items = new ArrayList<>();
    for (int i = 0; i < materials.size(); i++) {
      String name = materials.get(i).getName();
      int typeId = materials.get(i).getId();
      int supplierId = supplier.getId();
      RealmResults<Attachment> attachments = results.where().equalTo("objectType", typeId).findAll();

      // The title's last argument is 3 when there is a single category, 1 for the first, 2 for the
      // last, and it is omitted for middle categories.
      if (i == 0 && materials.size() == 1) {
        items.add(new AttachmentItem(1, supplierId, name, 3));
        items.add(new AttachmentItem(2));
      } else if (i == 0) {
        items.add(new AttachmentItem(1, supplierId, name, 1));
        items.add(new AttachmentItem(2));
      } else if (i == materials.size() - 1) {
        items.add(new AttachmentItem(1, supplierId, name, 2));
        items.add(new AttachmentItem(2));
      } else {
        items.add(new AttachmentItem(1, supplierId, name));
        items.add(new AttachmentItem(2));
      }

      int j = 0;
      for (Attachment attachment : attachments) {
        // Only the last category's attachment items get the extra false argument.
        if (i == materials.size() - 1) {
          if (j % 2 == 0) { // 判断奇偶
            items.add(new AttachmentItem(3, supplierId, attachment, false));
          } else {
            items.add(new AttachmentItem(4, supplierId, attachment, false));
          }
        } else {
          if (j % 2 == 0) {
            items.add(new AttachmentItem(3, supplierId, attachment));
          } else {
            items.add(new AttachmentItem(4, supplierId, attachment));
          }
        }
        j ++;
      }

      // After an odd count, e.g. 3 attachments giving j = 3, one kind 5 item is added so the
      // category ends on an even item count.
      if (j % 2 == 1){
        items.add(new AttachmentItem(5));
      }
    }

    return items;
  }

  private void initToolbar(View view) {
    titleView = (TextView) view.findViewById(R.id.toolbar_title);
    ImageView toolbarBack = (ImageView) view.findViewById(R.id.toolbar_back);
    toolbarMenu = (ImageView) view.findViewById(R.id.toolbar_menu);

    toolbarBack.setOnClickListener(this);
    toolbarMenu.setOnClickListener(this);

    titleView.setText(R.string.title_supplier_info);

    setCustomActionBarView(view);
  }

  /**
   * Handles the toolbar back and menu buttons and the footer's add-records button.
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.toolbar_back:
        this.onBackPressed();
        break;
      // Opens the records editor with this supplier's id under "supplierId".
      case R.id.btn_add_supplier_records:
        Intent intent = new Intent(this, EditSupplierRecordsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("supplierId", supplier.getId());
        intent.putExtras(bundle);
        startActivity(intent);
        break;
      // This menu button is visible only when updateMenuVisibility found the current user among
      // the follow persons.
      case R.id.toolbar_menu:
        PopupMenu popup = new PopupMenu(this, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu_supplier_info, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
          @Override
          public boolean onMenuItemClick(MenuItem item) {
            Intent intent;
            Bundle bundle;
            switch (item.getItemId()) {
              case R.id.menu_edit:
                // Car type 1 opens the old-car editor and any other value opens the new-car
                // editor. Both get the id under "id".
                intent = new Intent(SupplierInfoActivity.this, supplier.getCarType() == 1
                    ? EditSupplierOldActivity.class : EditSupplierNewActivity.class);
                bundle = new Bundle();
                bundle.putInt("id", supplier.getId());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
              case R.id.menu_edit_records:
                intent = new Intent(SupplierInfoActivity.this, EditSupplierRecordsActivity.class);
                bundle = new Bundle();
                bundle.putInt("supplierId", supplier.getId());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
              case R.id.menu_delete_supplier:
                // deleteSupplier runs only from the dialog's confirm action.
                CustomDialog.getInstance().show(SupplierInfoActivity.this,
                    getString(R.string.cancel_delete_supplier),
                    new CustomDialog.CustomDialogCallback() {
                      @Override
                      public void onAction(CustomDialog customDialog) {
                        deleteSupplier();
                      }
                    });
                break;
            }

            // Returns true for every item, so each click counts as handled.
            return true;
          }
        });
        popup.show();
        break;
    }
  }

  /**
   * Runs on changes to the Realm instance and reads all supplier fields again. Unlike onCreate, it
   * sets every text field whatever the car type, but leaves the row visibility as onCreate set it.
   */
  @Override
  public void onChange(Object o) {
    // 更新 Header View
    textSupplier.setText(supplier.getName());
    textNumber.setText(supplier.getNumber());
    textLevel.setText(AppUtils.getNameFromArray(this, supplier.getLevel(), R.array.supplier_level));
    textStatus.setText(AppUtils.getNameFromArray(this, supplier.getStatus(), R.array.supplier_status));
    textCarport.setText(supplier.getParkingNum() == -1 ? "" : String.valueOf(supplier.getParkingNum()));
    textPrice.setText(AppUtils.getNameFromArray(this, supplier.getPriceRange(), R.array.supplier_car_price));
    textSales.setText(AppUtils.getNameFromArray(this, supplier.getSalesMonth(), supplier.getCarType() == 1
        ? R.array.supplier_mouth_sales_old : R.array.supplier_mouth_sales_new));
    textFinance.setText(AppUtils.getNameFromArray(this, supplier.getSalesFinance(), R.array.supplier_mouth_finance));
    textDistribution.setText(formatDistribution(supplier.getDistribution()));
    textSupplierType.setText(AppUtils.getNameFromArray(this, supplier.getSupplierType(), R.array.supplier_type));
    textBrand.setText(supplier.getBrand());

    // 刷新档案列表
    RealmResults<SupplierCardItem> cards = realm.where(SupplierCardItem.class)
        .equalTo("supplierId", supplier.getId()).findAll();
    // The records adapter gets a new query result rather than being notified in place.
    recordsAdapter.setNewData(cards);

    // 刷新照片墙
    List<AttachmentItem> items = buildPhotoList();
    photoAdapter.setNewData(items);
    photoList.setVisibility(items.size() > 0 ? View.VISIBLE : View.GONE);

    // 更新联系人
    linkAdapter.notifyDataSetChanged();

    // 更新跟进人
    followPersons = new ArrayList<>();
    if (!TextUtils.isEmpty(supplier.getPersonListStr())) {
      try {
        followPersons = new Gson().fromJson(supplier.getPersonListStr(), new TypeToken<List<SupplierDetailsInfo.
                FollowPerson>>() {}.getType());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    followAdapter.setNewData(followPersons);

    updateMenuVisibility();
    updateRecordsVisibility();
  }

  /**
   * Shows a loading dialog and asks the API to delete the supplier. When AppUtils.handleApiError
   * returns true, it sets result 2234 and finishes. A null body shows a request-error toast and a
   * call failure shows a network-error toast. The loading dialog is dismissed on every path.
   */
  private void deleteSupplier() {
    ToastDialog.getInstance().show(this, getString(R.string.loading), true);
    FinanceApi.deleteSupplierFile(this, supplier.getId(), new Callback<ResponseInfo>() {
      @Override
      public void onResponse(Call<ResponseInfo> call, final Response<ResponseInfo> response) {
        ResponseInfo responseInfo = response.body();
        if (responseInfo != null) {
          LogUtil.logKeyValue("deleteSupplier onResponse", responseInfo.toString());
          if (AppUtils.handleApiError(SupplierInfoActivity.this, "deleteSupplier", responseInfo.getErrorCode(), responseInfo.getErrorMsg(), responseInfo.getRequestId())) {
            ToastDialog.getInstance().dismiss();
            setResult(2234);
            finish();
            return;
          }
        } else {
          Toast.makeText(SupplierInfoActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
        }

        ToastDialog.getInstance().dismiss();
      }

      @Override
      public void onFailure(Call<ResponseInfo> call, Throwable t) {
        Toast.makeText(SupplierInfoActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        ToastDialog.getInstance().dismiss();
      }
    });
  }

  /**
   * @desc 联系人列表
   */
  private class LinkPersonAdapter extends BaseQuickAdapter<LinkItem> {
    /**
     * Both option lists are parsed once when the adapter is built. The position list depends on
     * the supplier's car type.
     */
    private List<MyBundle> positionOptions;
    private List<MyBundle> genderOptions;

    public LinkPersonAdapter(RealmResults<LinkItem> links) {
      super(R.layout.item_person_info_item, links);
      positionOptions = AppUtils.parseBundles(getResources().getStringArray(supplier.getCarType() == 1
              ? R.array.supplier_person_position_old : R.array.supplier_person_position_new));
      genderOptions = AppUtils.parseBundles(getResources().getStringArray(R.array.supplier_person_gender));
    }

    @Override
    protected void convert(BaseViewHolder helper, LinkItem item) {
      // Position and gender ids are shown as names looked up in the option lists.
      helper.setText(R.id.text_name, item.getName())
          .setText(R.id.text_phone, item.getPhone())
          .setText(R.id.text_position, AppUtils.getNameFromList(item.getPositionId(), positionOptions))
          .setText(R.id.text_wechat, item.getWechat())
          .setText(R.id.text_gender, AppUtils.getNameFromList(item.getGender(), genderOptions))
          .setText(R.id.text_birthday, item.getBirthday())
          .setText(R.id.text_remark, item.getRemark());
    }
  }

  /**
   * @desc 档案列表
   */
  private class SupplierCardAdapter extends BaseQuickAdapter<SupplierCardItem> {
    public SupplierCardAdapter(RealmResults<SupplierCardItem> items) {
      super(R.layout.item_supplier_record_item, items);
    }

    @Override
    protected void convert(BaseViewHolder helper, SupplierCardItem item) {
      // No header is added to this adapter, so the index starts at 0 and the first card's title
      // shows 1.
      int position = helper.getLayoutPosition() - getHeaderLayoutCount();
      String accountNo = item.getBankCard();
      if (!TextUtils.isEmpty(accountNo)) {
        // Spaces are removed before the number goes into the disabled BandCardEditText, which is
        // used here only for display.
        accountNo = accountNo.trim();
        accountNo = accountNo.replaceAll(" ", "");
      }
      BandCardEditText edit = (BandCardEditText) helper.getView(R.id.text_supplier_bank_card);
      edit.setEnabled(false);
      edit.setText(accountNo);

      helper.setText(R.id.text_supplier_record_title,
          getString(R.string.text_supplier_record_title, position + 1))
          .setText(R.id.text_supplier_account_name, item.getAccountName())
          .setText(R.id.text_supplier_open_bank, item.getOpenBank());
    }
  }

  /**
   * @desc 跟进人列表
   */
  private class FollowPersonAdapter extends BaseQuickAdapter<SupplierDetailsInfo.FollowPerson> {
    public FollowPersonAdapter(List<SupplierDetailsInfo.FollowPerson> persons) {
      super(R.layout.item_add_follow_item, persons);
    }

    @Override
    protected void convert(BaseViewHolder helper, SupplierDetailsInfo.FollowPerson item) {
      helper.setText(R.id.text_name, item.getName());
      SimpleDraweeView imageView = (SimpleDraweeView) helper.getView(R.id.header_img);
      imageView.setImageURI(item.getImageUrl());
    }
  }

  /**
   * Counts cards with a direct Realm query rather than reading the adapter's data.
   */
  private boolean hasSupplierCards() {
    RealmResults<SupplierCardItem> cards = realm.where(SupplierCardItem.class).equalTo("supplierId", supplier.getId()).findAll();
    return cards.size() > 0;
  }

  /**
   * The menu is hidden by default. It shows only when type is not 3 and the current user's id
   * matches a follow person's id.
   */
  private void updateMenuVisibility() {
    if (type == 3) {
      toolbarMenu.setVisibility(View.GONE);
    } else {
      toolbarMenu.setVisibility(View.GONE);

      for (SupplierDetailsInfo.FollowPerson person : followPersons) {
        if (person.getId() == AppUtils.getUserId()) {
          toolbarMenu.setVisibility(View.VISIBLE);
          break;
        }
      }
    }
  }

  /**
   * The records title always shows. With type 0 and a following user, existing cards show the
   * records view and no cards show the add button. Every other case shows the records view, with
   * either the list or the empty view chosen from the adapter's data.
   */
  private void updateRecordsVisibility() {
    titleRecords.setVisibility(View.VISIBLE);

    if (type == 0) {
      boolean isFollow = false;
      for (SupplierDetailsInfo.FollowPerson person : followPersons) {
        if (person.getId() == AppUtils.getUserId()) {
          isFollow = true;
          break;
        }
      }

      // In this branch, the list and empty views keep whatever visibility they already had.
      if (isFollow) {
        if (hasSupplierCards()) {
          addRecordsButton.setVisibility(View.GONE);
          recordsView.setVisibility(View.VISIBLE);
        } else {
          recordsView.setVisibility(View.GONE);
          addRecordsButton.setVisibility(View.VISIBLE);
        }
      } else {
        addRecordsButton.setVisibility(View.GONE);
        recordsView.setVisibility(View.VISIBLE);

        boolean hasItems = recordsAdapter.getData() != null && recordsAdapter.getData().size() > 0;
        recordsList.setVisibility(hasItems ? View.VISIBLE : View.GONE);
        recordsEmptyView.setVisibility(hasItems ? View.GONE : View.VISIBLE);
      }
    } else {
      addRecordsButton.setVisibility(View.GONE);
      recordsView.setVisibility(View.VISIBLE);

      boolean hasItems = recordsAdapter.getData() != null && recordsAdapter.getData().size() > 0;
      recordsList.setVisibility(hasItems ? View.VISIBLE : View.GONE);
      recordsEmptyView.setVisibility(hasItems ? View.GONE : View.VISIBLE);
    }
  }

}
