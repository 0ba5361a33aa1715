/*
 * Collects a visit-record text and a one-shot device location for a supplier loaded from Realm,
 * lets the user attach photos, and publishes them in stages. The first Finish posts the text and
 * location to obtain a follow id and stamps that id on every photo. It then uploads the photos one
 * at a time through a self-repeating uploadNextPhoto chain driven by each photo's status, and when
 * none have failed it commits the follow record and closes with result 1234. The committed flag
 * and followId persist across taps, so a later Finish retries only the photos that failed instead
 * of posting the record again. Photo selection mode swaps the Finish and Delete toolbar buttons.
 */
package com.zalvitro.financer.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.zalvitro.financer.R;
import com.zalvitro.financer.adapter.RecordPhotoAdapter;
import com.zalvitro.financer.adapter.RecordPhotoItem;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.RecordPhoto;
import com.zalvitro.financer.api.model.ResponseInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.dialog.CustomDialog;
import com.zalvitro.financer.dialog.ToastDialog;
import com.zalvitro.financer.realm.model.SupplierItem;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddRecordVisitActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, RecordPhotoAdapter.OnSelectModeListener {

  @BindView(R.id.text_record_count)
  protected TextView textRecordCount;
  @BindView(R.id.edit_record)
  protected EditText editRecord;

  private AMapLocationClient locationClient;
  /**
   * Latest result from the location client, stored on every callback even when it failed;
   * submitting and opening the map only accept it when its error code is 0.
   */
  private AMapLocation lastLocation;
  private SupplierItem supplier;
  private RecordPhotoAdapter photoAdapter;
  private TextView locationText;
  private int userType;
  /**
   * Id returned when the record is posted; while it stays 0, the end of the upload chain closes
   * the screen without making the commit call.
   */
  private long followId = 0;
  /**
   * Set once the record text has been posted; later Finish taps skip the post, and the text field
   * stays disabled.
   */
  private boolean committed = false;
  private TextView finishButton, deleteButton;

  /**
   * Toggles the adapter's selection mode and shows only one of Finish or Delete; the adapter also
   * reaches this through onSelectModeChanged.
   */
  private void setEditMode(boolean mode) {
    photoAdapter.setSelectMode(mode);
    if (mode) {
      finishButton.setVisibility(View.INVISIBLE);
      deleteButton.setVisibility(View.VISIBLE);
    }
    else {
      finishButton.setVisibility(View.VISIBLE);
      deleteButton.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void onSelectModeChanged(boolean mode) {
    setEditMode(mode);
  }

  /**
   * Binds ButterKnife against the inflated header rather than the activity layout, because
   * editRecord and textRecordCount live in the header; the unbinder is stored in the base class
   * field.
   */
  private View createHeaderView() {
    View headerView = getLayoutInflater().inflate(R.layout.add_record_visit_header, null);
    unbinder = ButterKnife.bind(AddRecordVisitActivity.this, headerView);
    return headerView;
  }

  /**
   * Must run before uploading, because uploadNextPhoto sends each photo's own follow id; the
   * trailing item has no photo and is skipped.
   */
  private void setPhotoFollowId(long followId) {
    for (RecordPhotoItem item : photoAdapter.getData()) {
      RecordPhoto photo = item.getPhoto();
      if (photo != null) {
        photo.setFollowId(followId);
      }
    }
  }

  private void setPhotoStatus(long id, int status) {
    updatePhotoStatus(id, status, null);
  }

  /**
   * Success passes status 200 together with the server object id, while failure paths go through
   * setPhotoStatus with a null id so that only the status changes; the whole list is then
   * refreshed so the grid shows the new state.
   */
  private void updatePhotoStatus(long id, int status, String objectId) {
    for (RecordPhotoItem item : photoAdapter.getData()) {
      RecordPhoto photo = item.getPhoto();
      if (photo != null) {
        if (photo.getId() == id) {
          photo.setStatus(status);
          if (!TextUtils.isEmpty(objectId)) {
            photo.setObjectId(objectId);
            break;
          }
        }
      }
    }
    photoAdapter.notifyDataSetChanged();
  }

  /**
   * Both checks run in order through showFormError and short-circuit, so empty text stops before
   * the location is checked; a location counts only when it is present with error code 0.
   */
  private void submitRecord() {
    String recordText = editRecord.getText().toString();
    if (
        AppUtils.showFormError(AddRecordVisitActivity.this, !TextUtils.isEmpty(recordText), AppUtils.FormError.EMPTY_RECORD_CONTENT) &&
        AppUtils.showFormError(AddRecordVisitActivity.this, (lastLocation != null && lastLocation.getErrorCode() == 0), AppUtils.FormError.ERROR_RECORD_LOCATION)
    ) {
      // 更新跟进记录内容，并获取ID
      ToastDialog.getInstance().show(AddRecordVisitActivity.this, getString(R.string.attachment_uploading), true);
      // On success the progress dialog stays open because the photo chain that follows dismisses
      // it; every other outcome dismisses it here.
      FinanceApi.submitFollowLocation(AddRecordVisitActivity.this, supplier.getId(), lastLocation.getAddress(), lastLocation.getLongitude(), lastLocation.getLatitude(), recordText, new Callback<ResponseInfo>() {

        @Override
        public void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {
          ResponseInfo result = response.body();
          if (result != null) {
            LogUtil.logKeyValue("createRecordVisit onResponse", result.toString());
            if (AppUtils.handleApiError(AddRecordVisitActivity.this, "createRecordVisit", result.getErrorCode(), result.getErrorMsg(), result.getRequestId())) {
              // Set before the uploads start, so a later Finish retries the photos rather than
              // posting a second record.
              committed = true;
              editRecord.setEnabled(false);
              followId = result.getFollowId();
              setPhotoFollowId(followId);
              uploadNextPhoto();
            } else {
              ToastDialog.getInstance().dismiss();
            }
          } else {
            Toast.makeText(AddRecordVisitActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
            ToastDialog.getInstance().dismiss();
          }
        }

        @Override
        public void onFailure(Call<ResponseInfo> call, Throwable t) {
          Toast.makeText(AddRecordVisitActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
          ToastDialog.getInstance().dismiss();
        }
      });
    }
  }

  /**
   * The list starts with only the photo-less type-2 item; onActivityResult keeps that item last
   * when photos are added.
   */
  private List<RecordPhotoItem> createPhotoItems() {
    List<RecordPhotoItem> photoItems = new ArrayList<>();
    photoItems.add(new RecordPhotoItem(2, supplier, null));
    return photoItems;
  }

  /**
   * Returns the first photo in list order whose status is 0, or null when none remain, and a null
   * result ends the upload chain.
   */
  private RecordPhoto findPendingPhoto() {
    RecordPhoto pendingPhoto = null;
    for (RecordPhotoItem item : photoAdapter.getData()) {
      RecordPhoto photo = item.getPhoto();
      if (photo != null) {
        if (photo.getStatus() == 0) {
          pendingPhoto = photo;
          break;
        }
      }
    }
    return pendingPhoto;
  }

  /**
   * Each call handles one photo and calls itself again from the callback, so uploads run strictly
   * one after another. Status 101 is set before the request. Success sets 200 with the object id,
   * while a missing body, a nonzero error code, a network failure or a missing local file all set
   * 404. A photo at 404 is never picked again, so the chain ends: three photos where the second
   * fails finish as 200, 404, 200, and no commit is made.
   */
  private void uploadNextPhoto() {

    RecordPhoto pendingPhoto = findPendingPhoto();
    if (pendingPhoto != null) {

      final long photoId = pendingPhoto.getId();

      File uploadFile = new File(pendingPhoto.getFilePath());
      // A file that does not exist locally is marked 404 without sending a request, and the chain
      // moves straight on.
      if (uploadFile.exists() ) {

        setPhotoStatus(photoId, 101);

        FinanceApi.uploadFollowImage(AddRecordVisitActivity.this,
            pendingPhoto.getFollowId(), // followId
            uploadFile,                 // file
            new Callback<ResponseInfo>() {
              @Override
              public void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {
                ResponseInfo result = response.body();
                if (result != null) {
                  LogUtil.logKeyValue("uploadRecordFile onResponse", result.toString());
                  if (result.getErrorCode() == 0) {
                    updatePhotoStatus(photoId, 200, result.getObjectId());
                  }
                  else {
                    setPhotoStatus(photoId, 404);
                  }
                } else {
                  setPhotoStatus(photoId, 404);
                }
                uploadNextPhoto();
              }

              @Override
              public void onFailure(Call<ResponseInfo> call, Throwable t) {
                setPhotoStatus(photoId, 404);
                uploadNextPhoto();
              }
            }
        );

      } else {

        setPhotoStatus(photoId, 404);
        uploadNextPhoto();

      }

    } else {

      // Reached when no photo at status 0 is left; any photo at 404 keeps the screen open with the
      // dialog dismissed, so Finish can retry.
      int errorPhotoCount = countFailedPhotos();
      if (errorPhotoCount == 0) {

        // 无待上传及上传失败的图片信息则提交信息处理
        if (followId != 0) {
          // Confirms the record on the server; only a success accepted by handleApiError closes
          // the screen with result 1234.
          FinanceApi.setStatusById(AddRecordVisitActivity.this, supplier.getId(), followId, new Callback<ResponseInfo>() {

            @Override
            public void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {
              ResponseInfo result = response.body();
              if (result != null) {
                LogUtil.logKeyValue("commitFollow onResponse", result.toString());
                if (AppUtils.handleApiError(AddRecordVisitActivity.this, "commitFollow", result.getErrorCode(), result.getErrorMsg(), result.getRequestId())) {
                  ToastDialog.getInstance().dismiss();
                  setResult(1234);
                  // Calls the superclass's back handling directly, skipping this class's override,
                  // so no discard prompt appears after publishing.
                  AddRecordVisitActivity.super.onBackPressed();
                } else {
                  ToastDialog.getInstance().dismiss();
                }
              } else {
                Toast.makeText(AddRecordVisitActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                ToastDialog.getInstance().dismiss();
              }
            }

            @Override
            public void onFailure(Call<ResponseInfo> call, Throwable t) {
              Toast.makeText(AddRecordVisitActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
              ToastDialog.getInstance().dismiss();
            }
          });
        } else {
          ToastDialog.getInstance().dismiss();
          setResult(1234);
          super.onBackPressed();
        }

      } else {
        // Photos that failed stay at 404 until the next Finish resets them.
        ToastDialog.getInstance().dismiss();
      }

    }
  }

  /**
   * Returns failed (404) and in-progress (101) photos to 0 so the next chain picks them up again;
   * photos already at 200 are left alone.
   */
  private void resetFailedPhotos() {
    for (RecordPhotoItem item : photoAdapter.getData()) {
      RecordPhoto photo = item.getPhoto();
      if (photo != null) {
        if (photo.getStatus() == 404 || photo.getStatus() == 101) {
          photo.setStatus(0);
        }
      }
    }
    photoAdapter.notifyDataSetChanged();
  }

  private int countFailedPhotos() {
    int errorPhotoCount = 0;
    for (RecordPhotoItem item : photoAdapter.getData()) {
      RecordPhoto photo = item.getPhoto();
      if (photo != null) {
        if (photo.getStatus() == 404) {
          ++errorPhotoCount;
        }
      }
    }
    return errorPhotoCount;
  }

  /**
   * Builds and starts a single-shot, high-accuracy client that also resolves the address, but only
   * when no client exists; to ask again, a caller must first destroy and null the client, as the
   * location tap does.
   */
  private void startLocation() {
    if (locationClient == null) {
      locationClient = new AMapLocationClient(AddRecordVisitActivity.this);
      AMapLocationClientOption clientOption = new AMapLocationClientOption();

      clientOption.setNeedAddress(true);
      clientOption.setOnceLocation(true);
      locationClient.setLocationListener(AddRecordVisitActivity.this);
      clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
      locationClient.setLocationOption(clientOption);
      locationClient.startLocation();
    }
  }

  /**
   * Back first leaves selection mode; otherwise a non-empty record asks for confirmation before
   * leaving, and an empty one leaves at once.
   */
  @Override
  public void onBackPressed() {
    if (photoAdapter.isSelectMode()) {
      setEditMode(false);
    }
    else {
      if (!TextUtils.isEmpty(editRecord.getText().toString())) {
        CustomDialog.getInstance().show(this, getString(R.string.cancel_add_record), new CustomDialog.CustomDialogCallback() {
          @Override
          public void onAction(CustomDialog dialog) {
            AddRecordVisitActivity.super.onBackPressed();
          }
        });
      } else {
        super.onBackPressed();
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {

      // With a valid fix the tap opens the map at that address and coordinates; otherwise the old
      // client is torn down and a fresh single fix is requested.
      case R.id.record_location: {
        if (lastLocation != null && lastLocation.getErrorCode() == 0) {
          // 跳转到地图显示界面
          Intent intent = new Intent(this, MapActivity.class);
          Bundle b = new Bundle();
          b.putString("address", lastLocation.getAddress());
          b.putDouble("longitude", lastLocation.getLongitude());
          b.putDouble("latitude", lastLocation.getLatitude());
          intent.putExtras(b);
          startActivity(intent);
        }
        else {
          locationText.setText(R.string.text_record_get_location);
          if(null != locationClient){
            locationClient.stopLocation();
            locationClient.onDestroy();
          }
          lastLocation = null;
          locationClient = null;
          startLocation();
        }
        break;
      }

      case R.id.toolbar_cancel: {
        onBackPressed();
        break;
      }

      // The first tap posts the record; once the record is committed, taps reset the failed photos
      // and run the upload chain again with the stored follow id.
      case R.id.toolbar_finish: {
        hideKeyboard();
        if (!committed) {
          submitRecord();
        } else {
          ToastDialog.getInstance().show(AddRecordVisitActivity.this, getString(R.string.attachment_uploading), true);
          resetFailedPhotos();
          setPhotoFollowId(followId);
          uploadNextPhoto();
        }
        break;
      }

      // Removes the item whose photo id matches each selected id, stopping at the first match for
      // each id, then leaves selection mode.
      case R.id.toolbar_delete: {
        List<Long> selectIds = photoAdapter.getSelectedIds();
        List<RecordPhotoItem> items = photoAdapter.getData();
        for (Long id : selectIds) {
          for (RecordPhotoItem item : items) {
            if (item.getPhoto().getId() == id) {
              items.remove(item);
              break;
            }
          }
        }
        setEditMode(false);
        break;
      }

    }
  }

  /**
   * Wires the toolbar's cancel, finish and delete buttons to this activity; Finish starts disabled
   * until text is entered.
   */
  private void initToolbar(View toolbar) {
    titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
    TextView cancelButton = (TextView) toolbar.findViewById(R.id.toolbar_cancel);
    finishButton = (TextView) toolbar.findViewById(R.id.toolbar_finish);
    deleteButton = (TextView) toolbar.findViewById(R.id.toolbar_delete);

    finishButton.setEnabled(false);
    titleView.setText(R.string.title_follow_record_visit);
    finishButton.setText(R.string.text_release);
    cancelButton.setOnClickListener(this);
    finishButton.setOnClickListener(this);
    deleteButton.setOnClickListener(this);

    setCustomActionBarView(toolbar);
  }

  /**
   * Loads the supplier by the int "id" extra, with -1 meaning absent, then builds the photo grid
   * with the bound header and requests the location.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_follow_record_visit);

    realm = Realm.getDefaultInstance();

    initToolbar(this);
    initToolbar(getLayoutInflater().inflate(R.layout.toolbar_add, null));

    if (getIntent() != null) {
      Bundle bundle = getIntent().getExtras();
      if (bundle != null) {
        int id = bundle.getInt("id", -1);
        if (id != -1) {
          supplier = realm.where(SupplierItem.class).equalTo("id", Integer.valueOf(id)).findFirst();
        }
      }
    }

    // Closes the screen when the extra is missing or no supplier matches it.
    if (supplier == null) {
      finish();
    }

    userType = AppUtils.getCurrentRoleId();

    locationText = (TextView) findViewById(R.id.text_location);
    findViewById(R.id.record_location).setOnClickListener(this);

    RecyclerView list = (RecyclerView) findViewById(R.id.rv_list);
    // Lays the photos out in a two-column vertical staggered grid.
    list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

    photoAdapter = new RecordPhotoAdapter(this, supplier, userType, createPhotoItems(), this);
    photoAdapter.addHeaderView(createHeaderView());
    list.setAdapter(photoAdapter);

    // Requests the location as soon as the screen is built.
    startLocation();

  }

  /**
   * Stops and releases the location client and clears the cached result.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    if(null != locationClient){
      locationClient.stopLocation();
      locationClient.onDestroy();
    }
    lastLocation = null;
    locationClient = null;
  }

  @Override
  public void onLocationChanged(AMapLocation location) {
    if (location != null) {
      lastLocation = location;
      if (lastLocation.getErrorCode() == 0) {
        locationText.setText(lastLocation.getAddress());
        LogUtil.logMessage("location mapLocation = " + lastLocation.toStr());
      } else {
        //定位失败
        LogUtil.logMessage("location Error, ErrCode:"
            + location.getErrorCode() + ", errInfo:"
            + location.getErrorInfo());
        if (location.getErrorCode() == 12) {
          locationText.setText(R.string.error_location_permission);
          Toast.makeText(AddRecordVisitActivity.this, getString(R.string.error_location_permission_toast), Toast.LENGTH_SHORT).show();
        }
        else {
          locationText.setText(R.string.error_location);
        }
      }
    }
  }

  /**
   * Shows the length against a limit of 1000, so 25 characters display "25/1000", and enables
   * Finish only while the text is non-empty.
   */
  @OnTextChanged(value = R.id.edit_record, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  protected void afterTextChanged(Editable text) {
    if (TextUtils.isEmpty(editRecord.getText().toString())) {
      textRecordCount.setText("0/1000");
      finishButton.setEnabled(false);
    }
    else {
      textRecordCount.setText(editRecord.getText().toString().length() + "/1000");
      finishButton.setEnabled(true);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Accepts only request code and result code 1234; each string under "list" is parsed from JSON
    // into a RecordPhoto and added as a type-1 item.
    if (requestCode == 1234 && resultCode == 1234) {
      if (data != null) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
          ArrayList<String> list = bundle.getStringArrayList("list");
          if (list != null && list.size() > 0) {
            List<RecordPhotoItem> items = photoAdapter.getData();
            // Drops the trailing photo-less item first and adds it back after the new photos, so
            // it stays last.
            items.remove(items.size() - 1);
            List<RecordPhotoItem> newItems = new ArrayList<RecordPhotoItem>();
            for (String jsonText : list) {
              RecordPhoto photo = new Gson().fromJson(jsonText, RecordPhoto.class);
              newItems.add(new RecordPhotoItem(1, supplier, photo));
            }
            items.addAll(newItems);
            items.add(new RecordPhotoItem(2, supplier, null));
            photoAdapter.notifyDataSetChanged();
          }
        }
      }
    }
    else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

}
