/*
 * Stand-in for BaseQuickAdapter of the BaseRecyclerViewAdapterHelper library
 * (com.chad.library.adapter.base), which no registry serves. Own code, written from the app's
 * calls, on the support library's RecyclerView. The adapter positions run: the header row (all
 * header views in one vertical container), the data rows bound by convert, the empty view while
 * there is no data, the footer row, and the load-more row while load-more is open. Binding the
 * load-more row asks the listener for the next page once; addData, loadComplete and
 * showLoadMoreFailedView answer that request, and a tap on the failed row asks again.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    static final int HEADER_VIEW = 0x7ff00001;
    static final int FOOTER_VIEW = 0x7ff00002;
    static final int EMPTY_VIEW = 0x7ff00003;
    static final int LOADING_VIEW = 0x7ff00004;

    /** Asked for the next page when the load-more row at the end of the list is bound. */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected Context mContext;

    private final int layoutResId;
    List<T> data;

    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;

    private RequestLoadMoreListener loadMoreListener;
    private int pageSize = -1;
    private boolean nextLoadEnable;
    private boolean loadingMore;
    private boolean loadMoreFailed;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /** Binds one data row. */
    protected abstract void convert(BaseViewHolder helper, T item);

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        loadingMore = false;
        loadMoreFailed = false;
        notifyDataSetChanged();
    }

    /** Appends a page; this also ends the load-more request that asked for it. */
    public void addData(List<T> newData) {
        if (newData != null) {
            data.addAll(newData);
        }
        loadingMore = false;
        loadMoreFailed = false;
        notifyDataSetChanged();
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position + getHeaderLayoutCount());
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = container(header.getContext());
        }
        headerLayout.addView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = container(footer.getContext());
        }
        footerLayout.addView(footer);
        notifyDataSetChanged();
    }

    public void removeAllHeaderView() {
        if (headerLayout != null) {
            headerLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    public void removeAllFooterView() {
        if (footerLayout != null) {
            footerLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    /** Shown in place of the data rows while there are none. */
    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    /** 1 while there is at least one header view, else 0: data row i is at position i + this. */
    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    int getFooterLayoutCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
        notifyDataSetChanged();
    }

    /** Opens load-more: the load-more row shows once the list holds at least pageSize rows. */
    public void openLoadMore(int pageSize) {
        this.pageSize = pageSize;
        nextLoadEnable = true;
        loadingMore = false;
        loadMoreFailed = false;
        notifyDataSetChanged();
    }

    /** There is nothing more to load: the load-more row goes until openLoadMore is called again. */
    public void loadComplete() {
        nextLoadEnable = false;
        loadingMore = false;
        loadMoreFailed = false;
        notifyDataSetChanged();
    }

    /** The page asked for did not come: the load-more row turns into a retry row. */
    public void showLoadMoreFailedView() {
        loadingMore = false;
        loadMoreFailed = true;
        notifyDataSetChanged();
    }

    /** Shows the sub items of the item at this adapter position right below it. */
    @SuppressWarnings("unchecked")
    public int expand(int position) {
        int index = position - getHeaderLayoutCount();
        T item = getItem(index);
        if (!(item instanceof AbstractExpandableItem) || ((AbstractExpandableItem<?>) item).isExpanded()) {
            return 0;
        }
        AbstractExpandableItem<?> expandable = (AbstractExpandableItem<?>) item;
        List<T> subItems = (List<T>) expandable.getSubItems();
        data.addAll(index + 1, subItems);
        expandable.setExpanded(true);
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, subItems.size());
        return subItems.size();
    }

    /** Hides again the sub items that expand showed below the item at this adapter position. */
    public int collapse(int position) {
        int index = position - getHeaderLayoutCount();
        T item = getItem(index);
        if (!(item instanceof AbstractExpandableItem) || !((AbstractExpandableItem<?>) item).isExpanded()) {
            return 0;
        }
        AbstractExpandableItem<?> expandable = (AbstractExpandableItem<?>) item;
        int count = expandable.getSubItems().size();
        data.subList(index + 1, index + 1 + count).clear();
        expandable.setExpanded(false);
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, count);
        return count;
    }

    private boolean isLoadMoreShown() {
        return loadMoreListener != null && nextLoadEnable && pageSize != -1
                && !data.isEmpty() && data.size() >= pageSize;
    }

    @Override
    public int getItemCount() {
        int count = getHeaderLayoutCount() + data.size() + getFooterLayoutCount();
        if (data.isEmpty() && emptyLayout != null) {
            count++;
        }
        if (isLoadMoreShown()) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int index = position - getHeaderLayoutCount();
        if (index < 0) {
            return HEADER_VIEW;
        }
        if (index < data.size()) {
            return itemType(index);
        }
        index -= data.size();
        if (data.isEmpty() && emptyLayout != null) {
            if (index == 0) {
                return EMPTY_VIEW;
            }
            index--;
        }
        return index < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    /** The view type of data row index. */
    int itemType(int index) {
        return 0;
    }

    /** The layout that a data row of this view type inflates. */
    int layoutFor(int viewType) {
        return layoutResId;
    }

    /** Binds data row item. */
    void bind(BaseViewHolder holder, T item) {
        convert(holder, item);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        switch (viewType) {
            case HEADER_VIEW:
                return new BaseViewHolder(headerLayout);
            case FOOTER_VIEW:
                return new BaseViewHolder(footerLayout);
            case EMPTY_VIEW:
                return new BaseViewHolder(emptyLayout);
            case LOADING_VIEW:
                return new BaseViewHolder(loadMoreView(parent.getContext()));
            default:
                return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutFor(viewType), parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                holder.getView(android.R.id.progress).setVisibility(loadMoreFailed ? View.GONE : View.VISIBLE);
                holder.getView(android.R.id.icon).setVisibility(loadMoreFailed ? View.VISIBLE : View.GONE);
                if (!loadMoreFailed && !loadingMore) {
                    loadingMore = true;
                    loadMoreListener.onLoadMoreRequested();
                }
                break;
            default:
                bind(holder, data.get(position - getHeaderLayoutCount()));
        }
    }

    /** Header, footer, empty and load-more rows take the whole width of a staggered grid. */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams
                && (type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW || type == LOADING_VIEW)) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    private static LinearLayout container(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /** A spinner while the next page loads; a retry icon, tapped to ask again, when it failed. */
    private View loadMoreView(Context context) {
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar progress = new ProgressBar(context);
        progress.setId(android.R.id.progress);
        progress.setIndeterminate(true);
        layout.addView(progress, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ImageView retry = new ImageView(context);
        retry.setId(android.R.id.icon);
        retry.setImageResource(android.R.drawable.ic_popup_sync);
        layout.addView(retry, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreFailed) {
                    loadMoreFailed = false;
                    notifyDataSetChanged();
                }
            }
        });
        return layout;
    }
}
