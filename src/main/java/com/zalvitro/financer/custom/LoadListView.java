/*
 * Extends ListView with a footer that asks a listener for more data when the list reaches its
 * bottom by scrolling or by releasing a touch. checkLoadMore compares the listener's loaded and
 * total counts: when all is loaded the footer switches to the no-more text; otherwise, if
 * auto-loading is on and the state is idle, reaching the bottom sets the loading state, adds the
 * footer and calls onLoad. The listener is expected to call hideFooter when its load ends, which
 * returns the state to idle and removes the footer so a later check can load again.
 */
package com.zalvitro.financer.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvitro.financer.R;

public class LoadListView extends ListView {

    private final static int STATE_NONE = 0;
    private final static int STATE_LOADING = 1;
    private final static int STATE_NO_MORE = 2;

    /**
     * Cleared on ACTION_DOWN and set on ACTION_UP, so scroll changes during a drag never start a
     * load.
     */
    private boolean autoLoadEnabled;
    private int loadState = STATE_NONE;
    private View footerView;
    private ProgressBar loadingIcon;
    private TextView stateText;
    private OnLoadListener loadListener;

    public LoadListView(Context context) {
        super(context);
        autoLoadEnabled = true;
        // initFooter must run in every constructor because setLoadState writes to the footer's
        // progress bar and text.
        initFooter(context);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoLoadEnabled = true;
        initFooter(context);
    }

    public LoadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        autoLoadEnabled = true;
        initFooter(context);
    }

    private int totalCountOf(OnLoadListener loadListener) {
        return loadListener.getTotalCount();
    }

    /**
     * A value other than the three states is stored without changing the footer.
     */
    private void setLoadState(int state) {
        loadState = state;
        switch (state) {
            case STATE_NONE:
                loadingIcon.setVisibility(INVISIBLE);
                stateText.setText(R.string.more);
                break;

            case STATE_LOADING:
                loadingIcon.setVisibility(VISIBLE);
                stateText.setText(R.string.loading);
                break;

            case STATE_NO_MORE:
                loadingIcon.setVisibility(INVISIBLE);
                stateText.setText(R.string.no_more);
                break;
        }
    }

    private void initFooter(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; it is attached to the list only while a load is running.
        footerView = inflater.inflate(R.layout.view_load_more, null);
        loadingIcon = (ProgressBar) footerView.findViewById(R.id.loading_icon);
        stateText = (TextView) footerView.findViewById(R.id.loadstate_tv);
    }

    private int loadedCountOf(OnLoadListener loadListener) {
        return loadListener.getLoadedCount();
    }

    private void checkLoadMore() {
        // 没有注册监听器时直接不继续处理
        if (loadListener == null)
            return;
        // 判断当前加载数量是否达到总数量
        if (loadedCountOf(loadListener) >= totalCountOf(loadListener)) {
            if (loadState != STATE_NO_MORE) {
                setLoadState(STATE_NO_MORE);
            }
        } else {
            // Leaves the no-more state once the total has grown past the loaded count again.
            if (loadState == STATE_NO_MORE) {
                setLoadState(STATE_NONE);
            }
            // 判断当前状态是否允许自动加载更多
            if (autoLoadEnabled && loadState == STATE_NONE) {
                // 判断是否滚动到了底部
                if (isAtBottom()) {
                    // 执行加载动作
                    setLoadState(STATE_LOADING);
                    // The footer is added as not selectable and before onLoad runs, so a listener
                    // that finishes at once can still remove it through hideFooter.
                    addFooterView(footerView, null, false);
                    // 执行通知过程
                    loadListener.onLoad(this);
                }
            }
        }
    }

    public void hideFooter() {
        // 将页脚置为无状态的显示
        setLoadState(STATE_NONE);
        // 将页脚隐藏
        removeFooterView(footerView);
    }

    public boolean isAtBottom() {
        // An adapter must be set; an empty or single-row adapter counts as already at the bottom.
        if (getAdapter().getCount() == 0 || getAdapter().getCount() == 1)
            return true;

        // Bottom means the last visible position is one of the last two adapter positions and that
        // row's top lies above the list's measured height; the row is found by its offset from the
        // first visible position because getChildAt indexes only visible children.
        if (getLastVisiblePosition() == getAdapter().getCount() - 1 || getLastVisiblePosition() == getAdapter().getCount() - 2) {
            if (getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null
                    && getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getTop() < getMeasuredHeight())
                return true;
        }
        return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // 触发监听的另一个点
        super.onScrollChanged(l, t, oldl, oldt);
        // 判断是否允许自动加载更多
        checkLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                autoLoadEnabled = false;
                break;
            case MotionEvent.ACTION_UP:
                autoLoadEnabled = true;
                // 触发另一个监听的点
                checkLoadMore();
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    public interface OnLoadListener {
        int getTotalCount();

        void onLoad(LoadListView listView);

        int getLoadedCount();
    }

}
