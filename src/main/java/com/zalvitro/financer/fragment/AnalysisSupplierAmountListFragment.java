/*
 * Shows a paged list of supplier amounts, fetched with FinanceApi.getSupplierAmounts for the time
 * range and city held statically on AnalysisSupplierActivity and for the status given in the
 * fragment arguments. onCreateView binds the views and opens the default Realm. onActivityCreated
 * adds a header placeholder, the adapter and the listeners, then calls the optional Callback.
 * refresh loads page 1 and replaces the list, while the list view's load callback requests the
 * page after the adapter's current one and appends it. Each row's progress bar is scaled against
 * the first row of the last replaced page, and list scrolls are forwarded to the inherited
 * scrollListener together with pageIndex.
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
import com.zalvitro.financer.act.AnalysisSupplierActivity;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.SupplierAmountInfo;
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

public class AnalysisSupplierAmountListFragment extends HeaderScrollFragment implements LoadListView.OnLoadListener {

    @BindView(R.id.list_view) protected LoadListView listView;
    @BindView(R.id.empty_view) protected View emptyView;
    @BindView(R.id.empty_message) protected TextView emptyMessage;
    @BindView(R.id.loading_view) protected View loadingView;

    private SupplierAmountAdapter adapter;
    /**
     * Status read from the "status" argument. It is sent with every request and passed back to
     * countUpdater, so the receiver can tell which list a count belongs to.
     */
    private int status;
    /**
     * Optional. It is called once at the end of onActivityCreated, after the adapter and listeners
     * are in place.
     */
    private Callback listener;
    /**
     * Optional receiver of the supplier count. Only refresh results report to it; appended pages
     * never do.
     */
    private HeaderScrollFragment.ScrollCallback countUpdater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_analysis_supplier_amount_list, container, false);
        unbinder = ButterKnife.bind(this, v);
        // Fills the inherited realm field. getView queries it for city names on every bind, so it
        // must be open before any rows are drawn.
        realm = Realm.getDefaultInstance();
        return v;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public void setCountUpdater(HeaderScrollFragment.ScrollCallback countUpdater) {
        this.countUpdater = countUpdater;
    }

    /**
     * Both counters read the page numbers of the adapter's latest SupplierAmountInfo, which each
     * non-empty response replaces. They reflect the last page received, not a count of rows.
     */
    @Override
    public int getTotalCount() {
        return adapter.getInfo().getTotalPage();
    }

    @Override
    public int getLoadedCount() {
        return adapter.getInfo().getCurrentPage();
    }

    @Override
    public void onHeaderScrolled(int firstItemPxOffset) {
        // Leaves the list alone when there is no offset and it is already scrolled past the header
        if (firstItemPxOffset != 0 || listView.getFirstVisiblePosition() < 1) {
            // Row 1 is the first data row after the header placeholder, and it is placed
            // firstItemPxOffset pixels from the list's top.
            listView.setSelectionFromTop(1, firstItemPxOffset);
        }
    }

    /**
     * Left empty; the list's own scrolls are reported through ScrollListener instead.
     */
    @Override
    public void onScroll(AbsListView v, int f, int p, int c, int totalHeaderHeim) { }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must be present, and a missing "status" key reads as 0.
        status = getArguments().getInt("status");
        // The placeholder takes list position 0 and leaves adapter positions unchanged, which is
        // why onHeaderScrolled targets position 1. It is added before setAdapter, as older
        // ListView versions require.
        View v = getActivity().getLayoutInflater().inflate(R.layout.view_header_placeholder_1, null);
        listView.addHeaderView(v);
        adapter = new SupplierAmountAdapter(getActivity());
        // The view shown while the adapter has no rows reads as a failed request.
        emptyMessage.setText(R.string.request_failure);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ScrollListener());
        listView.setOnLoadListener(this);
        if (listener != null) {
            listener.call();
        }
    }

    @Override
    public void onLoad(LoadListView v) {
        // Passing currentPage makes loadPage ask for currentPage + 1. For example, once page 2 has
        // arrived the next request is for page 3.
        loadPage(adapter.getInfo().getCurrentPage(), true);
    }

    public void refresh() {
        // 0 becomes page 1 in the request, and isLoad false makes the response replace the list
        // rather than append to it.
        loadPage(0, false);
    }

    /**
     * pageCount is the number of pages already shown, so the request asks for pageCount + 1.
     * Nothing is sent while the fragment is detached.
     */
    private void loadPage(int pageCount, boolean isLoad) {
        if (isAdded()) {
            FinanceApi.getSupplierAmounts(getActivity(),
                    AnalysisSupplierActivity.timeRange,
                    AnalysisSupplierActivity.cityId,
                    status,
                    pageCount + 1,
                    new retrofit2.Callback<SupplierAmountInfo>() {
                @Override
                public void onResponse(Call<SupplierAmountInfo> c, Response<SupplierAmountInfo> r) {
                    // The response can arrive after the fragment is detached, and it is then
                    // dropped instead of touching views or getActivity().
                    if (isAdded()) {
                        SupplierAmountInfo info = r.body();
                        if (info != null) {
                            LogUtil.logKeyValue("analysisSupplierAmount onResponse", info.toString());
                            // When handleApiError returns false the callback stops here and leaves
                            // the list, the loading view and the footer unchanged.
                            if (!AppUtils.handleApiError(getActivity(), "analysisSupplierAmount", info.getErrorCode(), info.getErrorMsg(), info.getRequestId())) {
                                return;
                            }
                            if (adapter != null) {
                                if (isLoad) {
                                    adapter.appendList(info);
                                } else {
                                    // The count is reported only when setCountUpdater has been
                                    // called, since restored pages may not have one.
                                    if (countUpdater != null) {
                                        countUpdater.onResult(status, String.valueOf(info.getSupplierCount()));
                                    }
                                    adapter.replaceInfo(info);
                                }
                            }
                            // Reached for every non-null body that passed the error check, whether
                            // its rows were appended or replaced the list.
                            loadingView.setVisibility(View.GONE);
                            if (listView != null) {
                                listView.hideFooter();
                            }
                        } else {
                            // An empty body only reports the error and leaves the loading view
                            // showing.
                            Toast.makeText(AnalysisSupplierAmountListFragment.this.getActivity(), getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<SupplierAmountInfo> c, Throwable t) {
                    if (isAdded()) {
                        // A network failure only shows a toast; the loading view and the footer
                        // keep their current state.
                        Toast.makeText(AnalysisSupplierAmountListFragment.this.getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Holds one SupplierAmountInfo whose list backs the rows and whose page counters drive paging.
     * appendList and replaceInfo each swap the whole object.
     */
    private class SupplierAmountAdapter extends BaseAdapter {

        private Context context;
        private SupplierAmountInfo info;
        /**
         * Multiplier from an item count to a progress value. It stays 100 until a page whose first
         * count is non-zero arrives.
         */
        private float scale = 100;

        /**
         * Indexes the current list directly, so index must be below getCount().
         */
        public SupplierAmountInfo.SupplierAmountItem getItemAt(int index) {
            return info.getList().get(index);
        }

        public SupplierAmountAdapter(Context context) {
            this.context = context;
            // Starts with a fresh SupplierAmountInfo, so there is an object to read before any
            // response arrives.
            info = new SupplierAmountInfo();
        }

        public SupplierAmountInfo getInfo() {
            return info;
        }

        public void appendList(SupplierAmountInfo newList) {
            // An empty page changes nothing, so info and its page counters stay at the previous
            // response.
            if (newList.getList().size() > 0) {
                List<SupplierAmountInfo.SupplierAmountItem> list2 = info.getList();
                for (int i = 0; i < newList.getList().size(); i ++) {
                    list2.add(newList.getList().get(i));
                }
                // The merged list moves onto the new response, so its page counters become current
                // and earlier rows are kept. scale is not recomputed, so appended rows use the
                // first page's scaling.
                newList.setList(list2);
                info = newList;
                notifyDataSetChanged();
            }
        }

        public void replaceInfo(SupplierAmountInfo newInfo) {
            if (newInfo.getList().size() != 0) {
                info = newInfo;
                // A zero first count would mean dividing by zero, so in that case scale keeps its
                // previous value.
                if (info.getList().get(0).getCount() != 0) {
                    // Progress is relative to the first item's count, which maps to 10000
                    scale = 10000.0F / info.getList().get(0).getCount();
                }
            } else {
                // An empty page resets both the data and the scale to their starting state.
                info = new SupplierAmountInfo();
                scale = 100;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return info.getList().size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            // Recycled rows reuse the holder stored in the view's tag, so findViewById runs only
            // when a row is first inflated.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_analysis_item, parent, false);
                holder = new ViewHolder();
                holder.image = (SimpleDraweeView) view.findViewById(R.id.img_header);
                holder.name = (TextView) view.findViewById(R.id.text_name);
                holder.count = (TextView) view.findViewById(R.id.text_count);
                holder.city = (TextView) view.findViewById(R.id.text_city);
                holder.progress = (ProgressBar) view.findViewById(R.id.analysis_progress);
                view.setTag(holder);
            } else {
                holder = ((ViewHolder) view.getTag());
            }
            SupplierAmountInfo.SupplierAmountItem item = this.getItemAt(position);
            if (item != null) {
                holder.image.setImageURI(item.getImageUrl());
                holder.name.setText(item.getName());
                // Mode 0 shows the count out of the total
                if (pageIndex == 0) {
                    holder.count.setText(item.getCount() + "/" + item.getSumCount());
                } else {
                    holder.count.setText(String.valueOf(item.getCount()));
                }
                // Queries Realm by city id on every bind. A row whose city is not stored gets
                // empty text, so a recycled row does not keep an earlier name.
                CityItem cityItem= realm.where(CityItem.class).equalTo("id", item.getCityId()).findFirst();
                if (cityItem != null) {
                    holder.city.setText(cityItem.getName());
                } else {
                    holder.city.setText("");
                }
                float count = item.getCount() * scale;
                // The cast truncates, so any fractional part of the progress is dropped.
                holder.progress.setProgress((int)count);
            }
            return view;
        }

        private class ViewHolder {
            SimpleDraweeView image;
            TextView name;
            TextView count;
            ProgressBar progress;
            TextView city;
        }
    }

    /**
     * Forwards each list scroll to the inherited scrollListener, adding pageIndex as the fifth
     * argument.
     */
    private class ScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView v, int s) {

        }

        @Override
        public void onScroll(AbsListView v, int f, int c, int t) {
            if (scrollListener != null) {
                scrollListener.onScroll(v, f, c, t, pageIndex);
            }
        }
    }
}
