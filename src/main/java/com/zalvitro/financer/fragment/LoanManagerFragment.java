/*
 * Shows a paged, pull-to-refresh list of loans fetched through FinanceApi, narrowed by a date, a
 * status and a keyword filter that are sent with every fetch. onRefresh loads page 1 and replaces
 * the adapter data, while onLoadMoreRequested appends the next page until currentPage reaches
 * totalPage; both share the page counters and the three filter fields. The date and status panels
 * slide in and out over a shared shadow view, and the floating buttons open the add screens.
 * Tapping a row downloads its attachments into Realm and opens a detail screen, and a long press
 * on a status-1 row deletes it on the server and locally. onActivityCreated reads the views bound
 * in onCreateView and starts the first fetch, so it must run after them.
 */
package com.zalvitro.financer.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.dialogplus.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.zalvitro.financer.R;
import com.zalvitro.financer.adapter.BundlePhoneAdapter;
import com.zalvitro.financer.adapter.StartItemAdapter;
import com.zalvitro.financer.act.AddLoanActivity;
import com.zalvitro.financer.act.AddLoanSmartActivity;
import com.zalvitro.financer.act.LoanDetailsActivity;
import com.zalvitro.financer.act.LoanDetailsEditActivity;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.AttachmentInfo;
import com.zalvitro.financer.api.model.FinanceInfo;
import com.zalvitro.financer.api.model.FinanceStatusInfo;
import com.zalvitro.financer.api.model.MaterialInfo;
import com.zalvitro.financer.api.model.MyBundle;
import com.zalvitro.financer.api.model.ResponseInfo;
import com.zalvitro.financer.base.BaseFragment;
import com.zalvitro.financer.dialog.CustomDialog;
import com.zalvitro.financer.dialog.ToastDialog;
import com.zalvitro.financer.util.AppPreferences;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;
import com.zalvitro.financer.realm.model.Attachment;

import retrofit2.Callback;
import retrofit2.Response;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 车贷管理 Fragment
 */
public class LoanManagerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener, FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {

