/*
 * Shows one status's finance orders as a paged list, loaded through FinanceApi with the time range
 * and city id held on AnalysisFinanceActivity. refresh loads the first page, replaces the rows and
 * reports the order count to countListener; the LoadListView's load-more event appends the next
 * page. onCreateView binds the views and opens Realm, and onActivityCreated must follow it, since
 * it builds the adapter that later responses and onLoad use. A placeholder header sits at list
 * position 0, and onHeaderScrolled lines up the first real row with the parent's sliding header.
 */
package com.zalvitro.financer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvitro.financer.R;
import com.zalvitro.financer.act.AnalysisFinanceActivity;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.FinanceOrderInfo;
import com.zalvitro.financer.custom.LoadListView;
import com.zalvitro.financer.fragment.HeaderScrollFragment;
import com.zalvitro.financer.callback.Callback;
import com.zalvitro.financer.realm.model.CityItem;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import io.realm.Realm;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AnalysisFinanceOrderListFragment
    extends HeaderScrollFragment implements LoadListView.OnLoadListener {
  @BindView(R.id.list_view)
  protected LoadListView listView;
  @BindView(R.id.empty_view)
  protected View emptyView;
  @BindView(R.id.empty_message)
  protected TextView emptyMessage;
  @BindView(R.id.loading_view)
  protected View loadingView;

  /**
   * Run once at the end of onActivityCreated, after the adapter exists, so it may start a load.
   */
  private Callback callback;

  /**
   * Sent to the API as the order filter and passed back to countListener as the result id.
   */
  private int status;

  private FinanceOrderAdapter adapter;

  /**
   * Called only for replacing loads, so paging never re-announces the count.
   */
  private HeaderScrollFragment.ScrollCallback countListener;

  /**
   * page counts the pages already loaded, and the request asks for page + 1: refresh passes 0 and
   * gets page 1, while onLoad after page 2 asks for page 3. appendNext chooses between appending
   * rows and replacing them.
   */
  private void loadOrders(int page, final boolean appendNext) {
    if (!isAdded()) return;

    FinanceApi.getFinanceOrders(getActivity(),AnalysisFinanceActivity.timeRange,
        AnalysisFinanceActivity.cityId,status,page + 1,
        new retrofit2.Callback<FinanceOrderInfo>() {
          @Override
          public void onResponse(Call<FinanceOrderInfo> call, Response<FinanceOrderInfo> response) {
            // The response can arrive after the fragment has been detached, when getActivity and
            // getString are no longer usable.
            if (!isAdded()) return;

            FinanceOrderInfo info = response.body();
            if (info != null) {
              LogUtil.logKeyValue("analysisFinanceOrder onResponse", info.toString());
              // The list is updated only when handleApiError returns true. Otherwise nothing below
              // runs, and the loading view and footer stay as they are.
              if (AppUtils.handleApiError(getActivity(), "analysisFinanceOrder",
                  info.getErrorCode(),info.getErrorMsg(),info.getRequestId())) {

                // The adapter is created only in onActivityCreated, so a load that started earlier
                // has nothing to fill.
                if (adapter != null) {
                  if (appendNext) {
                    adapter.appendOrders(info);
                  } else {
                    if (countListener != null) {
                      countListener.onResult(status, getString(R.string.text_analysis_order_num,
                          info.getFinanceCount()));
                    }
                    adapter.setOrders(info);
                  }
                }
                if (loadingView != null) {
                  loadingView.setVisibility(View.GONE);
                }
                if (listView != null) {
                  listView.hideFooter();
                }
              }
            } else {
              // A null body leaves the list and indicators unchanged and only shows a toast, like
              // onFailure below.
              Toast.makeText(getActivity(),getString(R.string.request_error),
                  Toast.LENGTH_SHORT).show();
            }
          }

          @Override
          public void onFailure(Call<FinanceOrderInfo> call, Throwable t) {
            if (!isAdded()) return;

            Toast.makeText(getActivity(),getString(R.string.network_error),
                Toast.LENGTH_SHORT).show();
          }
        });
  }

  @Override
  public void onHeaderScrolled(int offset) {
    // With offset 0 and the list already scrolled past the placeholder, the position is kept.
    // Otherwise the first data row (position 1, after the header at 0) is placed offset pixels
    // from the top.
    if (offset == 0 && listView.getFirstVisiblePosition() >= 1) return;

    listView.setSelectionFromTop(1, offset);
  }

  @Override
  public void onScroll(AbsListView view, int first, int visibleCount, int totalCount,
                           int offset) {

  }

  @Override
  public void onLoad(LoadListView lv) {
    // The adapter's current page, used as the zero-based index, makes loadOrders request the page
    // after it.
    loadOrders(adapter.getInfo().getCurrentPage(), true);
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  public void setCountListener(HeaderScrollFragment.ScrollCallback listener) {
    this.countListener = listener;
  }

  @Override
  public int getLoadedCount() {
    return adapter.getInfo().getCurrentPage();
  }

  @Override
  public int getTotalCount() {
    return adapter.getInfo().getTotalPage();
  }

  public void refresh() {
    // Index 0 requests page 1 and replaces the list, also updating the count.
    loadOrders(0, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Arguments must be set; a missing "status" key reads as 0.
    status = getArguments().getInt("status");

    // This placeholder takes list position 0, which is why onHeaderScrolled positions item 1.
    View header = getActivity().getLayoutInflater()
        .inflate(R.layout.view_header_placeholder_1,null);
    listView.addHeaderView(header);

    adapter = new FinanceOrderAdapter(getActivity());
    // Shown by the list whenever the adapter has no rows, including before the first response.
    emptyMessage.setText(R.string.request_failure);
    listView.setEmptyView(emptyView);
    listView.setAdapter(adapter);
    listView.setOnScrollListener(new ScrollListener());
    listView.setOnLoadListener(this);

    if (callback != null) {
      callback.call();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_analysis_finance_order_list,container,false);
    unbinder = ButterKnife.bind(this, view);
    // getView queries this instance for city names, so rows can only be bound after onCreateView.
    realm = Realm.getDefaultInstance();

    return view;
  }

  private class ScrollListener implements AbsListView.OnScrollListener {
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
      // pageIndex tells the parent which page scrolled, so it can ignore pages that are not shown.
      if (scrollListener != null) {
        scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount,
            pageIndex);
      }
    }
  }

  private class FinanceOrderAdapter extends BaseAdapter {
    // scales the counts so that the first item fills its progress bar
    private float ratio = 100;
    /**
     * Never null: it starts empty, and each load replaces or extends it.
     */
    private FinanceOrderInfo info;
    private Context context;

    public FinanceOrderAdapter(Context context) {
      this.context = context;
      this.info = new FinanceOrderInfo();
    }

    public FinanceOrderInfo.FinanceOrderItem getOrderItem(int position) {
      return info.getList().get(position);
    }

    public FinanceOrderInfo getInfo() {
      return info;
    }

    /**
     * An empty page is ignored, so the paging fields keep their previous values. Otherwise the new
     * items are appended to the existing list, and that list is put into the new response, so the
     * rows build up while the current and total page come from the latest page. ratio is not
     * changed, so appended rows scale against the first page's top count.
     */
    public void appendOrders(FinanceOrderInfo newInfo) {
      if (newInfo.getList().size() <= 0) return;

      List<FinanceOrderInfo.FinanceOrderItem> items = this.info.getList();
      for (int i = 0; i < newInfo.getList().size(); ++i) {
        items.add(newInfo.getList().get(i));
      }
      newInfo.setList(items);

      this.info = newInfo;
      notifyDataSetChanged();
    }

    public void setOrders(FinanceOrderInfo info) {
      if (info.getList().size() != 0) {
        this.info = info;
        // Scales against the first row: a first count of 50 gives ratio 200, so that row gets
        // 10000 and a count of 25 gets 5000. A first count of 0 keeps the previous ratio.
        if (this.info.getList().get(0).getCount() != 0) {
          ratio = 10000.0f / this.info.getList().get(0).getCount();
        }
      } else {
        // An empty reply resets to empty data and the default ratio, which clears the rows and
        // shows the empty view.
        this.info = new FinanceOrderInfo();
        ratio = 100;
      }

      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      // Data rows only; the ListView accounts for the placeholder header itself.
      return info.getList().size();
    }

    @Override
    public Object getItem(int position) {
      return getOrderItem(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      // Rows are recycled, so the child views are looked up once and cached in the tag.
      if (convertView == null) {
        convertView = LayoutInflater.from(context)
            .inflate(R.layout.item_analysis_item,parent,false);
        holder = new ViewHolder();
        holder.headerImage = (SimpleDraweeView) convertView.findViewById(R.id.img_header);
        holder.nameText = (TextView) convertView.findViewById(R.id.text_name);
        holder.countText = (TextView) convertView.findViewById(R.id.text_count);
        holder.cityText = (TextView) convertView.findViewById(R.id.text_city);
        holder.progressBar = (ProgressBar) convertView.findViewById(R.id.analysis_progress);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }

      FinanceOrderInfo.FinanceOrderItem orderItem = getOrderItem(position);
      if (orderItem != null) {
        holder.headerImage.setImageURI(orderItem.getImageUrl());
        holder.nameText.setText(orderItem.getName());
        holder.countText.setText(String.valueOf(orderItem.getCount()));

        // The city is looked up in Realm on every bind. A missing city sets empty text, so a
        // recycled row never keeps another row's city.
        CityItem item = realm.where(CityItem.class)
            .equalTo("id",Integer.valueOf(orderItem.getCityId()))
            .findFirst();
        if (item != null) {
          holder.cityText.setText(item.getName());
        } else {
          holder.cityText.setText("");
        }

        float progress = orderItem.getCount() * ratio;
        // The cast truncates, so a product of 99.9 becomes 99.
        holder.progressBar.setProgress((int) progress);
      }

      return convertView;
    }

    private class ViewHolder {
      SimpleDraweeView headerImage;
      TextView nameText;
      TextView countText;
      TextView cityText;
      ProgressBar progressBar;
    }
  }
}
