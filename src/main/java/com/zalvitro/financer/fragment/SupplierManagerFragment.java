/*
 * A list screen for suppliers that the current user follows, read from the local Realm database
 * and refreshed from the server with incremental, timestamp-based syncs. onActivityCreated builds
 * the filter panels, the alphabetical index, the supplier list and the floating add menu, then
 * starts the first sync through onRefresh. A sync writes the returned rows into Realm, and a Realm
 * change listener on supplierResults then redraws the list and rebuilds the index. The status and
 * level filters share statusId and levelId with loadSuppliers, which rebuilds both supplierResults
 * and the index strings each time a filter changes. Adding, editing and opening suppliers all go
 * through other activities under one request code, and handleActivityResult refreshes the list
 * afterwards.
 */
package com.zalvitro.financer.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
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
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.zalvitro.financer.R;
import com.zalvitro.financer.adapter.LinkItemAdapter;
import com.zalvitro.financer.adapter.StartItemAdapter;
import com.zalvitro.financer.act.EditSupplierNewActivity;
import com.zalvitro.financer.act.EditSupplierOldActivity;
import com.zalvitro.financer.act.SupplierDetailsActivity;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.MyBundle;
import com.zalvitro.financer.api.model.SupplierInfo;
import com.zalvitro.financer.base.BaseFragment;
import com.zalvitro.financer.realm.model.LinkItem;
import com.zalvitro.financer.realm.model.SupplierCardItem;
import com.zalvitro.financer.realm.model.SupplierItem;
import com.zalvitro.financer.service.SyncService;
import com.zalvitro.financer.util.AppPreferences;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;

import retrofit2.Callback;
import retrofit2.Response;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the pull-to-refresh listener and as the floating menu's expand/collapse
 * listener, so the second shadow follows the menu's state.
 */
public class SupplierManagerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        FloatingActionsMenu.OnFloatingActionsMenuUpdateListener
{

    /**
     * Every launched activity uses this one code (new, old and detail screens), so any result
     * triggers the same full refresh.
     */
    private static final int ADD_SUPPLIER_REQUEST_CODE = 2234;

    @BindView(R.id.manager_empty_layout)
    protected View emptyView;

    @BindView(R.id.loading_progress)
    protected View loadingView;

    @BindView(R.id.manager_add)
    protected View managerAdd;

