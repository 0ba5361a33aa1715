/*
 * Shows one tab of the amount ranking: a paged list fetched from FinanceApi for the activity's
 * current time range, city and this page's status, with progress bars scaled against the top
 * entry. reload fetches the first page, replaces the data and reports the total to the header
 * callback. onLoad, driven by the load-more list, fetches the next page and appends it. A blank
 * header row at position 0 leaves room for the parent's header, while onHeaderScrolled and the
 * scroll listener keep the list and that header in step. City names are read from Realm for each
 * row.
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
import com.zalvitro.financer.api.model.FinanceAmountInfo;
import com.zalvitro.financer.custom.LoadListView;
import com.zalvitro.financer.fragment.HeaderScrollFragment;
import com.zalvitro.financer.realm.model.CityItem;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.realm.Realm;

import java.util.List;

public class AnalysisFinanceAmountListFragment extends HeaderScrollFragment implements
        LoadListView.OnLoadListener {

    @BindView(R.id.list_view)
    protected LoadListView listView;
    @BindView(R.id.empty_view)
    protected View emptyView;
    @BindView(R.id.empty_message)
    protected TextView emptyMessage;
    @BindView(R.id.loading_view)
    protected View loadingView;

    /**
     * Receives the formatted total after each replacing load; set by the parent's pager adapter.
     */
    private HeaderScrollFragment.ScrollCallback headerCallback;

    private ItemAdapter adapter;
    /**
     * Status id from the fragment arguments, sent with every request.
     */
    private int status;

    /**
     * page is zero-based and sent as page + 1, so reload's 0 asks for page 1. When refresh is true
     * the result is appended (load-more); when false it replaces the list and updates the header
     * total.
     */
    private void loadPage(final int page, final boolean refresh) {
        // Checked before the request and again in each callback, since the response can arrive
        // after the fragment is detached, when getActivity and getString are no longer usable.
        if (!isAdded()) {
            return;
        }
        FinanceApi.getFinanceAmounts(getActivity(), AnalysisFinanceActivity.timeRange, AnalysisFinanceActivity.cityId, status, page + 1, new Callback<FinanceAmountInfo>() {

            @Override
            public void onResponse(Call<FinanceAmountInfo> call,
                    Response<FinanceAmountInfo> response) {
                if (!isAdded()) {
                    return;
                }

                FinanceAmountInfo info = response.body();
                if (info != null) {
                    LogUtil.logKeyValue("analysisFinanceAmount onResponse", info.toString());
                    // Stops here when the API reports an error code; the helper is given the
                    // message and request id.
                    if (!AppUtils.handleApiError(getActivity(), "analysisFinanceAmount", info.getErrorCode(),
                            info.getErrorMsg(), info.getRequestId())) {
                        return;
                    }

                    if (adapter != null) {
                        if (refresh) {
                            adapter.appendPage(info);
                        } else {
                            if (headerCallback != null) {
                                headerCallback.onResult(status, getString(R.string.text_analysis_amount_num, info.getLoanAmount()));
                            }
                            adapter.replaceInfo(info);
                        }
                    }
                    // After any accepted body, hides the initial loading view and the load-more
                    // footer.
                    loadingView.setVisibility(View.GONE);
                    if (listView != null) {
                        listView.hideFooter();
                    }

                } else {
                    // A missing body, as Retrofit gives for a non-2xx response, only shows a toast
                    // and leaves the list's data unchanged.
                    Toast.makeText(getActivity(), getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<FinanceAmountInfo> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }

                Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Total and loaded counts are both measured in pages, taken from the adapter's last response.
     */
    @Override
    public int getTotalCount() {
        return adapter.getInfo().getTotalPage();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount, int pageIndex) {
    }

    /**
     * Asks for the page after the last one loaded: with currentPage 2, loadPage(2) requests page
     * 3.
     */
    @Override
    public void onLoad(LoadListView view) {
        loadPage(adapter.getInfo().getCurrentPage(), true);
    }

    public void setHeaderCallback(HeaderScrollFragment.ScrollCallback headerCallback) {
        this.headerCallback = headerCallback;
    }

    @Override
    public int getLoadedCount() {
        return adapter.getInfo().getCurrentPage();
    }

    /**
     * Places data row 1, the row after the placeholder, offset px from the top so it sits under
     * the parent header. With offset 0 it acts only while the placeholder is still visible, so a
     * list already scrolled past it is left where it is.
     */
    @Override
    public void onHeaderScrolled(int offset) {
        if (offset != 0 || listView.getFirstVisiblePosition() < 1)
            listView.setSelectionFromTop(1, offset);
    }

    /**
     * Called by the parent on page selection and on refreshCurrentList.
     */
    public void reload() {
        loadPage(0, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // The arguments come from the pager adapter, which always puts "status".
        status = bundle.getInt("status");

        // The placeholder becomes list position 0; it is added before setAdapter, which older
        // ListView versions require.
        View headerPlaceholderView = getActivity().getLayoutInflater().inflate(R.layout.view_header_placeholder_2, null);
        listView.addHeaderView(headerPlaceholderView);
        adapter = new ItemAdapter(getActivity());
        emptyMessage.setText(R.string.request_failure);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ScrollListener());
        listView.setOnLoadListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_analysis_finance_amount_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Realm instance used by ItemAdapter for city lookups in getView.
        realm = Realm.getDefaultInstance();
        return rootView;
    }

    /**
     * Holds the last response, whose list feeds the rows, and ratio, which turns an amount into
     * progress units.
     */
    private class ItemAdapter extends BaseAdapter {

        private Context context;
        private FinanceAmountInfo info;
        private float ratio = 100f;

        public ItemAdapter(Context context) {
            this.context = context;
            info = new FinanceAmountInfo();
        }

        public FinanceAmountInfo.FinanceAmountItem getAmountItem(int position) {
            return info.getList().get(position);
        }

        public FinanceAmountInfo getInfo() {
            return info;
        }

        /**
         * Appends the new page's items to the current list, then keeps info2, with its paging
         * fields, holding the merged list. An empty page is ignored, so currentPage does not
         * advance. For example, 20 rows plus a 20-row page give 40.
         */
        public void appendPage(FinanceAmountInfo info2) {
            if (info2.getList().size() > 0) {
                List<FinanceAmountInfo.FinanceAmountItem> visitors = info.getList();
                for (int i = 0; i < info2.getList().size(); i++) {
                    visitors.add(info2.getList().get(i));
                }
                info2.setList(visitors);
                info = info2;
                notifyDataSetChanged();
            }
        }

        /**
         * An empty result resets to a fresh info and a ratio of 100. Otherwise ratio = 10000 /
         * first amount: a first amount of 250 gives 40, so that row maps to 10000 and a row of 100
         * maps to 4000. A first amount of zero keeps the previous ratio.
         */
        public void replaceInfo(FinanceAmountInfo info2) {
            if (info2.getList().size() == 0) {
                info = new FinanceAmountInfo();
                this.ratio = 100f;
            } else {
                info = info2;
                // progress bars are scaled relative to the first item's amount
                if (info.getList().get(0).getPersonalAmount() != 0f) {
                    this.ratio = 10000f / info.getList().get(0).getPersonalAmount();
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return info.getList().size();
        }

        @Override
        public Object getItem(int position) {
            return getAmountItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through the ItemViewHolder stored in the tag; for a non-null item all
         * five fields are rewritten, so a recycled row shows only the new item's data.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ItemViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_analysis_item, viewGroup, false);
                holder = new ItemViewHolder();
                holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.img_header);
                holder.nameText = (TextView) convertView.findViewById(R.id.text_name);
                holder.countText = (TextView) convertView.findViewById(R.id.text_count);
                holder.cityText = (TextView) convertView.findViewById(R.id.text_city);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.analysis_progress);

                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            FinanceAmountInfo.FinanceAmountItem item = getAmountItem(position);
            if (item != null) {
                holder.imageView.setImageURI(item.getImageUrl());
                holder.nameText.setText(item.getName());
                holder.countText.setText(getString(R.string.text_analysis_amount_num_2, item.getPersonalAmount()));
                // Looks the city up by id for each bound row; an unknown id leaves the text blank.
                CityItem city = realm.where(CityItem.class).equalTo("id", item.getCityId()).findFirst();
                if (city != null) {
                    holder.cityText.setText(city.getName());
                } else {
                    holder.cityText.setText("");
                }

                // Truncated to int; the scale comes from replaceInfo.
                float progress = item.getPersonalAmount() * ratio;
                holder.progressBar.setProgress((int) progress);
            }

            return convertView;
        }

        private class ItemViewHolder {
            SimpleDraweeView imageView;
            TextView nameText;
            TextView countText;
            TextView cityText;
            ProgressBar progressBar;
        }
    }

    /**
     * Forwards list scroll, together with this page's index, to the parent, which moves its header
     * only for the current page.
     */
    private class ScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            if (scrollListener != null) {
                scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, pageIndex);
            }
        }
    }
}
