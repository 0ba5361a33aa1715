/*
 * Shows a horizontally paged, zoomable photo gallery in one of two modes picked by the "type"
 * extra. With type 1, the photos come as a list of JSON strings parsed into RecordPhoto objects,
 * and paging starts at the "pos" index. Otherwise, the attachments for one finance record and
 * material type are read from Realm and ordered by the material items of a JSON "model" extra, and
 * paging starts at the page of the requested attachment. Both modes share currentPosition as the
 * start page and update the toolbar title on each page change. A long press on a photo with an
 * http URL offers to download it.
 */
package com.zalvitro.financer.act;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.google.gson.Gson;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.model.MaterialInfo;
import com.zalvitro.financer.api.model.RecordPhoto;
import com.zalvitro.financer.base.BaseLoanActivity;
import com.zalvitro.financer.download.DownloadHelper;
import com.zalvitro.financer.realm.model.Attachment;
import com.zalvitro.financer.util.AppUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;

public class LoanGalleryActivity extends BaseLoanActivity {

    @BindView(R.id.toolbar_title)
    protected TextView toolbarTitle;
    @BindView(R.id.rv_list)
    protected RecyclerViewPager mRecyclerView;

    /**
     * The page to open first. Mode 1 sets it from "pos", and loadAttachments sets it in the other
     * mode; it stays 0 if the requested attachment is not found.
     */
    private int currentPosition = 0;


    /**
     * Needs realm to be open already, so onCreate opens it before calling this method. Attachments
     * are ordered by the item order of materialInfo. Attachments whose objectType matches no item
     * are placed just before those of the last item. Example: item types [1,2,3] and attachments
     * A(1), B(3), C(9) give the order A, C, B. If attachmentId is B's id, currentPosition becomes
     * 2.
     */
    private List<Attachment> loadAttachments(long financeId, long attachmentId, MaterialInfo materialInfo, int materialType) {

        List<MaterialInfo.MaterialItem> materialItems = materialInfo.getList();
        // A model with no items falls back to the default item list from AppUtils, so the loop
        // still has types to group by.
        if (materialItems == null || materialItems.size() == 0)
            materialItems = AppUtils.getDefaultAttachments(this);
        RealmResults<Attachment> commonAttachments = realm.where(Attachment.class)
                .equalTo("financeId", financeId)
                .equalTo("materialType", materialType)
                .findAll();
        RealmResults<Attachment> realmAttachments = realm.where(Attachment.class)
                .equalTo("financeId", financeId)
                .equalTo("materialType", materialType)
                .findAll();
        int position = 0;
        List<Attachment> list = new ArrayList<>();
        for (int i = 0; i < materialItems.size(); i++) {
            int type = materialItems.get(i).getId();
            // The attachments of this item's type, in the order Realm returns them.
            RealmResults<Attachment> temp = commonAttachments
                    .where()
                    .equalTo("objectType", type)
                    .findAll();
            // Each pass removes one more type, so after the last pass only attachments whose type
            // matches no item remain.
            realmAttachments = realmAttachments
                    .where()
                    .notEqualTo("objectType", type)
                    .findAll();
            // attachments whose type matches none of the items go in before the last item's
            if (i == materialItems.size() - 1)
                if (realmAttachments.size() > 0) {
                    for (Attachment attachment : realmAttachments) {
                        // Records the page index at the moment the requested attachment is
                        // appended, so currentPosition matches its place in the final list.
                        if (attachmentId == attachment.getId())
                            currentPosition = position;
                        list.add(attachment);
                        position += 1;
                    }
                }
            for (Attachment attachment : temp) {
                if (attachmentId == attachment.getId())
                    currentPosition = position;
                list.add(attachment);
                position += 1;
            }
        }
        return list;
    }

    /**
     * Each string must be the JSON form of one RecordPhoto. Gson throws on malformed JSON, and a
     * null list throws here, but onCreate rejects null and empty lists first.
     */
    private List<RecordPhoto> parseRecordPhotos(List<String> photos) {
        List<RecordPhoto> list = new ArrayList<>();
        for (String photo : photos)
            list.add(new Gson().fromJson(photo, RecordPhoto.class));
        return list;
    }

    public class AttachmentAdapter extends BaseQuickAdapter<Attachment> {

        public AttachmentAdapter(List<Attachment> objects) {
            super(R.layout.item_photo_item, objects);
        }