    @BindView(R.id.swipeLayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;                           // 刷新控件
    @BindView(R.id.rv_list)
    protected RecyclerView mRecyclerView;                                       // 列表控件
    @BindView(R.id.loan_manager_loading_view)
    protected View loadingView;                                                 // 加载中视图
    @BindView(R.id.loan_manager_empty_view)
    protected View emptyView;                                                   // 空视图布局
    @BindView(R.id.empty_message)
    protected TextView managerMessage;                                          // 空视图消息
    @BindView(R.id.empty_add)
    protected View managerAdd;                                                  // 空视图增加按钮
    @BindView(R.id.start_list)
    protected RecyclerView startRecyclerView;                                   // 快速过滤器列表

    @BindView(R.id.fab)
    protected FloatingActionsMenu fab;                                          // 浮动按钮
    @BindView(R.id.fab_2)
    protected AddFloatingActionButton fab2;                                      // 第二个浮动按钮
    /**
     * Shadow shared by the date and status panels; shown before the expand animation and hidden by
     * the end listener of shadowCollapseAnimation.
     */
    @BindView(R.id.fab_shadow)
    protected View fabShadow;                                                   // 浮动按钮阴影
    /**
     * Shadow behind the expanded floating actions menu; onMenuExpanded shows it and
     * shadowCollapseAnimation2 hides it when its fade ends.
     */
    @BindView(R.id.fab_shadow_2)
    protected View fabShadow2;                                                   // 第二个浮动按钮阴影

    /**
     * Only recolored and given an arrow drawable by toggleDatePanel; the date itself is written to
     * textDateDay and textDateYear by updateDateLabel.
     */
    @BindView(R.id.text_date)
    protected TextView textDate;                                                 // 过滤日期
    @BindView(R.id.text_date_day)
    protected TextView textDateDay;                                              // 过滤日期
    @BindView(R.id.text_date_year)
    protected TextView textDateYear;                                             // 过滤日期
    @BindView(R.id.text_status)
    protected TextView textStatus;                                               // 过滤状态
    /**
     * Its background and text color mark whether a date is picked: the orange tip style when one
     * is, the plain gray style when the date filter is cleared.
     */
    @BindView(R.id.text_reset_date)
    protected TextView textResetDate;                                             // 重置过滤日期
    /**
     * Slid along the Y axis by toggleDatePanel; its current translation is the start of each
     * animation.
     */
    @BindView(R.id.view_date)
    protected View viewDate;                                                     // 过滤日期视图
    /**
     * Slid along the Y axis by toggleStatusPanel in the same way as viewDate.
     */
    @BindView(R.id.view_status)
    protected View viewStatus;                                                     // 过滤状态视图

    @BindView(R.id.calendarView)
    protected MaterialCalendarView calendarView;                                 // 过滤日历控件
    @BindView(R.id.status_list)
    protected RecyclerView statusRecycler;                                       // 过滤状态控件

    /**
     * Quick filter list whose position 0 is the inserted "all" entry, so a position greater than 0
     * selects a keyword.
     */
    private StartItemAdapter startAdapter;                                      // 快速过滤适配器
    private LoanItemAdapter loanAdapter;                                        // 车贷项适配器
    /**
     * Stays null when no cached status JSON could be parsed, which is why resetFilters checks it
     * before clearing the selection.
     */
    private LoanStatusAdapter statusAdapter;                                    // 车贷状态适配器
    /**
     * Kept as a field so filter changes and refreshList can scroll the loan list back to the first
     * row with scrollToPositionWithOffset(0, 0).
     */
    private LinearLayoutManager layoutManager;                                  // 线性布局管理器
    /**
     * Belong to the empty view built by createEmptyView and shown by the adapter, not to the bound
     * emptyView layout that is used when the create permission is missing.
     */
    private TextView emptyAddView, emptyMessageView;                            // 空视图元素

    /**
     * Set to 1 before each refresh and then to the page number the server reports, so load-more
     * always asks for the page after the last one received.
     */
    private int currentPage = 1;                                                // 车贷列表当前页号
    /**
     * Taken from the server response; when currentPage >= totalPage, load-more stops and adds the
     * "not loading" footer instead of fetching.
     */
    private int totalPage = 1;                                                  // 车贷列表总页数
    private int userType;                                                       // 用户类型
    /**
     * Read from the "fromType" argument; the value 100 hides every add control and the quick
     * filter list, and any other value leaves them to the permission checks.
     */
    private int fromType = 0;                                                   // 车贷查看类型
    /**
     * Read from the "empId" argument and passed unchanged to every list fetch.
     */
    private int empId = 0;                                                      // 员工ID
    /**
     * Flipped only by toggleDatePanel; the menu and shadow handlers read it so that a tap closes
     * the open panel before another one opens.
     */
    private boolean dateExpanded = false;                                        // 日期过滤是否展开
    private boolean statusExpanded = false;                                      // 车贷状态是否展开

    /**
     * The expand animation is shared by both shadows, while each shadow has its own collapse
     * instance because each instance carries a listener that hides a different view.
     */
    private Animation shadowExpandAnimation, shadowCollapseAnimation, shadowCollapseAnimation2;     // 阴影展开收缩动画
    /**
     * Start of the picked day in seconds since the epoch, or null for no date; when all three
     * filters are null the list counts as unfiltered in several checks.
     */
    private Long dateFilter = null;                                              // 日期过滤
    private Integer statusFilter = null;                                         // 状态过滤
    /**
     * The lower-cased name of the chosen quick filter, or null when the "all" entry is chosen.
     */
    private String keywordFilter = null;                                         // 关键字过滤

    /**
     * Loads the collapse animation twice, as two objects, so fabShadow and fabShadow2 each get an
     * end listener; one shared instance could only hold one listener and would hide the wrong
     * shadow.
     */
    private void initAnimations() {
        shadowExpandAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_shadow_expend);
        shadowCollapseAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_shadow_collapse);
        shadowCollapseAnimation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_shadow_collapse);
        shadowCollapseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the view only when the fade ends keeps the collapse visible; the toggles
                // set it VISIBLE again before each expand.
                fabShadow.setVisibility(View.GONE);
            }
        });
        shadowCollapseAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fabShadow2.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 更新空视图
     */
    private void updateEmptyView(int state) {
        // The empty message tells an empty account apart from a filter that matched nothing, so it
        // must be picked again whenever the filters change.
        if (dateFilter == null && statusFilter == null && keywordFilter == null) {
            emptyMessageView.setText(R.string.empty_loan_manager);
        } else {
            emptyMessageView.setText(R.string.empty_loan_manager_filter);
        }
        // With fromType 100 the add link never shows; otherwise AppUtils.isAllowed decides, given
        // the create permission name and whether no filter is active.
        switch (fromType) {
            case 100:
                emptyAddView.setVisibility(View.GONE);
                break;
            default:
                if (!AppUtils.isAllowed(getString(R.string.api_finance_create), dateFilter == null && statusFilter == null && keywordFilter == null))
                    emptyAddView.setVisibility(View.GONE);
                else emptyAddView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 创建空视图布局
     *
     * @param userType 用户类型
     */
    private View createEmptyView(int userType) {
        // Inflated against the list's parent with attachToRoot false, so its layout params are
        // resolved without adding it; the adapter shows it when there is no data.
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.manager_empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        emptyAddView = (TextView) emptyView.findViewById(R.id.empty_add);
        emptyMessageView = (TextView) emptyView.findViewById(R.id.empty_message);
        // Starts with the unfiltered message; updateEmptyView switches it to the filter message on
        // each refresh when a filter is set.
        emptyMessageView.setText(R.string.empty_loan_manager);
        switch (fromType) {
            case 100:
                emptyAddView.setVisibility(View.GONE);
                break;
            default:
                // Uses the one-argument isAllowed for the first state; each onRefresh then
                // recomputes visibility through updateEmptyView with the filter state included.
                if (!AppUtils.isAllowed(getString(R.string.api_finance_create)))
                    emptyAddView.setVisibility(View.GONE);
                else emptyAddView.setVisibility(View.VISIBLE);
                break;
        }
        emptyAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks can arrive after the fragment is detached, when getActivity() would
                // return null.
                if (!isAdded()) return;
                Intent it = new Intent(getActivity(), AddLoanActivity.class);
                // Started from the host activity, so the result goes to the activity's
                // onActivityResult; handleActivityResult refreshes the list for any result.
                getActivity().startActivityForResult(it, 1234);
            }
        });
        return emptyView;
    }

    /**
     * 初始化车贷状态过滤
     */
    private void loadStatusFilters() {
        // The status list is cached in preferences as JSON; an empty value leaves statusAdapter
        // null and the status panel without content.
        String json = AppPreferences.getInstance().getFinanceStatus();
        if (!TextUtils.isEmpty(json)) {
            try {
                FinanceStatusInfo infoType = new Gson().fromJson(json, FinanceStatusInfo.class);
                if (infoType != null && infoType.getList().size() > 0) {
                    // Five columns laid out vertically; the panel is filled only if the parsed
                    // list has at least one entry.
                    statusRecycler.setLayoutManager(new StaggeredGridLayoutManager(5, LinearLayoutManager.VERTICAL));
                    statusAdapter = new LoanStatusAdapter(infoType.getList());
                    statusRecycler.setAdapter(statusAdapter);
                }
            } catch (Exception e) {
                // Parse errors are printed and ignored, so a bad cache leaves the panel empty
                // instead of failing fragment setup.
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新浮动按钮可见性
     */
    private void updateFabVisibility() {
        // Called after every fetch and delete, because the list size and the filters it reads may
        // have changed.
        switch (fromType) {
            case 100:
                fab2.setVisibility(View.GONE);
                break;
            default:
                // Despite its name, empty is true when any filter is set and false when all three
                // are null.
                boolean empty = (dateFilter == null && statusFilter == null && keywordFilter == null) ? false : true;
                // isAllowedWithDefault gets the create permission name, whether the list has rows
                // and whether a filter is set, and its result decides fab2.
                if (!AppUtils.isAllowedWithDefault(getString(R.string.api_finance_create), loanAdapter.getData().size() > 0, empty))
                    fab2.setVisibility(View.GONE);
                else fab2.setVisibility(View.VISIBLE);
                break;
        }
        // Once dimension data is synced, the menu with the normal and the smart add takes fab2's place.
        fab.setVisibility(fab2.getVisibility() == View.VISIBLE && AppUtils.getDimensionInfo() != null ? View.VISIBLE : View.GONE);
        // Keeps the two add controls from showing together: when the menu is shown, the single
        // button is hidden.
        if (fab.getVisibility() == View.VISIBLE) fab2.setVisibility(View.GONE);
    }

    /**
     * 更新日期标签
     */
    private void updateDateLabel(CalendarDay calendarDay) {
        // A null day means no date filter, so the reset control takes the gray plain style; a
        // picked day gives it the orange tip style.
        textResetDate.setBackgroundResource(calendarDay == null ? R.drawable.loan_filter_background : R.drawable.loan_filter_background_tips);
        textResetDate.setTextColor(calendarDay == null ? getResources().getColor(R.color.gray_A0A0A0) : getResources().getColor(R.color.orange_FD5722));
        // With no day picked, the label still shows today's date, so it is never blank.
        if (calendarDay == null)
            calendarDay = CalendarDay.from(new Date());
        String weekDay = AppUtils.getWeekdayName(getActivity(), calendarDay.getCalendar().get(Calendar.DAY_OF_WEEK));
        String month = AppUtils.getMonthName(getActivity(), calendarDay.getMonth());
        // Pads the day to two digits: day 7 becomes "07", while day 12 stays "12".
        String day = String.valueOf(calendarDay.getDay() < 10 ? "0" + calendarDay.getDay() : calendarDay.getDay());
        textDateYear.setText(String.valueOf(calendarDay.getYear()));
        textDateDay.setText(getString(R.string.text_date_day, weekDay, month, day));
    }

    /**
     * 切换日期面板
     */
    private void toggleDatePanel() {
        // Collapses the floating menu first so its shadow does not stay over the panel and its own
        // shadow.
        fab.collapse();
        // Closing restores the gray text and arrow, fades the shadow out and slides the panel to
        // minus loan_date_move; opening does the reverse to plus loan_date_move.
        if (dateExpanded) {
            textDate.setTextColor(getResources().getColor(R.color.black_4C4C4C));
            textDate.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.img_menu_arrow_gray), null);
            fabShadow.startAnimation(shadowCollapseAnimation);
            // Starting from the current translation lets a tap during a running slide continue
            // from where the panel is, with no jump.
            float translationY = viewDate.getTranslationY();
            ObjectAnimator animator = ObjectAnimator.ofFloat(viewDate, "translationY", translationY, -getResources().getDimensionPixelSize(R.dimen.loan_date_move));
            animator.setDuration(200);
            animator.start();
        } else {
            textDate.setTextColor(getResources().getColor(R.color.orange_FD5722));
            textDate.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.img_menu_arrow_orange), null);
            fabShadow.setVisibility(View.VISIBLE);
            fabShadow.startAnimation(shadowExpandAnimation);
            float translationY = viewDate.getTranslationY();
            ObjectAnimator animator = ObjectAnimator.ofFloat(viewDate, "translationY", translationY, getResources().getDimensionPixelSize(R.dimen.loan_date_move));
            animator.setDuration(200);
            animator.start();
        }
        // Flipped after the animation starts, so the branch above reflects the state from before
        // the tap.
        dateExpanded = !dateExpanded;
    }

    /**
     * 切换车贷状态面板
     */
    private void toggleStatusPanel() {
        // Mirrors toggleDatePanel for the status panel, using loan_status_move as the slide
        // distance and the same shared shadow.
        fab.collapse();
        if (statusExpanded) {
            textStatus.setTextColor(getResources().getColor(R.color.black_4C4C4C));
            textStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.img_menu_arrow_gray), null);
            fabShadow.startAnimation(shadowCollapseAnimation);
            float translationY = viewStatus.getTranslationY();
            ObjectAnimator animator = ObjectAnimator.ofFloat(viewStatus, "translationY", translationY, -getResources().getDimensionPixelSize(R.dimen.loan_status_move));
            animator.setDuration(200);
            animator.start();
        } else {
            textStatus.setTextColor(getResources().getColor(R.color.orange_FD5722));
            textStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.img_menu_arrow_orange), null);
            fabShadow.setVisibility(View.VISIBLE);
            fabShadow.startAnimation(shadowExpandAnimation);
            float translationY = viewStatus.getTranslationY();
            ObjectAnimator animator = ObjectAnimator.ofFloat(viewStatus, "translationY", translationY, getResources().getDimensionPixelSize(R.dimen.loan_status_move));
            animator.setDuration(200);
            animator.start();
        }
        // Flipped last, like dateExpanded, so a second call always reverses the first.
        statusExpanded = !statusExpanded;
    }

    /**
     * 保存附件
     *
     * @param financeId 车贷ID
     * @param items     附件项
     */
    private void saveAttachments(long financeId, List<AttachmentInfo.AttachmentItem> items) {
        // Runs as one Realm transaction: rows with id below 1000 are cleared, the server items are
        // stored with ids 1, 2, 3 and so on in list order, and rows with id 1000 or more that
        // share an item's file id are removed.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Clears the server-side rows of any loan opened earlier so only this loan's attachments
        // stay in the low id range.
        realm.where(Attachment.class).lessThan("id", 1000).findAll().deleteAllFromRealm();
        // 保存附件项
        long indexId = 1;
        for (AttachmentInfo.AttachmentItem item : items) {
            Attachment attachment = new Attachment();
            // Ids come from list order, not from the server, so three items get ids 1, 2 and 3,
            // and copyToRealmOrUpdate overwrites by id.
            attachment.setId(indexId);
            attachment.setThumbnail(item.getThumbnail());
            attachment.setUrl(item.getUrl());
            attachment.setTitle(item.getFileName());
            attachment.setObjectType(item.getFileType());
            attachment.setObjectId(item.getFileId());
            attachment.setFinanceId(financeId);
            attachment.setLocal(false);
            // Every stored item gets the same fixed status, material type and a non-local flag,
            // since all of them came from the server.
            attachment.setStatus(200);
            attachment.setMaterialType(1);
            realm.copyToRealmOrUpdate(attachment);
            indexId++;
            // Removes any row at id 1000 or above whose objectId equals this file id, so the same
            // file is not kept twice.
            realm.where(Attachment.class).greaterThanOrEqualTo("id", 1000).equalTo("objectId", item.getFileId()).findAll().deleteAllFromRealm();
        }
        realm.commitTransaction();
        // The instance from getDefaultInstance is closed here once the commit is done.
        realm.close();
    }

    /**
     * 打开车贷详情页面
     *
     * @param financeItem 车贷
     */
    private void openFinanceDetail(final FinanceInfo.FinanceItem financeItem) {
        // Fetches the loan's attachments, saves them through saveAttachments, then opens a detail
        // screen with the loan and its material list, under a modal loading dialog.
        if (!isAdded()) return;
        ToastDialog.getInstance().show(getActivity(), getString(R.string.loading), true);
        // The null and 1 arguments are passed as they stand to FinanceApi.getAttachments together
        // with the loan id.
        FinanceApi.getAttachments(getActivity(), financeItem.getFinanceId(), null, 1, new Callback<AttachmentInfo>() {
            @Override
            public void onResponse(retrofit2.Call<AttachmentInfo> call, Response<AttachmentInfo> response) {
                if (!isAdded()) return;
                AttachmentInfo info = response.body();
                if (info != null) {
                    LogUtil.logKeyValue("getAttachmentList onResponse", info.toString());
                    // The detail screen opens only when handleApiError returns true; otherwise the
                    // dialog is dismissed and nothing opens.
                    if (AppUtils.handleApiError(getActivity(), "getAttachmentList", info.getErrorCode(), info.getErrorMsg(), info.getRequestId())) {
                        // 保存附件项
                        saveAttachments(financeItem.getFinanceId(), info.getList());
                        Intent it;
                        // fromType 100 always opens the read-only screen; otherwise isAllowed,
                        // given the permission name and whether the status is 1, picks the edit
                        // screen or the read-only one.
                        switch (fromType) {
                            case 100:
                                it = new Intent(getActivity(), LoanDetailsActivity.class);
                                break;
                            default:
                                if (AppUtils.isAllowed(getString(R.string.api_finance_create), financeItem.getStatus() == 1))
                                    it = new Intent(getActivity(), LoanDetailsEditActivity.class);
                                else it = new Intent(getActivity(), LoanDetailsActivity.class);
                                break;
                        }
                        // Copies the error fields and the id and name of each material into a
                        // MaterialInfo, so the detail screen gets the material list in its own
                        // model type.
                        MaterialInfo model = new MaterialInfo();
                        model.setErrorCode(info.getErrorCode());
                        model.setErrorMsg(info.getErrorMsg());
                        model.setRequestId(info.getRequestId());
                        for (AttachmentInfo.MaterialItem materialItem : info.getMaterialList()) {
                            MaterialInfo.MaterialItem item = new MaterialInfo.MaterialItem();
                            item.setId(materialItem.getId());
                            item.setName(materialItem.getName());
                            model.getList().add(item);
                        }
                        Bundle bundle = new Bundle();
                        // Both objects travel as their toString() forms under the keys "info" and
                        // "model".
                        bundle.putString("info", financeItem.toString());
                        bundle.putString("model", model.toString());
                        it.putExtras(bundle);
                        // Started from the host activity with request code 3234, so its result
                        // reaches handleActivityResult through the activity and refreshes the
                        // list.
                        getActivity().startActivityForResult(it, 3234);
                    }
                } else {
                    // A null body means the response could not be parsed into an AttachmentInfo.
                    Toast.makeText(getActivity(), getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                }
                ToastDialog.getInstance().dismiss();
            }

            @Override
            public void onFailure(retrofit2.Call<AttachmentInfo> call, Throwable t) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    ToastDialog.getInstance().dismiss();
                }
            }
        });
    }

    /**
     * 确认删除车贷对话框
     *
     * @param finance 车贷
     */
    private void confirmDeleteFinance(final FinanceInfo.FinanceItem finance, final int position) {
        // The server delete runs only after the user confirms the dialog, and the local cleanup
        // runs only when the API reports success.
        if (!isAdded()) return;
        CustomDialog.getInstance().show(getActivity(), getString(R.string.delete_finance), new CustomDialog.CustomDialogCallback() {
            @Override
            public void onAction(CustomDialog dialog) {
                FinanceApi.deleteFinance(getActivity(), finance.getFinanceId(), new Callback<ResponseInfo>() {
                    @Override
                    public void onResponse(retrofit2.Call<ResponseInfo> call, Response<ResponseInfo> response) {
                        if (!isAdded()) return;
                        ResponseInfo info = response.body();
                        if (info != null) {
                            LogUtil.logKeyValue("deleteFinance onResponse", info.toString());
                            if (AppUtils.handleApiError(getActivity(), "deleteFinance", info.getErrorCode(), info.getErrorMsg(), info.getRequestId())) {
                                // position is the row index worked out in the long-click handler,
                                // with header rows already subtracted.
                                loanAdapter.remove(position);
                                // 删除附件数据
                                Realm realm = Realm.getDefaultInstance();
                                // Removes every cached attachment row of the deleted loan; the id
                                // is boxed as a Long to match the field type.
                                RealmResults<Attachment> attachments = realm.where(Attachment.class).equalTo("financeId",
                                        Long.valueOf(finance.getFinanceId())).findAll();
                                realm.beginTransaction();
                                attachments.deleteAllFromRealm();
                                realm.commitTransaction();
                                realm.close();
                                // 更新界面可见性
                                updateFabVisibility();
                            }
                        } else {
                            // A null body means the response could not be parsed into a
                            // ResponseInfo.
                            Toast.makeText(getActivity(), getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ResponseInfo> call, Throwable t) {
                        if (isAdded())
                            Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 车贷项适配器
     */
    public class LoanItemAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<FinanceInfo.FinanceItem> {

        public LoanItemAdapter() {
            // Starts with no data; onRefresh fills it with setNewData and onLoadMoreRequested
            // appends through addData.
            super(R.layout.item_loan_item, null);
        }

        /**
         * 包装车贷状态为两行显示
         */
        private String wrapStatusName(String statusName) {
            // Names longer than three characters are split in half across two lines: "ABCDE" has
            // point 2 and becomes "AB" and "CDE"; names of three characters or fewer are returned
            // unchanged.
            if (statusName.length() > 3) {
                int point = statusName.length() / 2;
                statusName = statusName.substring(0, point) + "\n" + statusName.substring(point);
            }
            return statusName;
        }

        /**
         * 显示拨号弹出框
         */
        private void showCallDialog(List<MyBundle> phones) {
            // Builds a centered, cancelable dialog listing the given contacts; tapping one places
            // a call to that number.
            if (!isAdded()) return;
            final com.orhanobut.dialogplus.DialogPlus dialog = com.orhanobut.dialogplus.DialogPlus.newDialog(getActivity()).setContentHolder(new ViewHolder(R.layout.dialog_layout_select_phone))
                    .setGravity(Gravity.CENTER).setCancelable(true).create();
            View dialogView = dialog.getHolderView();
            TextView textView = (TextView) dialogView.findViewById(R.id.text_title);
            RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.select_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // 显示拨打电话弹出框标题
            textView.setText(R.string.text_call_phone);
            // 设置拨打电话列表
            final BundlePhoneAdapter phoneAdapter = new BundlePhoneAdapter(phones);
            recyclerView.setAdapter(phoneAdapter);
            // ACTION_CALL needs the CALL_PHONE runtime permission; when it is not granted, a
            // failure toast is shown and the dialog closes without starting the call.
            recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                    MyBundle myBundle = phoneAdapter.getItem(position);
                    // The number is appended to a tel: URI as stored, with no formatting.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + myBundle.getPhone()));
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(getActivity(), getString(R.string.call_phone_failure), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        return;
                    }
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        @Override
        protected void convert(final com.chad.library.adapter.base.BaseViewHolder holder, final FinanceInfo.FinanceItem financeItem) {
            // A null item leaves the recycled row with whatever it last showed.
            if (financeItem == null) return;

            // Price and loan amount use the same text_num_wan format; the throw tag shows only
            // when getIsThrow() is 1, and the phone button hides when the phone is empty.
            holder.setText(R.id.text_status, wrapStatusName(financeItem.getStatusName()))
                    .setText(R.id.text_name, financeItem.getUserName())
                    .setText(R.id.text_phone, financeItem.getPhone())
                    .setText(R.id.text_price, getString(R.string.text_num_wan, financeItem.getCarPrice()))
                    .setText(R.id.text_loan, getString(R.string.text_num_wan, financeItem.getLoanAmount()))
                    .setText(R.id.text_periods, getString(R.string.text_num_periods, financeItem.getPayPeriods()))
                    .setVisible(R.id.img_throw_tag, (financeItem.getIsThrow() == 1) ? true : false)
                    .setVisible(R.id.btn_phone, (TextUtils.isEmpty(financeItem.getPhone())) ? false : true)
                    .setOnClickListener(R.id.btn_phone, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Even a single number goes through the dialog, so a call needs a
                            // second tap to start.
                            List<MyBundle> phones = new ArrayList<>();       // 添加手机列表
                            MyBundle myBundle = new MyBundle();
                            myBundle.setName(financeItem.getUserName());
                            myBundle.setPhone(financeItem.getPhone());
                            phones.add(myBundle);

                            // 显示拨打电话弹出框
                            showCallDialog(phones);
                        }
                    })
                    .setOnClickListener(R.id.click_view, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Row taps download attachments first; see openFinanceDetail.
                            openFinanceDetail(financeItem);
                        }
                    })
                    .setOnLongClickListener(R.id.click_view, new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Only loans with status 1 can be deleted; the long press is consumed
                            // either way, so it never falls through to the tap handler.
                            if (financeItem.getStatus() == 1) {
                                // The holder position is reduced by getHeaderLayoutCount() before it is used as the
                                // row index, so the index passed on differs from the raw adapter
                                // position whenever getHeaderLayoutCount() is non-zero.
                                int position = holder.getAdapterPosition() - getHeaderLayoutCount();
                                confirmDeleteFinance(financeItem, position);
                            }
                            return true;
                        }
                    });
            SimpleDraweeView statusView = (SimpleDraweeView) holder.getView(R.id.img_status);
            // The status icon is loaded from the item's image URI by the drawee view.
            statusView.setImageURI(financeItem.getStatusImg());
        }
    }

    /**
     * 车贷状态适配器
     */
    public class LoanStatusAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<FinanceStatusInfo.FinanceStatusItem> {

        /**
         * 0 stands for no selection; the chosen id is both highlighted here and copied into
         * statusFilter.
         */
        private int selectedStatusId = 0;

        public LoanStatusAdapter(List<FinanceStatusInfo.FinanceStatusItem> status) {
            super(R.layout.item_loan_filter_item, status);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, final FinanceStatusInfo.FinanceStatusItem item) {
            holder.setText(R.id.text_loan_filter, item.getValue())
                    .setVisible(R.id.img_loan_filter_clear, item.getId() == selectedStatusId)
                    .setOnClickListener(R.id.text_loan_filter, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Tapping the selected status clears the status filter; tapping
                            // another selects it, and the list is redrawn so only one clear icon
                            // shows.
                            if (selectedStatusId == item.getId()) {
                                selectedStatusId = 0;
                                statusFilter = null;
                            } else {
                                selectedStatusId = item.getId();
                                statusFilter = selectedStatusId;
                            }
                            notifyDataSetChanged();

                            // Closes the panel, scrolls to the top and refetches page 1 with the
                            // new status filter.
                            toggleStatusPanel();
                            layoutManager.scrollToPositionWithOffset(0, 0);
                            onRefresh();
                        }
                    });

            TextView text = holder.getView(R.id.text_loan_filter);
            // The selected state drives the text's selector background for the chosen status.
            text.setSelected(item.getId() == selectedStatusId);
        }

        /**
         * Resets only the adapter's highlight; callers must clear statusFilter themselves, as
         * resetFilters does.
         */
        public void clearSelection() {
            selectedStatusId = 0;
            notifyDataSetChanged();
        }
    }

    /**
     * 重置过滤器
     */
    public void resetFilters() {
        // The user type is read again because the current role may have changed since the
        // fragment was created.
        userType = AppUtils.getCurrentRoleId();
        // All three filters are cleared before onRefresh so the next fetch is unfiltered.
        dateFilter = null;
        statusFilter = null;
        keywordFilter = null;
        if (statusAdapter != null)
            statusAdapter.clearSelection();
        // Clearing the calendar and resetting the label keep the date controls in step with
        // dateFilter being null.
        calendarView.clearSelection();
        updateDateLabel(null);

        // At most one panel is closed, matching the menu handlers, which never leave both open.
        if (dateExpanded) {
            toggleDatePanel();
        } else if (statusExpanded) {
            toggleStatusPanel();
        }
        // Without the create permission the list is not fetched, and the bound empty layout shows
        // the no-permission message.
        if (AppUtils.isAllowed(getString(R.string.api_finance_create))) {
            switch (fromType) {
                case 100:
                    managerAdd.setVisibility(View.GONE);
                    fab2.setVisibility(View.GONE);
                    break;
                default:
                    if (!AppUtils.isAllowed(getString(R.string.api_finance_create))) {
                        managerAdd.setVisibility(View.GONE);
                        fab2.setVisibility(View.GONE);
                    } else {
                        managerAdd.setVisibility(View.VISIBLE);
                        fab2.setVisibility(View.VISIBLE);
                    }
                    break;
            }

            // The menu stays hidden until updateFabVisibility runs after the fetch and decides
            // between it and fab2.
            fab.setVisibility(View.GONE);

            // 显示加载动画，并请求接口
            loadingView.setVisibility(View.VISIBLE);
            // The loading view covers the list while the unfiltered fetch runs.
            emptyView.setVisibility(View.GONE);
            onRefresh();
        } else {
            managerMessage.setText(R.string.empty_finance_msg);
            managerAdd.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载更多处理逻辑
     */
    @Override
    public void onLoadMoreRequested() {
        // Called by the adapter when the last row is reached; the work is posted so adapter
        // changes happen after the current layout pass instead of during it.
        if (!isAdded()) return;
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // No more pages: for example, after a refresh that reported totalPage 1 and
                // currentPage 1, the first load-more request adds the footer at once and makes no
                // request.
                if (currentPage >= totalPage) {
                    loanAdapter.loadComplete();
                    View view = getActivity().getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                    loanAdapter.addFooterView(view);
                    // 禁用刷新
                    mSwipeRefreshLayout.setRefreshing(false);
                    // 更新界面可见性
                    updateFabVisibility();
                    return;
                }
                // currentPage is not advanced here; it takes the page number from the response, so
                // a failed request leaves it unchanged and a retry asks for the same page.
                int nextPage = currentPage + 1;
                FinanceApi.fetchFinancesByCategory(getActivity(), fromType, nextPage, empId, dateFilter, statusFilter, keywordFilter, new Callback<FinanceInfo>() {
                    @Override
                    public void onResponse(retrofit2.Call<FinanceInfo> call, Response<FinanceInfo> response) {
                        if (!isAdded()) return;
                        FinanceInfo info = response.body();
                        if (info != null) {
                            LogUtil.logKeyValue("getFinanceList onResponse", info.toString());
                            if (AppUtils.handleApiError(getActivity(), "getFinanceList", info.getErrorCode(), info.getErrorMsg(), info.getRequestId())) {
                                totalPage = info.getTotalPage();
                                // Trusts the server's page numbers, so the next request follows
                                // what the server actually returned.
                                currentPage = info.getCurrentPage();
                                // 追加车贷列表
                                loanAdapter.addData(info.getList());
                                // Success returns early; only a null body or a reported error
                                // falls through to the failed-load view below.
                                return;
                            }
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                        }
                        // 更新界面可见性
                        updateFabVisibility();
                        // 关闭刷新与加载更多
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Shows the adapter's failed-load view so the user can retry the same
                        // page.
                        loanAdapter.showLoadMoreFailedView();
                    }

                    @Override
                    public void onFailure(retrofit2.Call<FinanceInfo> call, Throwable t) {
                        if (isAdded()) {
                            Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            // 更新界面可见性
                            updateFabVisibility();
                            // 关闭刷新与加载更多
                            mSwipeRefreshLayout.setRefreshing(false);
                            // Network failures end the same way as error responses: the spinner
                            // stops and the failed-load view shows.
                            loanAdapter.showLoadMoreFailedView();
                        }
                    }
                });
            }
        });
    }

    /**
     * Ignores the request code, result code and data; any result from a started screen triggers a
     * refresh.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 刷新车贷列表
        refreshList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments are optional; without them fromType and empId stay 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromType = bundle.getInt("fromType", 0);
            empId = bundle.getInt("empId", 0);
        }
        userType = AppUtils.getCurrentRoleId();
        initAnimations();
        fab.setOnFloatingActionsMenuUpdateListener(this);

        // "All" is inserted at index 0, so position 0 maps to no keyword and position n to the nth
        // default name.
        List<String> tempNames = AppUtils.getDefaultNames();
        tempNames.add(0, getString(R.string.text_all));

        startAdapter = new StartItemAdapter(tempNames, true);
        startRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        startRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // 更新选中状态
                startAdapter.setSelectedPosition(position);
                // The chosen name is lower-cased before it is sent as keywordFilter.
                if (position == 0)      // 显示全部
                    keywordFilter = null;
                else keywordFilter = startAdapter.getItem(position).toLowerCase();
                // 刷新车贷列表
                layoutManager.scrollToPositionWithOffset(0, 0);
                onRefresh();
            }
        });
        startRecyclerView.setAdapter(startAdapter);

        // Created before the adapter and stored, because the filter handlers and refreshList
        // scroll through it.
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        loanAdapter = new LoanItemAdapter();
        // 设置空视图
        loanAdapter.setEmptyView(createEmptyView(userType));
        // openLoadMore is called here with page 1 and again after every refresh.
        loanAdapter.openLoadMore(currentPage);
        mRecyclerView.setAdapter(loanAdapter);
        // 设置加载更多监听
        loanAdapter.setOnLoadMoreListener(this);

        // 配置刷新控件
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Without the create permission no calendar listener or status list is set up and no fetch
        // starts.
        if (AppUtils.isAllowed(getString(R.string.api_finance_create))) {
            switch (fromType) {
                case 100:
                    startRecyclerView.setVisibility(View.GONE);
                    managerAdd.setVisibility(View.GONE);
                    fab2.setVisibility(View.GONE);
                    break;
                default:
                    startRecyclerView.setVisibility(View.VISIBLE);
                    if (!AppUtils.isAllowed(getString(R.string.api_finance_create))) {
                        managerAdd.setVisibility(View.GONE);
                        fab2.setVisibility(View.GONE);
                    } else {
                        managerAdd.setVisibility(View.VISIBLE);
                        fab2.setVisibility(View.VISIBLE);
                    }
                    break;
            }

            fab.setVisibility(View.GONE);

            // Status filters come from the cached JSON; when that is missing, the status panel has
            // no list.
            loadStatusFilters();

            updateDateLabel(null);
            calendarView.setShowOtherDates(2);
            // Caps the calendar at today, so the date filter can never be set to a future day.
            calendarView.state().edit().setMaximumDate(CalendarDay.from(new Date())).commit();
            calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
                @Override
                public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                    // Date picks can arrive after the fragment is detached, when resources and the
                    // activity are gone.
                    if (!isAdded()) return;
                    updateDateLabel(date);
                    toggleDatePanel();
                    // Milliseconds are converted to whole seconds: 86,400,000 ms becomes 86,400.
                    dateFilter = date.getDate().getTime() / 1000;
                    layoutManager.scrollToPositionWithOffset(0, 0);
                    onRefresh();
                }
            });

            // 触发刷新，获取车贷列表
            emptyView.setVisibility(View.GONE);
            // The first fetch; onRefresh shows the loading view because the list is empty and no
            // filter is set.
            onRefresh();
        } else {
            // Uses the bound empty layout, since the adapter's empty view never shows when no
            // fetch runs.
            managerMessage.setText(R.string.empty_finance_msg);
            managerAdd.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick
    protected void onClickDateReset() {
        // Clears the picked day, flips the date panel and refetches the list with no date filter.
        calendarView.clearSelection();
        updateDateLabel(null);
        toggleDatePanel();
        dateFilter = null;
        layoutManager.scrollToPositionWithOffset(0, 0);
        onRefresh();
    }

    /**
     * A tap on the shadow closes whichever panel is open, checking the date panel first.
     */
    @OnClick
    protected void onClickFabShadow() {
        if (dateExpanded)
            toggleDatePanel();
        else if (statusExpanded)
            toggleStatusPanel();
    }

    /**
     * A tap on the menu shadow collapses the menu and fades the shadow out; the animation's end
     * listener hides it.
     */
    @OnClick
    protected void onClickFabShadow2() {
        fab.collapse();
        fabShadow2.startAnimation(shadowCollapseAnimation2);
    }

    /**
     * Opens the plain add screen from the menu with the same request code 1234 as the empty-view
     * link, then closes the menu.
     */
    @OnClick
    protected void onClickFloatNormal() {
        if (!isAdded()) return;
        Intent it = new Intent(getActivity(), AddLoanActivity.class);
        getActivity().startActivityForResult(it, 1234);
        fab.collapse();
        fabShadow2.startAnimation(shadowCollapseAnimation2);
    }

    /**
     * Used when the single add button shows instead of the menu, so there is no menu to collapse.
     */
    @OnClick
    protected void onClickFloatNormal2() {
        if (!isAdded()) return;
        Intent it = new Intent(getActivity(), AddLoanActivity.class);
        getActivity().startActivityForResult(it, 1234);
    }

    /**
     * The smart add screen opens only when dimension info is present; the menu closes either way.
     */
    @OnClick
    protected void onClickFloatSmart() {
        if (!isAdded()) return;
        if (AppUtils.getDimensionInfo() != null) {
            Intent it = new Intent(getActivity(), AddLoanSmartActivity.class);
            getActivity().startActivityForResult(it, 1234);
        }
        fab.collapse();
        fabShadow2.startAnimation(shadowCollapseAnimation2);
    }

    /**
     * While the status panel is open, this tap only closes it; a second tap opens the date panel.
     */
    @OnClick
    protected void onClickMenuDate() {
        if (statusExpanded)
            toggleStatusPanel();
        else toggleDatePanel();
    }

    /**
     * While the date panel is open, this tap only closes it; a second tap opens the status panel.
     */
    @OnClick
    protected void onClickMenuStatus() {
        if (dateExpanded)
            toggleDatePanel();
        else toggleStatusPanel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loan_manager, container, false);
        // Binds the annotated views and stores the unbinder; the views are not usable until this
        // has run.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 刷新回调逻辑
     */
    @Override
    public void onRefresh() {
        // Fetches page 1 with the current filters and replaces the list; load-more builds on the
        // page counters set here.
        if (!isAdded()) return;
        // The full loading view shows only for an empty, unfiltered list; with a filter change the
        // old rows stay visible until the response.
        if ((loanAdapter.getData() == null || loanAdapter.getData().size() == 0)
                && dateFilter == null && statusFilter == null && keywordFilter == null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // Updated before the request, so the empty message matches the filters that were just
        // sent.
        updateEmptyView(userType);
        // 重置当前页号
        currentPage = 1;
        FinanceApi.fetchFinancesByCategory(getActivity(), fromType, currentPage, empId, dateFilter, statusFilter, keywordFilter, new Callback<FinanceInfo>() {
            @Override
            public void onResponse(retrofit2.Call<FinanceInfo> call, Response<FinanceInfo> response) {
                if (!isAdded()) return;
                FinanceInfo info = response.body();
                if (info != null) {
                    LogUtil.logKeyValue("getFinanceList onResponse", info.toString());
                    if (AppUtils.handleApiError(getActivity(), "getFinanceList", info.getErrorCode(), info.getErrorMsg(), info.getRequestId())) {
                        totalPage = info.getTotalPage();
                        currentPage = info.getCurrentPage();
                        // The quick filter list is hidden for fromType 100; otherwise, with no
                        // filter set it shows only when rows exist, and with a filter set it
                        // always shows so the filter can be changed.
                        if (AppUtils.isAllowed(getString(R.string.api_finance_create))) {
                            switch (fromType) {
                                case 100:
                                    startRecyclerView.setVisibility(View.GONE);
                                    break;
                                default:
                                    if (dateFilter == null && statusFilter == null && keywordFilter == null)
                                        startRecyclerView.setVisibility(info.getList().size() > 0 ? View.VISIBLE : View.GONE);
                                    else startRecyclerView.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }
                        // 更新车贷列表
                        loanAdapter.setNewData(info.getList());
                        loanAdapter.openLoadMore(currentPage);
                        loanAdapter.removeAllFooterView();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                }
                // 更新界面可见性
                updateFabVisibility();
                // 隐藏加载视图并停止刷新
                loadingView.setVisibility(View.GONE);
                // Stops the spinner that refreshList or the swipe gesture started.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(retrofit2.Call<FinanceInfo> call, Throwable t) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    // 更新界面可见性
                    updateFabVisibility();
                    // 隐藏加载视图并停止刷新
                    loadingView.setVisibility(View.GONE);
                    // Network failures clear the loading view and spinner the same way as a
                    // response does.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onMenuExpanded() {
        // Shown before the expand animation so the animation is visible; it stays until
        // shadowCollapseAnimation2 ends.
        fabShadow2.setVisibility(View.VISIBLE);
        fabShadow2.startAnimation(shadowExpandAnimation);
    }

    @Override
    public void onMenuCollapsed() {
        // The collapse listener hides the shadow when the fade ends.
        fabShadow2.startAnimation(shadowCollapseAnimation2);
    }

    /**
     * 滚动到顶部并刷新车贷列表
     */
    public void refreshList() {
        // Scrolls only when the layout manager exists and the list has rows; it may be called
        // before onActivityCreated has set things up.
        if (layoutManager != null && loanAdapter.getData() != null && loanAdapter.getData().size() > 0)
            layoutManager.scrollToPositionWithOffset(0, 0);
        if (mSwipeRefreshLayout != null) {
            // Posted so the spinner is switched on after the layout is ready, even when the call
            // comes right after the view is created.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        // onRefresh returns at once when the fragment is not added.
        onRefresh();
    }
}
