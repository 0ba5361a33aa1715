/*
 * Shows a full-screen, horizontally paged photo gallery in one of two modes, chosen by the
 * launching intent's "type" extra. With type 1 it decodes a list of JSON strings into RecordPhoto
 * objects and opens at the "pos" extra. Otherwise it reads a supplier's attachments from Realm,
 * orders them by the material types saved in preferences, and opens on the requested attachment.
 * Both adapters pick the image source the same way and share showSaveDialog for long-press
 * downloads. currentPosition carries the start page from loading to the final scroll.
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
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.google.gson.Gson;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.model.MaterialInfo;
import com.zalvitro.financer.api.model.RecordPhoto;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.download.DownloadHelper;
import com.zalvitro.financer.realm.model.Attachment;
import com.zalvitro.financer.util.AppPreferences;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;

public class GalleryActivity extends BaseActivity {

	@BindView(R.id.toolbar_title) protected TextView toolbarTitle;
	@BindView(R.id.rv_list) protected RecyclerViewPager mRecyclerView;

	/**
	 * Page the pager starts on: set from the "pos" extra in record mode or by loadAttachments
	 * otherwise, then read by the scrollToPosition call in onCreate.
	 */
	private int currentPosition = 0;

	@OnClick(R.id.toolbar_back)
	protected void btnBack() {
		onBackPressed();
	}

	/**
	 * Builds a supplier's attachment list grouped in the order of the material types stored as
	 * JSON in preferences. If that preference is empty or fails to parse, the type list is empty,
	 * so the result is empty and currentPosition keeps its value. Attachments whose objectType is
	 * not in the type list are left out.
	 */
	private List<Attachment> loadAttachments(int supplierId, long id) {
		List<MaterialInfo.MaterialItem> items = null;
		String attaList = AppPreferences.getInstance().getSupplierRecordsMaterial();
		if (!TextUtils.isEmpty(attaList)) {
			try {
				Gson gson = new Gson();
				MaterialInfo materialInfo = gson.fromJson(attaList, MaterialInfo.class);
				if (materialInfo != null) {
					items = materialInfo.getList();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (items == null) items = new ArrayList<>();

		// attachments ordered by material type; remembers the index of the requested one
		int pos = 0;
		RealmResults<Attachment> attas = realm.where(Attachment.class).equalTo("supplierId", supplierId).findAll();
		List<Attachment> sortedList = new ArrayList<>();
		for (int i = 0; i < items.size(); i++) {
			int type = items.get(i).getId();
			RealmResults<Attachment> res = attas.where().equalTo("objectType", type).findAll();
			for (Attachment attachment : res) {
				// pos counts across all type groups, so it equals the index in sortedList. With
				// types [3, 5], two type-3 attachments and the match first among type 5,
				// currentPosition becomes 2. With no match it is left unchanged.
				if (id == attachment.getId()) {
					currentPosition = pos;
				}
				sortedList.add(attachment);
				pos++;
			}
		}
		return sortedList;
	}

	/**
	 * Decodes each string as one RecordPhoto JSON object; no parse error is caught here, unlike in
	 * loadAttachments.
	 */
	private List<RecordPhoto> parseRecordPhotos(List<String> listPhoto) {
		List<RecordPhoto> list = new ArrayList<>();
		for (String photoStr : listPhoto) {
			list.add(new Gson().fromJson(photoStr, RecordPhoto.class));
		}
		return list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);

		int supplierId = -1;
		long attachmentId = -1;
		int platOrRecord = 0;
		// Without extras the defaults stay, which leads to the supplier branch below and then to
		// finish() because both ids are -1.
		if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
			platOrRecord = extras.getInt("type", 0);
			if (platOrRecord == 1) {
				List<String> list = extras.getStringArrayList("list");
				currentPosition = extras.getInt("pos", 0);

				// An absent or empty list closes the screen, and views are bound only inside this
				// branch.
				if (list != null && list.size() != 0) {
					unbinder = ButterKnife.bind(this);
					LinearLayoutManager layoutManager = new LinearLayoutManager(this);
					layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
					mRecyclerView.setLayoutManager(layoutManager);
					RecordPhotoAdapter adapter = new RecordPhotoAdapter(parseRecordPhotos(list));
					mRecyclerView.setAdapter(adapter);
					mRecyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
						@Override
						public void OnPageChanged(int oldPosition, int newPosition) {
							// Title is the 1-based page over the total: moving to index 2 of 5
							// items shows "3/5".
							toolbarTitle.setText((newPosition + 1) + "/" + adapter.getItemCount());
						}
					});
					mRecyclerView.scrollToPosition(currentPosition);
				} else {
					finish();
				}
			} else {
				supplierId = extras.getInt("supplierId", -1);
				attachmentId = extras.getLong("attachmentId", -1);
			}
		}

		// Record mode is fully handled above, whether it set up the pager or finished, so the
		// Realm setup below must not run for it.
		if (platOrRecord == 1) {
			return;
		}

		// Closes only when both ids are missing; if either one is given, the list is still built.
		if(supplierId == -1 && attachmentId == -1) {
			finish();
			return;
		} else {
			unbinder = ButterKnife.bind(this);
			// Realm has to be opened before loadAttachments, which queries through this field.
			realm = Realm.getDefaultInstance();
			LinearLayoutManager layoutManager = new LinearLayoutManager(GalleryActivity.this);
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			mRecyclerView.setLayoutManager(layoutManager);
			AttachmentAdapter adapter = new AttachmentAdapter(loadAttachments(supplierId, attachmentId));
			mRecyclerView.setAdapter(adapter);
			mRecyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
				@Override
				public void OnPageChanged(int oldPosition, int newPosition) {
					toolbarTitle.setText((newPosition + 1) + "/" + adapter.getItemCount());
				}
			});
			mRecyclerView.scrollToPosition(currentPosition);
		}
	}

	public class AttachmentAdapter extends BaseQuickAdapter<Attachment> {

		public AttachmentAdapter(List<Attachment> list) {
			super(R.layout.item_photo_item, list);
		}

		@Override
		protected void convert(BaseViewHolder helper, final Attachment item) {
			PhotoDraweeView view = (PhotoDraweeView) helper.getView(R.id.photo_drawee_view);
			view.getHierarchy().setProgressBarImage(new ProgressBarDrawable());
			if (!TextUtils.isEmpty(item.getFilePath())) {
				view.setPhotoUri(Uri.parse("file://" + item.getFilePath()));
			} else if (!TextUtils.isEmpty(item.getUrl())) {
				view.setPhotoUri(Uri.parse(item.getUrl()));
			} else if (!TextUtils.isEmpty(item.getThumbnail())) {
				view.setPhotoUri(Uri.parse(item.getThumbnail()));
			} else {
				view.setPhotoUri(null);
			}
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Long press always offers the remote url, even when the image shown came from
					// a local file; showSaveDialog ignores it unless it begins with "http".
					showSaveDialog(item.getUrl());
					return true;
				}
			});
		}
	}

	/**
	 * Same source order and long-press behaviour as AttachmentAdapter, applied to RecordPhoto
	 * items.
	 */
	public class RecordPhotoAdapter extends BaseQuickAdapter<RecordPhoto> {

		public RecordPhotoAdapter(List<RecordPhoto> list) {
			super(R.layout.item_photo_item, list);
		}

		@Override
		protected void convert(BaseViewHolder helper, final RecordPhoto item) {
			PhotoDraweeView view = (PhotoDraweeView) helper.getView(R.id.photo_drawee_view);
			view.getHierarchy().setProgressBarImage(new ProgressBarDrawable());
			if (!TextUtils.isEmpty(item.getFilePath())) {
				view.setPhotoUri(Uri.parse("file://" + item.getFilePath()));
			} else if (!TextUtils.isEmpty(item.getUrl())) {
				view.setPhotoUri(Uri.parse(item.getUrl()));
			} else if (!TextUtils.isEmpty(item.getThumbnail())){
				view.setPhotoUri(Uri.parse(item.getThumbnail()));
			} else {
				view.setPhotoUri(null);
			}
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showSaveDialog(item.getUrl());
					return true;
				}
			});
		}
	}

	/**
	 * Offers a bottom sheet to download the image at url. It returns without showing anything when
	 * url is empty or does not begin with "http", which also admits https.
	 */
	private void showSaveDialog(final String url) {
		if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
			return;
		}
		// The null cast selects DialogPlus's own OnClickListener overload; each button gets its
		// own listener on the holder view below.
		final DialogPlus dialog = DialogPlus.newDialog(this)
				.setContentHolder(new ViewHolder(R.layout.dialog_layout_save_photo))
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
				// The download is started before the dialog closes; both buttons dismiss it.
				DownloadHelper.downloadImage(GalleryActivity.this, url);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