        @Override
        protected void convert(BaseViewHolder helper, final Attachment item) {
            PhotoDraweeView photoDraweeView = (PhotoDraweeView) helper.getView(R.id.photo_drawee_view);
            photoDraweeView.getHierarchy().setProgressBarImage(new com.facebook.drawee.drawable.ProgressBarDrawable());
            if (!TextUtils.isEmpty(item.getFilePath()))
                photoDraweeView.setPhotoUri(Uri.parse("file://" + item.getFilePath()));
            else if (!TextUtils.isEmpty(item.getUrl()))
                photoDraweeView.setPhotoUri(Uri.parse(item.getUrl()));
            else if (!TextUtils.isEmpty(item.getThumbnail()))
                photoDraweeView.setPhotoUri(Uri.parse(item.getThumbnail()));
            else
                photoDraweeView.setPhotoUri(null);
            photoDraweeView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only the remote url is offered for saving, so a photo shown from a local
                    // file or thumbnail gets no dialog unless it also has an http url.
                    showSavePhotoDialog(item.getUrl());
                    // Returning true consumes the long press, so it does not also count as a
                    // click.
                    return true;
                }
            });
        }


    }

    /**
     * Same display and long-press logic as AttachmentAdapter, but for photos parsed from the
     * intent's JSON list.
     */
    public class RecordPhotoAdapter extends BaseQuickAdapter<RecordPhoto> {

        public RecordPhotoAdapter(List<RecordPhoto> objects) {
            super(R.layout.item_photo_item, objects);
        }

        @Override
        protected void convert(BaseViewHolder helper, final RecordPhoto item) {
            final PhotoDraweeView photoDraweeView = (PhotoDraweeView) helper.getView(R.id.photo_drawee_view);
            photoDraweeView.getHierarchy().setProgressBarImage(new com.facebook.drawee.drawable.ProgressBarDrawable());
            if (!TextUtils.isEmpty(item.getFilePath()))
                photoDraweeView.setPhotoUri(Uri.parse("file://" + item.getFilePath()));
            else if (!TextUtils.isEmpty(item.getUrl()))
                photoDraweeView.setPhotoUri(Uri.parse(item.getUrl()));
            else if (!TextUtils.isEmpty(item.getThumbnail()))
                photoDraweeView.setPhotoUri(Uri.parse(item.getThumbnail()));
            else
                photoDraweeView.setPhotoUri(null);
            photoDraweeView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showSavePhotoDialog(item.getUrl());
                    return true;
                }
            });
        }


    }

    @OnClick(R.id.toolbar_back)
    protected void btnBack() {
        onBackPressed();
    }

    private void showSavePhotoDialog(final String url) {
        // Leaves without a dialog for empty URLs and any URL not starting with "http", since only
        // such URLs are passed to the download helper.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        ViewHolder layout = new ViewHolder(R.layout.dialog_layout_save_photo);

        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(layout)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener((OnClickListener) null)
                .setCancelable(true)
                .create();
        View view = dialog.getHolderView();

        view.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.text_save_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed right after the download is handed off, without waiting
                // for it to finish.
                DownloadHelper.downloadImage(LoanGalleryActivity.this, url);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // The -1 and 0 defaults act as "not supplied" markers, which the mode checks below rely
        // on.
        long financeId = -1L, attachmentId = -1L;
        int type = 0;
        int position = 0;
        int materialType = 0;
        MaterialInfo materialInfo = null;
        ArrayList<String> photos = null;
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                type = extras.getInt("type", 0);
                // Mode 1 needs only the photo list and start index. The finance, attachment and
                // material values then keep their defaults and are ignored.
                if (type == 1) {
                    photos = extras.getStringArrayList("list");
                    position = extras.getInt("pos", 0);
                    currentPosition = position;
                } else {
                    financeId = extras.getLong("financeId", -1L);
                    attachmentId = extras.getLong("attachmentId", -1L);
                    materialType = extras.getInt("materialType", 0);
                    String model = extras.getString("model");
                    // A missing or empty "model" extra leaves materialInfo null, which makes the
                    // attachment mode finish below.
                    if (!TextUtils.isEmpty(model))
                        materialInfo = new Gson().fromJson(model, MaterialInfo.class);
                }
            }
        }
        if (type == 1) {
            // There is nothing to page through, so the screen closes before binding views.
            if (photos == null || photos.size() == 0) {
                finish();
                return;
            }
            // Views are bound only once a mode has been chosen, so the finish paths never bind.
            unbinder = ButterKnife.bind(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(layoutManager);
            final RecordPhotoAdapter adapter = new RecordPhotoAdapter(parseRecordPhotos(photos));
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
                @Override
                public void OnPageChanged(int oldPos, int newPos) {
                    // The title is the 1-based page over the item count: moving to index 2 of 5
                    // items shows "3/5".
                    toolbarTitle.setText(newPos + 1 + "/" + adapter.getItemCount());
                }
            });
            // Scrolling happens after the adapter is set, so the index refers to loaded items.
            mRecyclerView.scrollToPosition(currentPosition);
        } else if (!(financeId == -1L && attachmentId == -1L) && materialType != 0 && materialInfo != null) {
            unbinder = ButterKnife.bind(this);
            // Opened before loadAttachments, which queries through this instance.
            realm = Realm.getDefaultInstance();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(layoutManager);
            final AttachmentAdapter adapter = new AttachmentAdapter(loadAttachments(financeId, attachmentId,
                    materialInfo, materialType));
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {

                @Override
                public void OnPageChanged(int oldPosition, int newPosition) {
                    toolbarTitle.setText(newPosition + 1 + "/" + adapter.getItemCount());
                }
            });
            mRecyclerView.scrollToPosition(currentPosition);
        } else {
            // Reached when neither mode has enough extras, including when there is no intent or no
            // extras at all.
            finish();
        }

    }
}