    @BindView(R.id.recycler)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefresh)
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.start_recycler)
    protected RecyclerView startRecyclerView;

    @BindView(R.id.manager_add_message)
    protected TextView managerMessage;

    @BindView(R.id.multiple_actions)
    protected FloatingActionsMenu fab;

    @BindView(R.id.fab_shadow)
    protected View fabShadow;

    @BindView(R.id.fab_shadow_2)
    protected View fabShadow2;

    @BindView(R.id.view_status)
    protected View viewStatus;

    @BindView(R.id.view_level)
    protected View viewLevel;

    @BindView(R.id.status_recycler)
    protected RecyclerView statusRecycler;

    @BindView(R.id.level_recycler)
    protected RecyclerView levelRecycler;

    @BindView(R.id.text_status)
    protected TextView textStatus;

    @BindView(R.id.text_level)
    protected TextView textLevel;

    /**
     * Adapter for the alphabetical index column; tapping an entry scrolls the supplier list by way
     * of startPositions.
     */
    private StartItemAdapter startAdapter;

    private StatusAdapter statusAdapter;

    private LevelAdapter levelAdapter;

    private SupplierAdapter supplierAdapter;

    /**
     * Index initials that currently have at least one supplier, in default-name order; rebuilt by
     * loadSuppliers and by the Realm change listener.
     */
    private List<String> startStrings;

    /**
     * The level and status flags are never both true: the menu click handlers close an open panel
     * instead of opening the other one.
     */
    private boolean levelExpanded = false;

    private boolean statusExpanded = false;

    /**
     * The expand animation is shared by both shadows, while each shadow has its own collapse
     * instance, because the listener on each collapse animation hides one particular shadow when
     * it ends.
     */
    private Animation shadowExpandAnim;

    private Animation shadowCollapseAnim;

    private Animation shadowCollapseAnim2;

    private LinearLayoutManager layoutManager;

    /**
     * Live query of the visible suppliers; it is replaced whenever a filter changes, so the change
     * listener must be moved to the new instance.
     */
    private RealmResults<SupplierItem> supplierResults;

    private int accountType;

    /**
     * Maps an index initial to the adapter position of its first supplier; filled by
     * filterStartStrings and read by the index click handler.
     */
    private HashMap<String, Integer> startPositions = new HashMap<>();

    /**
     * Builds a fresh empty-state view each time because its message and buttons depend on whether
     * any filter is active. The view is inflated against the list's parent only to get layout
     * params, so it is not attached there.
     */
    private View createEmptyView(int accountType)
    {
        Activity context = getActivity();
        View emptyView = context.getLayoutInflater().inflate(R.layout.manager_empty_view,
                (ViewGroup) mRecyclerView.getParent(), false);
        TextView addNewText = (TextView) emptyView.findViewById(R.id.empty_add);
        TextView addOldText = (TextView) emptyView.findViewById(R.id.empty_add_2);
        TextView messageText = (TextView) emptyView.findViewById(R.id.empty_message);
        // Zero in both filter fields means nothing is filtered, so the empty state means the user
        // has no suppliers at all rather than no matches.
        if (statusId == 0 && levelId == 0)
        {
            // 显示无数据的空白页
            messageText.setText(R.string.empty_supplier_manager);
            addNewText.setText(getString(R.string.empty_supplier_add_new));
            addOldText.setText(getString(R.string.empty_supplier_add_old));
            // The add shortcuts are shown only if the user may call the supplier-create API; the
            // click listeners are still attached, but hidden views receive no taps.
            if (AppUtils.isAllowed(getString(R.string.api_supplier_create)))
            {
                addNewText.setVisibility(View.VISIBLE);
                addOldText.setVisibility(View.VISIBLE);
            }
            else
            {
                addNewText.setVisibility(View.GONE);
                addOldText.setVisibility(View.GONE);
            }
            addNewText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // isAdded guards against taps arriving after the fragment has left its
                    // activity, when getActivity would be null.
                    if (isAdded())
                        getActivity().startActivityForResult(new Intent(getActivity(),
                                        EditSupplierNewActivity.class),
                                ADD_SUPPLIER_REQUEST_CODE);
                }
            });
            addOldText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (isAdded())
                        getActivity().startActivityForResult(new Intent(getActivity(),
                                        EditSupplierOldActivity.class),
                                ADD_SUPPLIER_REQUEST_CODE);
                }
            });
        }
        else
        {
            messageText.setText(R.string.empty_supplier_manager_filter);
            addNewText.setVisibility(View.GONE);
            addOldText.setVisibility(View.GONE);
        }
        return emptyView;
    }

    /**
     * Drops initials that have no supplier and records, for each remaining one, where its block
     * begins in the list. It walks the initials in order and adds each block's size to a running
     * count. Example: defaults [A, B, C] with 2, 0 and 3 matches give A→0 and C→2, B is removed,
     * and [A, C] is returned. These positions match adapter rows because loadSuppliers sorts by
     * startStr, provided the default list is in that same order.
     */
    private List<String> filterStartStrings(List<String> startStrings, RealmResults<SupplierItem> supplierList)
    {
        List<String> removeStrings = new ArrayList<>();
        int position = 0;
        for (String str : startStrings)
        {
            // Each initial runs its own sub-query on the already filtered results, so the counts
            // respect the active status and level filters.
            RealmResults<SupplierItem> results = supplierList.where().equalTo("startStr", str).findAll();
            if (results.size() > 0)
            {
                startPositions.put(str, position);
                // The loop only counts rows; it has the same effect as adding results.size().
                for (SupplierItem cardItem : results)
                {
                    position++;
                }
            }
            else
            {
                // Removals are collected and applied after the loop, because removing from a list
                // while a for-each loop walks it would throw ConcurrentModificationException.
                removeStrings.add(str);
            }
        }
        for (String rStr : removeStrings)
        {
            startStrings.remove(rStr);
        }
        return startStrings;
    }

    /**
     * Selected filter ids, where 0 means all. They are written by the filter adapters' click
     * handlers and read by loadSuppliers and createEmptyView.
     */
    private int statusId = 0;
    private int levelId = 0;

    /**
     * Chooses one of four queries depending on which filter is non-zero. Every query keeps
     * suppliers whose followPeople text contains the user id, and sorts by startStr so each
     * initial's suppliers are contiguous. Example: statusId 3 with levelId 0 filters on status
     * only. The method then rebuilds startStrings and startPositions from the new results. It must
     * run before anything reads supplierResults.
     */
    private void loadSuppliers(int statusId, int levelId)
    {
        String userId = String.valueOf(AppUtils.getUserId());
        if (statusId == 0 && levelId == 0)
        {
            // contains is a substring match on the followPeople field, not an exact match on one
            // id.
            supplierResults = realm.where(SupplierItem.class).contains("followPeople", userId)
                    .findAllSorted("startStr");
        }
        else if (statusId != 0 && levelId == 0)
        {
            supplierResults = realm.where(SupplierItem.class).contains("followPeople", userId)
                    .equalTo("status", statusId)
                    .findAllSorted("startStr");
        }
        else if (statusId == 0 && levelId != 0)
        {
            supplierResults = realm.where(SupplierItem.class).contains("followPeople", userId)
                    .equalTo("level", levelId)
                    .findAllSorted("startStr");
        }
        else
        {
            supplierResults = realm.where(SupplierItem.class).contains("followPeople", userId)
                    .equalTo("status", statusId)
                    .equalTo("level", levelId)
                    .findAllSorted("startStr");
        }
        startStrings = AppUtils.getDefaultNames();
        startStrings = filterStartStrings(startStrings, supplierResults);
    }

    /**
     * Passes whether the list has any rows along with the permission name; this runs after every
     * sync and every data change so the add button tracks the current list.
     */
    private void updateFabVisibility()
    {
        if (AppUtils.isAllowed(getString(R.string.api_supplier_create), supplierAdapter.getData().size() > 0))
        {
            fab.setVisibility(View.VISIBLE);
        }
        else
        {
            fab.setVisibility(View.GONE);
        }
    }

    /**
     * Opens or closes the status panel by sliding viewStatus along Y from its current offset to
     * plus or minus the status move dimension over 200 ms, recolouring the header and swapping its
     * arrow. Starting from the current translation keeps the motion smooth if a previous animation
     * is still running. The flag flips at the end, so the branch taken reflects the state before
     * the tap.
     */
    private void toggleStatusMenu()
    {
        // Collapses the floating add menu first so the add menu and the filter panel are never
        // open together.
        fab.collapse();
        if (statusExpanded)
        {
            // 处于展开状态
            textStatus.setTextColor(getResources().getColor(R.color.black_4C4C4C));
            textStatus.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.img_menu_arrow_gray), null);
            // No explicit hide here: the collapse animation's listener sets fabShadow to GONE when
            // it ends.
            fabShadow.startAnimation(shadowCollapseAnim);
            float moveY = viewStatus.getTranslationY();
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewStatus, "translationY", moveY,
                    -getResources().getDimensionPixelSize(R.dimen.supplier_status_move));
            objectAnimator.setDuration(200);
            objectAnimator.start();
        }
        else
        {
            textStatus.setTextColor(getResources().getColor(R.color.orange_FD5722));
            textStatus.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.img_menu_arrow_orange), null);
            // The shadow must be made visible before animating, because a previous collapse left
            // it GONE.
            fabShadow.setVisibility(View.VISIBLE);
            fabShadow.startAnimation(shadowExpandAnim);
            float moveY = viewStatus.getTranslationY();
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewStatus, "translationY", moveY,
                    getResources().getDimensionPixelSize(R.dimen.supplier_status_move));
            objectAnimator.setDuration(200);
            objectAnimator.start();
        }
        statusExpanded = !statusExpanded;
    }

    /**
     * Same slide-and-recolour sequence as toggleStatusMenu, applied to viewLevel with the level
     * move dimension; both panels share fabShadow.
     */
    private void toggleLevelMenu()
    {
        fab.collapse();
        if (levelExpanded)
        {
            // 处于展开状态
            textLevel.setTextColor(getResources().getColor(R.color.black_4C4C4C));
            textLevel.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.img_menu_arrow_gray), null);
            fabShadow.startAnimation(shadowCollapseAnim);
            float moveY = viewLevel.getTranslationY();
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewLevel, "translationY", moveY,
                    -getResources().getDimensionPixelSize(R.dimen.supplier_level_move));
            objectAnimator.setDuration(200);
            objectAnimator.start();
        }
        else
        {
            textLevel.setTextColor(getResources().getColor(R.color.orange_FD5722));
            textLevel.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.img_menu_arrow_orange), null);
            fabShadow.setVisibility(View.VISIBLE);
            fabShadow.startAnimation(shadowExpandAnim);
            float moveY = viewLevel.getTranslationY();
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewLevel, "translationY", moveY,
                    getResources().getDimensionPixelSize(R.dimen.supplier_level_move));
            objectAnimator.setDuration(200);
            objectAnimator.start();
        }
        levelExpanded = !levelExpanded;
    }

    /**
     * Must run before any toggle or menu callback, since those start these animations and would
     * pass null otherwise.
     */
    private void initShadowAnimations()
    {
        // 按钮展开时的动画
        shadowExpandAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_shadow_expend);
        // 按钮收起时的动画
        shadowCollapseAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_shadow_collapse);
        // 第二个阴影收起时的动画
        shadowCollapseAnim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_shadow_collapse);
        // Hides the first shadow only after its fade-out finishes, so the tap-blocking overlay
        // disappears at the end of the visual transition.
        shadowCollapseAnim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                fabShadow.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        // Same as above for the second shadow, which covers the screen while the floating add menu
        // is open.
        shadowCollapseAnim2.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                fabShadow2.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
    }

    /**
     * Status options come from a string array that AppUtils.parseBundles turns into id/name pairs,
     * shown in a five-column grid; their ids are what loadSuppliers compares against.
     */
    private void initStatusFilter()
    {
        List<MyBundle> statusItems = AppUtils.parseBundles(getResources().getStringArray(R.array.supplier_status));
        statusRecycler.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        statusAdapter = new StatusAdapter(statusItems);
        statusRecycler.setAdapter(statusAdapter);
    }

    private void initLevelFilter()
    {
        List<MyBundle> levelItems = AppUtils.parseBundles(getResources().getStringArray(R.array.supplier_level));
        levelRecycler.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        levelAdapter = new LevelAdapter(levelItems);
        levelRecycler.setAdapter(levelAdapter);
    }

    /**
     * Called when the fragment's activity has been created and this
     * fragment's view hierarchy instantiated.  It can be used to do final
     * initialization once these pieces are in place, such as retrieving
     * views or restoring state.  It is also useful for fragments that use
     * {@link #setRetainInstance(boolean)} to retain their instance,
     * as this callback tells the fragment when it is fully associated with
     * the new activity instance.  This is called after {@link #onCreateView}
     * and before {@link #onViewStateRestored(Bundle)}.
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // The order below matters: the shadow animations must exist before the fab listener can
        // fire, loadSuppliers must fill supplierResults before SupplierAdapter's constructor reads
        // it, and startAdapter starts empty until startStrings is ready.
        super.onActivityCreated(savedInstanceState);
        // 初始化状态
        accountType = AppUtils.getCurrentRoleId();
        initShadowAnimations();
        // 按钮展开时的回调
        fab.setOnFloatingActionsMenuUpdateListener(this);
        // 初始化状态筛选器
        initStatusFilter();
        // 初始化等级筛选器
        initLevelFilter();
        // 初始化Start Item适配器
        startAdapter = new StartItemAdapter(null);
        // 初始化供应商Adapter
        loadSuppliers(statusId, levelId);
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // The constructor hands supplierResults to the adapter and attaches the Realm change
        // listener, so later database commits redraw the list.
        supplierAdapter = new SupplierAdapter();
        supplierAdapter.setEmptyView(createEmptyView(accountType));
        mRecyclerView.setAdapter(supplierAdapter);
        // 初始化下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Without permission to read the supplier list, the whole list area is hidden and a
        // message is shown instead; no sync is started in that case.
        if (AppUtils.isAllowed(getString(R.string.api_supplier_getListForApp)))
        {
            // This sets visibility only from the create permission; updateFabVisibility adjusts it
            // again after each sync.
            if (AppUtils.isAllowed(getString(R.string.api_supplier_create)))
            {
                fab.setVisibility(View.VISIBLE);
            }
            else
            {
                fab.setVisibility(View.GONE);
            }
            managerAdd.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            startRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            startAdapter.setNewData(startStrings);
            // Tapping an index initial jumps the list so that the first supplier with that initial
            // is at the top; initials missing from startPositions are ignored.
            startRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener()
            {
                @Override
                public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position)
                {
                    String str = (String) startAdapter.getItem(position);
                    if (startPositions.containsKey(str))
                    {
                        int scrollPosition = startPositions.get(str);
                        layoutManager.scrollToPositionWithOffset(scrollPosition, 0);
                    }
                }
            });
            // The first sync follows, and loadingView stays visible until its callback hides it.
            startRecyclerView.setAdapter(startAdapter);
            // 开始加载
            onRefresh();
        }
        else
        {
            fab.setVisibility(View.GONE);
            managerMessage.setText(R.string.empty_finance_msg);
            managerAdd.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tapping the dim overlay closes whichever filter panel is open, checking status first; if
     * neither is open it does nothing.
     */
    @OnClick(R.id.fab_shadow)
    protected void onClickFabShadow()
    {
        if (statusExpanded)
        {
            toggleStatusMenu();
        }
        else if (levelExpanded)
        {
            toggleLevelMenu();
        }
    }

    /**
     * Tapping the second overlay collapses the add menu and fades the overlay out; its collapse
     * listener then hides it.
     */
    @OnClick(R.id.fab_shadow_2)
    protected void onClickFabShadow2()
    {
        fab.collapse();
        fabShadow2.startAnimation(shadowCollapseAnim2);
    }

    /**
     * Opens the new-supplier editor and closes the menu; the result comes back under
     * ADD_SUPPLIER_REQUEST_CODE.
     */
    @OnClick(R.id.button_supplier_add_new)
    protected void onClickFloatingNewButton()
    {
        if (isAdded())
        {
            getActivity().startActivityForResult(new Intent(getActivity(),
                            EditSupplierNewActivity.class),
                    ADD_SUPPLIER_REQUEST_CODE);
            fab.collapse();
        }
    }

    @OnClick(R.id.button_supplier_add_old)
    protected void onClickFloatingOldButton()
    {
        if (isAdded())
        {
            getActivity().startActivityForResult(new Intent(getActivity(),
                            EditSupplierOldActivity.class),
                    ADD_SUPPLIER_REQUEST_CODE);
            fab.collapse();
        }
    }

    /**
     * If the status panel is open, a tap on the level header only closes it, so a second tap is
     * needed to open levels; this keeps at most one panel open.
     */
    @OnClick(R.id.menu_level)
    protected void onClickMenuLevel()
    {
        if (statusExpanded)
        {
            toggleStatusMenu();
        }
        else
        {
            toggleLevelMenu();
        }
    }

    /**
     * Mirror of onClickMenuLevel: an open level panel is closed first, otherwise the status panel
     * is toggled.
     */
    @OnClick(R.id.menu_status)
    protected void onClickMenuStatus()
    {
        if (levelExpanded)
        {
            toggleLevelMenu();
        }
        else
        {
            toggleStatusMenu();
        }
    }

    /**
     * 刷新方法
     */
    public void refreshList()
    {
        // Scrolls to the top only when there are rows to scroll to.
        if (layoutManager != null && supplierResults.size() > 0)
            layoutManager.scrollToPositionWithOffset(0, 0);
        // setRefreshing is posted to the view's message queue, so it runs after any pending layout
        // instead of immediately; the null check covers calls made before the views are bound.
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.post(new Runnable()
            {
                public void run()
                {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
        // Starts the sync; the callback turns the spinner off when the response or failure
        // arrives.
        onRefresh();
    }

    /**
     * Fragment的接口数据刷新方法，用于在Activity开启新界面后关闭后需要刷新的情况
     *
     * @param requestCode 请求代码
     * @param resultCode  Result 状态码
     * @param data        Intent Data(Bundle)
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 刷新数据
        refreshList();
    }

    /**
     * 当按钮展开时调用
     */
    @Override
    public void onMenuExpanded()
    {
        // Shows the second overlay while the add menu is open so taps outside the menu hit
        // fabShadow2 and collapse it.
        fabShadow2.setVisibility(View.VISIBLE);
        fabShadow2.startAnimation(shadowExpandAnim);
    }

    /**
     * 当按钮收起时调用
     */
    @Override
    public void onMenuCollapsed()
    {
        // Only the animation is started; the listener on shadowCollapseAnim2 sets GONE when it
        // ends.
        fabShadow2.startAnimation(shadowCollapseAnim2);
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * {@link #onCreate(Bundle)} and {@link #onActivityCreated(Bundle)}.
     * <p>
     * <p>If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is inflated without attaching it, as the fragment manager adds it to the
        // container.
        View view = inflater.inflate(R.layout.fragment_supplier_manager, container, false);
        // unbinder and realm are fields inherited from BaseFragment; this realm instance is the
        // one used by loadSuppliers and by the phone lookups in SupplierAdapter.
        unbinder = ButterKnife.bind(this, view);
        realm = Realm.getDefaultInstance();
        return view;
    }

    /**
     * 在该Fragment或所在的Activity销毁时调用，用于解除RealmChangeListener的绑定
     */
    @Override
    public void onDestroyView()
    {
        // The Realm listener is removed before the view is torn down, so a later database commit
        // cannot call notifyDataSetChanged or updateFabVisibility on views that no longer exist.
        if (supplierAdapter != null)
            supplierAdapter.unregisterObserver();
        super.onDestroyView();
    }

    /**
     * Called when a swipe gesture triggers a refresh.
     */
    @Override
    public void onRefresh()
    {
        // Asks the server only for changes since the stored supplier timestamp; the response is
        // applied to Realm, and the list updates through the change listener rather than directly.
        if (isAdded())
            FinanceApi.searchSuppliers(getActivity(), AppPreferences
                    .getInstance().getSupplierTimestamp(), new Callback<SupplierInfo>()
            {
                @Override
                public void onResponse(retrofit2.Call<SupplierInfo> call, Response<SupplierInfo> response)
                {
                    // The response may arrive after the fragment was detached, so every UI step is
                    // skipped in that case.
                    if (isAdded())
                    {
                        SupplierInfo supplierInfo = response.body();
                        if (supplierInfo != null)
                        {
                            // response.body()有数据才能够解析
                            LogUtil.logKeyValue("getSupplierList onResponse", supplierInfo.toString());
                            // handleApiError returns false when the response carries an error,
                            // which it handles itself; such a response leaves Realm and the stored
                            // timestamp untouched.
                            if (!AppUtils.handleApiError(getActivity(), "getSupplierList", supplierInfo
                                            .getErrorCode(), supplierInfo.getErrorMsg(), supplierInfo.getRequestId()))
                            {
                                // 请求时发生错误
                            }
                            else if (!TextUtils.isEmpty(supplierInfo.getTimeStamp())
                                    && supplierInfo.getList().size() > 0)
                            {
                                // A separate Realm instance is opened here and closed below,
                                // leaving the fragment's own instance and its live results open.
                                List<SupplierInfo.SupplierItem> supplierList = supplierInfo.getList();
                                // All rows are written in one transaction, so listeners see a
                                // single change notification once it is committed.
                                Realm realm = Realm.getDefaultInstance();
                                realm.beginTransaction();
                                for (SupplierInfo.SupplierItem item : supplierList)
                                {
                                    // getIsDelete selects the action: 0 removes the supplier,
                                    // while 1 and any other value insert or update it.
                                    switch (item.getIsDelete())
                                    {
                                        default:
                                        case 1:
                                            // 新增供应商
                                            SupplierItem supplierItem = new SupplierItem();
                                            supplierItem.setId(item.getId());
                                            supplierItem.setLevel(item.getLevel());
                                            supplierItem.setLevelName(item.getLevelName());
                                            supplierItem.setName(item.getName());
                                            supplierItem.setStatus(item.getStatus());
                                            supplierItem.setStatusName(item.getStatusName());
                                            supplierItem.setCreateTime(item.getCreateTime());
                                            supplierItem.setCreateDate(item.getCreateDate());
                                            supplierItem.setFollowPeople(item.getFollowPeople());
                                            supplierItem.setStartStr(item.getStartStr());
                                            supplierItem.setAccountName(item.getAccountName());
                                            supplierItem.setOpenBank(item.getOpenBank());
                                            supplierItem.setBankCard(item.getBankCard());
                                            supplierItem.setCarType(item.getCarType());
                                            supplierItem.setCityId(item.getCityId());
                                            supplierItem.setCityName(item.getCityName());
                                            supplierItem.setCreateName(item.getCreateName());
                                            supplierItem.setImageUrl(item.getImageUrl());
                                            supplierItem.setPositionDesc(item.getPositionDesc());
                                            // copyToRealmOrUpdate writes the row by its id, so a
                                            // supplier the device already holds is overwritten
                                            // rather than duplicated.
                                            realm.copyToRealmOrUpdate(supplierItem);
                                            // Existing contacts are deleted and then re-added from
                                            // the response, so contacts removed on the server also
                                            // disappear locally.
                                            RealmResults<LinkItem> linkItems = realm.where(LinkItem.class).equalTo
                                                    ("supplierId", item.getId()).findAll();
                                            linkItems.deleteAllFromRealm();
                                            // 往realm中添加link数据
                                            for (SupplierInfo.SupplierItem.PhoneItem phoneItem : item.getList())
                                            {
                                                realm.copyToRealmOrUpdate(SyncService.fillLinkItem(new LinkItem(), phoneItem,
                                                        item.getId()));
                                            }
                                            // 删除本供应商下所有的卡片数据
                                            RealmResults<SupplierCardItem> supplierCardItems = realm.where
                                                    (SupplierCardItem.class)
                                                    .equalTo("supplierId", item.getId()).findAll();
                                            supplierCardItems.deleteAllFromRealm();
                                            // Bank cards are replaced the same way as the
                                            // contacts: all of them are deleted, then each card
                                            // from the response is added again.
                                            for (SupplierInfo.SupplierItem.CardItem cardItem : item.getCardList())
                                            {
                                                // 往realm中添加卡片数据
                                                realm.copyToRealmOrUpdate(SyncService.fillCardItem(new SupplierCardItem(), cardItem,
                                                        item.getId()));
                                            }
                                            break;
                                        // Deleted suppliers lose their contacts and cards first;
                                        // the supplier row itself is removed only if it exists
                                        // locally.
                                        case 0:
                                            // 删除供应商，删除所有有关供应商的数据
                                            RealmResults<LinkItem> mLinkItems = realm.where(LinkItem.class).equalTo
                                                    ("supplierId", item.getId()).findAll();
                                            mLinkItems.deleteAllFromRealm();
                                            RealmResults<SupplierCardItem> mSupplierCardItems = realm.where
                                                    (SupplierCardItem
                                                            .class)
                                                    .equalTo("supplierId", item.getId()).findAll();
                                            mSupplierCardItems.deleteAllFromRealm();
                                            SupplierItem deletedItem = realm.where(SupplierItem.class).equalTo
                                                    ("id", item.getId()).findFirst();
                                            if (deletedItem != null)
                                                deletedItem.deleteFromRealm();
                                            break;
                                    }
                                }
                                // Committing makes Realm deliver change notifications to the
                                // fragment's results, which redraw the list and rebuild the index.
                                realm.commitTransaction();
                                realm.close();
                                // 保存时间戳
                                AppPreferences.getInstance().setSupplierTimestamp(supplierInfo.getTimeStamp());
                            }
                        }
                        else
                        {
                            // A null body, such as on an HTTP error status, is reported as a
                            // network error.
                            Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        // These three steps run for every body that is not null, whatever its
                        // error code, so the spinner and loading view never stay on after a
                        // response.
                        updateFabVisibility();
                        loadingView.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }

                // On a transport failure the UI is reset the same way as after a response, and the
                // timestamp is left unchanged so the next refresh asks for the same range again.
                @Override
                public void onFailure(retrofit2.Call<SupplierInfo> call, Throwable t)
                {
                    if (isAdded())
                    {
                        Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT)
                                .show();
                        updateFabVisibility();
                        loadingView.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
    }

    /**
     * Grid adapter for the level filter; clicking an option rebuilds the supplier query with the
     * new levelId.
     */
    public class LevelAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<MyBundle>
    {
        /**
         * Id of the highlighted option, where 0 means none; it is kept in step with the fragment's
         * levelId.
         */
        private int selectedId = 0;

        public LevelAdapter(List<MyBundle> data)
        {
            super(R.layout.item_supplier_filter_item, data);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final MyBundle item)
        {
            // The clear icon and the selected text state are shown only on the option whose id
            // equals selectedId.
            helper.setText(R.id.text_supplier_filter, item.getName())
                    .setVisible(R.id.img_supplier_filter_clear, item.getId() == selectedId)
                    .setOnClickListener(R.id.text_supplier_filter, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Tapping the selected option again clears the level filter, and tapping
                    // another one switches to it.
                    if (selectedId == item.getId())
                    {
                        selectedId = 0;
                        levelId = 0;
                    }
                    else
                    {
                        selectedId = item.getId();
                        levelId = selectedId;
                    }
                    // 点击后刷新Adapter
                    notifyDataSetChanged();
                    // Closing the panel here also slides it away and fades out the shadow.
                    toggleLevelMenu();
                    // The listener must be removed from the current results before loadSuppliers
                    // replaces supplierResults, or the old query would keep calling back into the
                    // adapter.
                    supplierAdapter.unregisterObserver();
                    loadSuppliers(statusId, levelId);
                    // The adapter's own listener is attached to the new results so future syncs
                    // still update the filtered list.
                    supplierResults.addChangeListener(supplierAdapter.dataObserver);
                    // The empty view is rebuilt because its message depends on whether a filter is
                    // now active.
                    supplierAdapter.setEmptyView(createEmptyView(accountType));
                    supplierAdapter.setNewData(supplierResults);
                    startAdapter.setNewData(startStrings);
                    // The list jumps to the top because the old scroll position has no meaning
                    // under a different filter.
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            });
            ((TextView) helper.getView(R.id.text_supplier_filter)).setSelected(item.getId() == selectedId);
        }
    }

    /**
     * Status counterpart of LevelAdapter, with the same click sequence applied to statusId.
     */
    public class StatusAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<MyBundle>
    {
        private int selectedId = 0;

        public StatusAdapter(List<MyBundle> data)
        {
            super(R.layout.item_supplier_filter_item, data);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final MyBundle item)
        {
            helper.setText(R.id.text_supplier_filter, item.getName())
                    .setVisible(R.id.img_supplier_filter_clear, item.getId() == selectedId)
                    .setOnClickListener(R.id.text_supplier_filter, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Tapping the selected status again sets statusId back to 0, which removes the
                    // status filter.
                    if (selectedId == item.getId())
                    {
                        selectedId = 0;
                        statusId = 0;
                    }
                    else
                    {
                        selectedId = item.getId();
                        statusId = selectedId;
                    }
                    // 点击后刷新Adapter
                    notifyDataSetChanged();
                    // Same rebuild order as in LevelAdapter: close the panel, move the listener,
                    // requery, then reset the empty view, data, index and scroll position.
                    toggleStatusMenu();
                    supplierAdapter.unregisterObserver();
                    loadSuppliers(statusId, levelId);
                    supplierResults.addChangeListener(supplierAdapter.dataObserver);
                    supplierAdapter.setEmptyView(createEmptyView(accountType));
                    supplierAdapter.setNewData(supplierResults);
                    startAdapter.setNewData(startStrings);
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            });
            ((TextView) helper.getView(R.id.text_supplier_filter)).setSelected(item.getId() == selectedId);
        }
    }

    /**
     * Shows supplierResults directly, so rows always reflect the current live query; phone data is
     * looked up per row from the fragment's realm.
     */
    public class SupplierAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<SupplierItem>
    {

        /**
         * Field initializers run after super() and before the rest of the constructor, so
         * dataObserver already exists when it is attached here.
         */
        public SupplierAdapter()
        {
            super(R.layout.item_supplier_item, supplierResults);
            if (supplierResults != null)
                supplierResults.addChangeListener(dataObserver);
        }

        /**
         * 监听供应商数据的集合更改的监听器
         */
        private RealmChangeListener<RealmResults<SupplierItem>> dataObserver =
                new RealmChangeListener<RealmResults<SupplierItem>>()
                {
                    @Override
                    public void onChange(RealmResults<SupplierItem> element)
                    {
                        // Runs after each Realm commit that affects the watched results; the index
                        // is rebuilt because adding or removing suppliers changes which initials
                        // have rows and where their blocks begin.
                        notifyDataSetChanged();
                        updateFabVisibility();
                        startStrings = AppUtils.getDefaultNames();
                        startStrings = filterStartStrings(startStrings, supplierResults);
                        startAdapter.setNewData(startStrings);
                    }
                };

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final SupplierItem item)
        {
            // The info line is the status name, a space, then the level name, or an em dash when
            // the level is empty; for example, an empty level with status "Active" shows "Active
            // —".
            helper.setText(R.id.text_supplier, item.getName())
                    .setText(R.id.text_info, item.getStatusName() + " " + (!TextUtils.isEmpty(item.getLevelName()) ?
                            item.getLevelName() : "—"))
                    .setText(R.id.text_date, item.getCreateTime())
                    .setOnClickListener(R.id.click_view, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Opens the detail screen for this supplier id under the shared request code,
                    // so returning from it refreshes the list.
                    Intent intent = new Intent(getActivity(), SupplierDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", item.getId());
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent, ADD_SUPPLIER_REQUEST_CODE);
                }
            });

            // Contacts are queried each time a row is bound; the last contact in the results is
            // the one shown on the row.
            View phoneButton = helper.getView(R.id.btn_phone);
            final RealmResults<LinkItem> phones = realm.where(LinkItem.class)
                    .equalTo("supplierId", item.getId()).findAll();
            if (phones.size() > 0)
            {
                // The row shows only this one contact, while the dialog lists all of them.
                LinkItem last = phones.get(phones.size() - 1);
                helper.setText(R.id.text_name, last.getName())
                        .setText(R.id.text_phone, last.getPhone());
                // 重设可点击属性
                phoneButton.setClickable(true);
                // Recycled rows may carry a previous listener or clickability, so both are set
                // explicitly in each branch.
                phoneButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        showPhoneDialog(phones);
                    }
                });
            }
            else
            {
                // 重设不可点击属性
                phoneButton.setClickable(false);
            }
        }

        /**
         * Lists every contact of the supplier in a centred dialog; choosing one places a call if
         * the app already holds the call permission.
         */
        private void showPhoneDialog(RealmResults<LinkItem> phones)
        {
            if (isAdded())
            {
                final com.orhanobut.dialogplus.DialogPlus dialog = com.orhanobut.dialogplus.DialogPlus.newDialog(getActivity())
                        .setContentHolder(new ViewHolder(R.layout.dialog_layout_select_phone))
                        .setGravity(Gravity.CENTER)
                        .setCancelable(true)
                        .create();

                View rootView = dialog.getHolderView();
                TextView titleText = (TextView) rootView.findViewById(R.id.text_title);
                RecyclerView phoneList = (RecyclerView) rootView.findViewById(R.id.select_list);
                phoneList.setLayoutManager(new LinearLayoutManager(getActivity()));
                titleText.setText(R.string.text_call_phone);
                final LinkItemAdapter phoneAdapter = new LinkItemAdapter(phones);
                phoneList.setAdapter(phoneAdapter);
                phoneList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener()
                {
                    @Override
                    public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position)
                    {
                        // ACTION_CALL dials without further confirmation, so it needs the
                        // CALL_PHONE permission, which is checked at runtime before starting the
                        // intent.
                        LinkItem item = phoneAdapter.getItem(position);
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + item.getPhone()));
                        // Without the permission the user only sees a message; no permission
                        // request is made, and the dialog closes in both branches.
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED)
                        {
                            Toast.makeText(getActivity(), getString(R.string.call_phone_failure), Toast.LENGTH_SHORT)
                                    .show();
                            dialog.dismiss();
                        }
                        else
                        {
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        }

        /**
         * 在Fragment或Activity销毁调用
         */
        public void unregisterObserver()
        {
            // Removes the listener from whichever results instance is current; callers must call
            // this before supplierResults is replaced.
            if (supplierResults != null && dataObserver != null)
                supplierResults.removeChangeListener(dataObserver);
        }
    }
}
