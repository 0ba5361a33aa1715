/*
 * Shows one follow-up record and its chat thread, and lets the user post a comment. onCreate reads
 * an id from the intent extras, fetches the matching FollowItem from Realm and closes the screen
 * if none is found. It then builds a header view and a list that loadDetails fills, and
 * loadDetails also runs on every pull-to-refresh. Both the refresh and the send callbacks write
 * the new timestamp and the Gson-serialized chat thread back into the Realm object inside a
 * transaction, then rebuild the adapter rows through buildItems. That method reads the stored
 * JSON, so the JSON must be written first.
 */
package com.zalvitro.financer.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zalvitro.financer.R;
import com.zalvitro.financer.adapter.FollowDetailItem;
import com.zalvitro.financer.adapter.FollowDetailsAdapter;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.FollowDetailsInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.realm.model.FollowItem;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own refresh listener, so a swipe on mSwipeRefreshLayout calls onRefresh.
 */
public class FollowDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.text_send)
    protected TextView textSend;
    @BindView(R.id.edit_text)
    protected EditText editText;
    @BindView(R.id.swipeLayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv_list)
    protected RecyclerView mRecyclerView;

    private FollowDetailsAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * A managed Realm object loaded in onCreate. Its setters are only called inside a transaction,
     * as Realm requires for managed objects, and later code relies on it being non-null once
     * onCreate has passed its check.
     */
    private FollowItem item;
    /**
     * Full chat thread as last received. sendComment appends to it, so it is seeded from the stored
     * thread in onCreate and replaced by loadDetails.
     */
    private List<FollowDetailsInfo.ChatItem> chatItems = new ArrayList<>();
    /**
     * Photos that buildItems parses from the item's stored JSON. sendComment reads its size to
     * choose the scroll position.
     */
    private List<FollowDetailsInfo.PhotoItem> photoItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_details);
        unbinder = ButterKnife.bind(this);
        // The realm field is opened here, and item stays attached to this instance.
        realm = Realm.getDefaultInstance();

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // A value of -1 means no id was passed. In that case item stays null and the
                // activity finishes below.
                int id = bundle.getInt("id", -1);
                if (id != -1) {
                    item = realm.where(FollowItem.class).equalTo("id", id).findFirst();
                }
            }
        }

        // An id of 0 is also treated as no record.
        if (item == null || item.getId() == 0) {
            finish();
            return;
        }

        if (!TextUtils.isEmpty(item.getChatListStr())) {
            try {
                // A parse failure is only printed and leaves chatItems empty, so later appends
                // start a new thread.
                List<FollowDetailsInfo.ChatItem> stored = new Gson().fromJson(item.getChatListStr(), new com.google.gson.reflect.TypeToken<List<FollowDetailsInfo.ChatItem>>(){}.getType());
                if (stored != null) chatItems.addAll(stored);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        initToolbar(this);
        showToolbarTitle(item.getTitle());

        // The header is built before the adapter so it can be added as the list's first view.
        // onRefresh then starts the first load right away.
        View header = createHeaderView();
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new FollowDetailsAdapter(this, createPlaceholderItems());
        adapter.addHeaderView(header);
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        onRefresh();
    }

    // Initial list shown until the details are loaded
    private List<FollowDetailItem> createPlaceholderItems() {
        List<FollowDetailItem> items = new ArrayList<>();
        items.add(new FollowDetailItem(0));
        return items;
    }

    /**
     * Converts the item's stored JSON into list rows. It adds one type 1 row per chat entry, or a
     * single type 3 row when there are none, followed by one type 2 row carrying all photos when
     * any exist. It parses its own copy of the chat list from the item rather than using the
     * chatItems field, so callers must write the item's chat JSON first. For example, two chats
     * and three photos give three rows: two type 1 rows and one type 2 row.
     */
    private List<FollowDetailItem> buildItems(FollowItem item) {
        List<FollowDetailItem> followDetailItems = new ArrayList<>();
        List<FollowDetailsInfo.ChatItem> chatItems = new ArrayList<>();
        if (!TextUtils.isEmpty(item.getChatListStr())) {
            try {
                chatItems = new Gson().fromJson(item.getChatListStr(), new com.google.gson.reflect.TypeToken<List<FollowDetailsInfo.ChatItem>>(){}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (chatItems.size() > 0) {
            for (FollowDetailsInfo.ChatItem chatItem : chatItems) {
                followDetailItems.add(new FollowDetailItem(1, chatItem));
            }
        } else {
            followDetailItems.add(new FollowDetailItem(3));
        }
        // photoItems keeps its previous value when the item has no photo JSON or parsing throws. A
        // JSON null result is replaced with an empty list just below.
        if (!TextUtils.isEmpty(item.getPhotoListStr())) {
            try {
                photoItems = new Gson().fromJson(item.getPhotoListStr(), new com.google.gson.reflect.TypeToken<List<FollowDetailsInfo.PhotoItem>>(){}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (photoItems == null)photoItems = new ArrayList<>();
        if (photoItems.size() > 0) {
            followDetailItems.add(new FollowDetailItem(2, photoItems));
        }
        return followDetailItems;
    }

    @Override
    public void onRefresh() {
        loadDetails();
    }

    /**
     * Fetches the full thread for the item and replaces the local copy rather than appending to
     * it. The refresh spinner is stopped on every path, including an empty body and a network
     * failure.
     */
    private void loadDetails() {
        FinanceApi.getFollowDetails(this, item.getId(), new Callback<FollowDetailsInfo>() {
            @Override
            public void onResponse(Call<FollowDetailsInfo> call, Response<FollowDetailsInfo> response) {
                FollowDetailsInfo result = response.body();
                if (result != null) {
                    LogUtil.logKeyValue("getFollowDetail onResponse", result.toString());
                    // State is only written when handleApiError returns true for this response.
                    if (AppUtils.handleApiError(FollowDetailsActivity.this, "getFollowDetail", result.getErrorCode(), result.getErrorMsg(), result.getRequestId())) {
                        // The server's timestamp is stored so the next sendComment sends it back.
                        realm.beginTransaction();
                        item.setTimeStamp(result.getTimeStamp());
                        chatItems.clear();
                        chatItems.addAll(result.getChatList());
                        item.setChatListStr(new Gson().toJson(chatItems));
                        realm.commitTransaction();
                        // The adapter receives the updated item before the rows are rebuilt from
                        // it.
                        adapter.setFollowItem(item);
                        adapter.setNewData(buildItems(item));
                    }
                } else {
                    Toast.makeText(FollowDetailsActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<FollowDetailsInfo> call, Throwable t) {
                Toast.makeText(FollowDetailsActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @OnClick(R.id.text_send)
    protected void sendComment() {
        if (item == null || item.getId() == 0)return;
        hideKeyboard();
        textSend.setEnabled(false);
        FinanceApi.returnFollow(this, item.getId(), editText.getText().toString(), item.getTimeStamp(), new Callback<FollowDetailsInfo>() {
            @Override
            public void onResponse(Call<FollowDetailsInfo> call, Response<FollowDetailsInfo> response) {
                FollowDetailsInfo result = response.body();
                if (result != null) {
                    LogUtil.logKeyValue("sendFollowComment onResponse", result.toString());
                    if (AppUtils.handleApiError(FollowDetailsActivity.this, "sendFollowComment", result.getErrorCode(), result.getErrorMsg(), result.getRequestId())) {
                        editText.setText(null);
                        realm.beginTransaction();
                        item.setTimeStamp(result.getTimeStamp());
                        // Entries returned here are appended to the existing thread, and the chat
                        // count is set from the combined size.
                        if (result.getChatList().size() > 0) {
                            for (FollowDetailsInfo.ChatItem chatItem : result.getChatList()) {
                                chatItems.add(chatItem);
                            }
                        }
                        item.setChatListStr(new Gson().toJson(chatItems));
                        item.setChatCount(chatItems.size());
                        realm.commitTransaction();
                        adapter.setNewData(buildItems(item));
                        // The scroll target is four before the item count when photos exist,
                        // otherwise the last row. For example, 10 items gives 6 with photos or 9
                        // without, and a result at or below zero is clamped to 0.
                        int targetPosition = photoItems.size() > 0 ? adapter.getItemCount() - 4 : adapter.getItemCount() - 1;
                        if (targetPosition <= 0)targetPosition = 0;
                        layoutManager.scrollToPositionWithOffset(targetPosition, 0);
                        // Returning skips the re-enable below, so the button stays disabled until
                        // new text is typed.
                        return;
                    }
                } else {
                    Toast.makeText(FollowDetailsActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                }
                textSend.setEnabled(true);
            }

            @Override
            public void onFailure(Call<FollowDetailsInfo> call, Throwable t) {
                Toast.makeText(FollowDetailsActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                textSend.setEnabled(true);
            }
        });
    }

    @OnTextChanged(R.id.edit_text)
    protected void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            textSend.setEnabled(true);
        } else {
            textSend.setEnabled(false);
        }
    }

    /**
     * Inflates the list header from the item's fields. The location button is made visible and
     * wired up only when the item's type is 2. It then opens MapActivity with the item's address,
     * longitude and latitude as extras.
     */
    private View createHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.details_follow_list_header, null);
        SimpleDraweeView imgHeader = (SimpleDraweeView) headerView.findViewById(R.id.header_img);
        TextView textName = (TextView) headerView.findViewById(R.id.text_name);
        TextView textTime = (TextView) headerView.findViewById(R.id.text_time);
        TextView textLocation = (TextView) headerView.findViewById(R.id.text_visit_location);
        TextView textContent = (TextView) headerView.findViewById(R.id.text_content);
        View btnLocation = headerView.findViewById(R.id.btn_visit_location);

        if (item.getType() == 2) {
            btnLocation.setVisibility(View.VISIBLE);
            textLocation.setText(item.getAddress());
            btnLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(FollowDetailsActivity.this, MapActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("address", item.getAddress());
                    bundle.putDouble("longitude", item.getLongitude());
                    bundle.putDouble("latitude", item.getLatitude());
                    it.putExtras(bundle);
                    startActivity(it);
                }
            });
        }

        imgHeader.setImageURI(item.getImageUrl());
        textName.setText(item.getCreateName());
        textTime.setText(item.getCreateTime());
        textContent.setText(item.getContent());

        // Tapping the header's comment button focuses the edit box and forces the soft keyboard
        // open, so the user can type a reply without touching the input first.
        headerView.findViewById(R.id.btn_open_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            }
        });

        return headerView;
    }

}
