/*
 * Hosts the main screen after login: a navigation drawer whose entries swap the visible fragment,
 * a toolbar whose custom button opens a manager screen for the current fragment, and a badge
 * showing unread messages. onCreate gates all setup on stored login info, then registers a refresh
 * receiver and starts an update check. onResume and onPause register and unregister the update
 * receiver. An update broadcast opens a dialog that installs or downloads the APK. For forced
 * updates, a content observer tracks download progress and removes itself when the download ends.
 * Activity results and broadcasts are routed to whichever fragment is current under
 * currentFragmentTag.
 */
package com.zalvitro.financer.act;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zalvitro.financer.R;
import com.zalvitro.financer.api.FinanceApi;
import com.zalvitro.financer.api.model.LoginInfo;
import com.zalvitro.financer.api.model.ResponseInfo;
import com.zalvitro.financer.api.model.UpdateInfo;
import com.zalvitro.financer.base.BaseActivity;
import com.zalvitro.financer.download.UpdateManager;
import com.zalvitro.financer.util.AppPreferences;
import com.zalvitro.financer.util.AppUtils;
import com.zalvitro.financer.util.LogUtil;
import com.zalvitro.financer.fragment.CityManagerFragment;
import com.zalvitro.financer.fragment.CompanyContactFragment;
import com.zalvitro.financer.fragment.FinanceProductFragment;
import com.zalvitro.financer.fragment.LoanManagerFragment;
import com.zalvitro.financer.fragment.MyMessageFragment;
import com.zalvitro.financer.fragment.PlanTargetFragment;
import com.zalvitro.financer.fragment.SupplierManagerFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles both drawer item selection and clicks on the header, toolbar menu button and toolbar
 * custom button, so one onClick switch covers every view it registers itself on.
 */
public class HomeActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    private ImageView menuButton;
    private TextView customButton;
    /**
     * Kept as a field so the observer can unregister itself from the content resolver once the
     * download succeeds or fails; null whenever no progress tracking is active.
     */
    private DownloadProgressObserver downloadObserver;

    /**
     * Role id read once in onCreate; together with user id 1 it decides whether the toolbar custom
     * button shows for the loan and supplier screens. Stays 0 if there was no login info.
     */
    private int userType = 0;
    private RefreshReceiver refreshReceiver;
    /**
     * Registered only between onResume and onPause, so update dialogs appear only while this
     * screen is in the foreground; reset to null on pause so the next resume builds a fresh
     * receiver.
     */
    private UpdateReceiver updateReceiver2;

    private NavigationView navigationView;

    /**
     * Holds the latest message-count request so onDestroy can cancel it; each onResume replaces it
     * with a new call.
     */
    private Call messageCall;

    /**
     * Re-entry path used by onNewIntent: rebinds the drawer header and menu visibility from the
     * current login info, re-registers the push token, then selects the same starting screen
     * onCreate chooses. The loan manager is shown if its list permission is granted; otherwise
     * company contacts are shown.
     */
    private void showDefaultFragment() {
        LoginInfo loginInfo = AppUtils.getLoginInfo();
        bindNavigationHeader(navigationView, loginInfo);

        registerPushChannel(loginInfo.getUid());

        if (AppUtils.isAllowed(getString(R.string.api_finance_getList))) {
            navigationView.getMenu().findItem(R.id.menu_loan_manager).setChecked(true);
            titleView.setText(R.string.menu_loan_manager);

            if (userType == 14 || userType == 9 || userType == 6
                    || AppUtils.getUserId() == 1) {
                customButton.setVisibility(View.VISIBLE);
            } else {
                customButton.setVisibility(View.INVISIBLE);
            }

            showFragment(LoanManagerFragment.class, null, false);

            // When the loan manager is the current fragment, its filters are cleared so a new
            // intent lands on an unfiltered list instead of whatever filter was last applied.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
            if (fragment instanceof LoanManagerFragment) {
                ((LoanManagerFragment) fragment).resetFilters();
            }
        } else {
            navigationView.getMenu().findItem(R.id.menu_company_contact).setChecked(true);
            titleView.setText(R.string.menu_company_contact);

            customButton.setVisibility(View.INVISIBLE);

            showFragment(CompanyContactFragment.class, null, false);
        }
    }

    /**
     * Sends the user id to the token registration endpoint. A null body shows a request-error
     * toast and a transport failure shows a network-error toast; a present body is logged and
     * handed to handleApiError.
     */
    private void registerPushChannel(int uid) {
        FinanceApi.registerToken(this, uid, new Callback<ResponseInfo>() {
            @Override
            public void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {
                ResponseInfo res = response.body();
                if (res != null) {
                    LogUtil.logKeyValue("setPushChannel onResponse", res.toString());
                    // When handleApiError returns true, the response's error code is overwritten
                    // with 0 on the local object only; nothing else reads it afterwards.
                    if (AppUtils.handleApiError(HomeActivity.this, "setPushChannel", res.getErrorCode(), res.getErrorMsg(), res.getRequestId())) {
                        res.setErrorCode(0);
                    }
                } else {
                    Toast.makeText(HomeActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseInfo> call, Throwable t) {
                Toast.makeText(HomeActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the first header view of the drawer with the avatar, name and account. It makes the
     * header clickable through this activity's onClick, and shows or hides five menu items
     * according to the API permission string each screen needs. It is called again on the header
     * refresh broadcast so edits to the account appear without recreating the activity.
     */
    private void bindNavigationHeader(NavigationView navigationView, LoginInfo loginInfo) {
        View view = navigationView.getHeaderView(0);
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.header_img);
        TextView nameView = (TextView) view.findViewById(R.id.header_name);
        TextView emailView = (TextView) view.findViewById(R.id.header_email);

        imageView.setImageURI(loginInfo.getImageUrl());
        nameView.setText(loginInfo.getName());
        emailView.setText(loginInfo.getAccount());

        view.findViewById(R.id.header_view).setOnClickListener(this);

        navigationView.getMenu().findItem(R.id.menu_loan_manager).setVisible(AppUtils.isAllowed(getString(R.string.api_finance_getList)));
        navigationView.getMenu().findItem(R.id.menu_supplier_manager).setVisible(AppUtils.isAllowed(getString(R.string.api_supplier_getListForApp)));
        navigationView.getMenu().findItem(R.id.menu_finance_product).setVisible(AppUtils.isAllowed(getString(R.string.api_product_getList)));
        navigationView.getMenu().findItem(R.id.menu_company_plan).setVisible(AppUtils.isAllowed(getString(R.string.api_plan_list)));
        navigationView.getMenu().findItem(R.id.menu_city_manager).setVisible(AppUtils.isAllowed(getString(R.string.api_operation_list)));
    }

    private void resetUpdateState() {
    }

    /**
     * Builds a non-cancelable centered dialog, so it can only be left through its two buttons. Its
     * text depends on two flags: whether the APK already exists locally (install versus update
     * wording) and whether the update is forced (forced message and exit wording on the cancel
     * button).
     */
    private void showUpdateDialog(final UpdateInfo updateInfo) {
        final DialogPlus builder = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_layout_update))
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .create();
        builder.show();
        View dialog = builder.getHolderView();

        TextView cancelBtn = (TextView) dialog.findViewById(R.id.dialog_update_cancel);
        final TextView okBtn = (TextView) dialog.findViewById(R.id.dialog_update_ok);
        TextView messageView = (TextView) dialog.findViewById(R.id.dialog_update_message);
        TextView titleView = (TextView) dialog.findViewById(R.id.dialog_self_update_title);
        final NumberProgressBar progressBar = (NumberProgressBar) dialog.findViewById(R.id.number_progress_bar);

        titleView.setText(getString(R.string.dialog_self_update_title));
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // A forced update with the file already present shows the progress bar at 100 because
        // nothing remains to download.
        if (updateInfo.isExist()) {
            if (updateInfo.getForceUpdate() == 1) {
                progressBar.setProgress(100);
                progressBar.setVisibility(View.VISIBLE);
            }

            okBtn.setText(getString(R.string.dialog_self_update_install));
        } else {
            okBtn.setText(getString(R.string.dialog_self_update_update));
        }

        if (updateInfo.getForceUpdate() == 1) {
            messageView.setText(getString(R.string.dialog_self_update_msg_force, updateInfo.getVersionName(), updateInfo.getDetail()));
            cancelBtn.setText(getString(R.string.exit_force_update));
        } else {
            messageView.setText(getString(R.string.dialog_self_update_msg, updateInfo.getVersionName(), updateInfo.getDetail()));
            cancelBtn.setText(getString(R.string.dialog_self_update_cancel));
        }

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A download already in progress only produces a toast, so repeated taps never
                // start a second download.
                if (UpdateManager.isDownloading()) {
                    Toast.makeText(HomeActivity.this, getString(R.string.self_update_stat_running), Toast.LENGTH_SHORT).show();
                } else {
                    Gson gson = new Gson();
                    UpdateInfo latestUpdateInfo;
                    // Rereads the update info from preferences at click time rather than using the
                    // dialog's argument, so the decision to install or download reflects the
                    // latest stored state.
                    latestUpdateInfo = gson.fromJson(AppPreferences.getInstance().getUpdateInfo(), UpdateInfo.class);

                    if (latestUpdateInfo.isExist()) {
                        UpdateManager.installApk(HomeActivity.this);
                    } else {
                        UpdateManager.startApkDownload(HomeActivity.this);

                        // Checked again after startApkDownload to learn whether the download
                        // actually began; if it did not, a failure toast is shown and the dialog
                        // stays open for another try.
                        if (UpdateManager.isDownloading()) {
                            // For a forced update the dialog stays up and an observer on the
                            // download provider drives the progress bar and button text. A normal
                            // update simply closes the dialog and downloads in the background.
                            if (latestUpdateInfo.getForceUpdate() == 1) {
                                downloadObserver = new DownloadProgressObserver(progressBar, okBtn);
                                getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downloadObserver);
                            } else {
                                builder.dismiss();
                            }
                        } else {
                            Toast.makeText(HomeActivity.this, getString(R.string.self_update_stat_failure), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // Cancel always closes the dialog; for a forced update it also broadcasts exit, so the app
        // cannot keep running on the old version.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();

                if (updateInfo.getForceUpdate() == 1) {
                    sendExitBroadcast();
                }
            }
        });
    }

    /**
     * Used for notification intents of type 300. If the message list is already showing, it just
     * scrolls to the top and refreshes instead of rebuilding the fragment; otherwise it checks the
     * menu item, sets the title and swaps in the message fragment.
     */
    private void showMessageFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
        if (fragment instanceof MyMessageFragment) {
            ((MyMessageFragment) fragment).scrollToTopAndRefresh();
        } else {
            navigationView.getMenu().findItem(R.id.menu_my_message).setChecked(true);
            titleView.setText(R.string.menu_my_message);

            customButton.setVisibility(View.INVISIBLE);

            showFragment(MyMessageFragment.class, null, false);
        }
    }

    /**
     * Binds the toolbar title, menu and custom button from the given toolbar view and routes both
     * buttons to this activity's onClick before installing the view as the action bar.
     */
    private void initToolbar(View toolbarView) {
        titleView = (TextView) toolbarView.findViewById(R.id.toolbar_title);
        menuButton = (ImageView) toolbarView.findViewById(R.id.toolbar_menu);
        customButton = (TextView) toolbarView.findViewById(R.id.toolbar_custom);

        menuButton.setOnClickListener(this);
        customButton.setOnClickListener(this);

        setCustomActionBarView(toolbarView);
    }

    /**
     * Each case sets the title, sets whether the toolbar custom button is visible and swaps the
     * fragment. The drawer is closed afterwards whichever item was chosen, and returning true lets
     * NavigationView mark the tapped item as checked.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_loan_manager:
                titleView.setText(R.string.menu_loan_manager);

                // The custom button opens the loan or supplier manager screens, so it is visible
                // only for role ids 14, 9 or 6 or for user id 1.
                if (userType == 14 || userType == 9 || userType == 6
                        || AppUtils.getUserId() == 1) {
                    customButton.setVisibility(View.VISIBLE);
                } else {
                    customButton.setVisibility(View.INVISIBLE);
                }

                showFragment(LoanManagerFragment.class, null, false);
                break;
            case R.id.menu_supplier_manager:
                titleView.setText(R.string.menu_supplier_manager);

                if (userType == 14 || userType == 9 || userType == 6
                        || AppUtils.getUserId() == 1) {
                    customButton.setVisibility(View.VISIBLE);
                } else {
                    customButton.setVisibility(View.INVISIBLE);
                }

                showFragment(SupplierManagerFragment.class, null, false);
                break;
            case R.id.menu_finance_product:
                titleView.setText(R.string.menu_finance_product);

                customButton.setVisibility(View.INVISIBLE);

                showFragment(FinanceProductFragment.class, null, false);
                break;
            case R.id.menu_company_contact:
                titleView.setText(R.string.menu_company_contact);

                customButton.setVisibility(View.INVISIBLE);

                showFragment(CompanyContactFragment.class, null, false);
                break;
            case R.id.menu_company_plan:
                titleView.setText(R.string.menu_company_plan);

                customButton.setVisibility(View.INVISIBLE);

                showFragment(PlanTargetFragment.class, null, false);
                break;
            case R.id.menu_city_manager:
                titleView.setText(R.string.menu_city_manager);

                // City management always shows the custom button, with no role check, because
                // onClick opens the city manager screen for this fragment.
                customButton.setVisibility(View.VISIBLE);

                showFragment(CityManagerFragment.class, null, false);
                break;
            case R.id.menu_my_message:
                titleView.setText(R.string.menu_my_message);

                customButton.setVisibility(View.INVISIBLE);

                showFragment(MyMessageFragment.class, null, false);
                break;
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Results are dispatched only when requestCode and resultCode are equal, which the launched
     * screens report back. Each code is forwarded to the current fragment that understands it; any
     * other fragment or code falls through to the superclass.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1234 comes from the loan manager launch in onClick, but the plan target fragment
        // also handles it when it is current.
        if (requestCode == 1234 && resultCode == 1234) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
            if (fragment instanceof LoanManagerFragment) {
                ((LoanManagerFragment) fragment).handleActivityResult(requestCode, resultCode, data);
            } else if (fragment instanceof PlanTargetFragment) {
                ((PlanTargetFragment) fragment).handleActivityResult(requestCode, resultCode, data);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 2234 && resultCode == 2234) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
            if (fragment instanceof SupplierManagerFragment) {
                ((SupplierManagerFragment) fragment).handleActivityResult(requestCode, resultCode, data);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 3234 && resultCode == 3234) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
            if (fragment instanceof MyMessageFragment) {
                ((MyMessageFragment) fragment).handleActivityResult(requestCode, resultCode, data);
            } else if (fragment instanceof LoanManagerFragment) {
                ((LoanManagerFragment) fragment).handleActivityResult(requestCode, resultCode, data);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 4234 && resultCode == 4234) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
            // Type 1 in the result extras means "go to a product": the product fragment scrolls to
            // the given id, which defaults to 0 if the extra is missing.
            if (data != null && data.getIntExtra("type", 0) == 1) {
                if (fragment instanceof FinanceProductFragment) {
                    int productId = data.getIntExtra("id", 0);
                    ((FinanceProductFragment) fragment).scrollToProduct(productId);
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            } else {
                // Any other 4234 result seen while on the product or message screen switches back
                // to the loan manager, repeating the same role check for the custom button. It
                // uses the four-argument showFragment overload.
                if (fragment instanceof FinanceProductFragment || fragment instanceof MyMessageFragment) {
                    navigationView.getMenu().findItem(R.id.menu_loan_manager).setChecked(true);
                    titleView.setText(R.string.menu_loan_manager);

                    if (userType == 14 || userType == 9 || userType == 6
                            || AppUtils.getUserId() == 1) {
                        customButton.setVisibility(View.VISIBLE);
                    } else {
                        customButton.setVisibility(View.INVISIBLE);
                    }

                    showFragment(LoanManagerFragment.class, null, false, true);
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back is handled in three layers: the open navigation drawer closes first, then the product
     * fragment may consume it by closing its filter drawer (closeFilterDrawer returns false when
     * there was nothing to close), and only then is exit confirmed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
            if (fragment instanceof FinanceProductFragment) {
                if (!((FinanceProductFragment) fragment).closeFilterDrawer()) {
                    confirmExit();
                }
            } else {
                confirmExit();
            }
        }
    }

    /**
     * Dispatches the click targets registered by bindNavigationHeader and initToolbar.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_view:
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                // The header lives inside the drawer, so it only acts while the drawer is open: it
                // closes the drawer, then opens the account screen.
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                    startActivity(new Intent(HomeActivity.this, AccountActivity.class));
                }
                break;
            case R.id.toolbar_menu:
                DrawerLayout drawer2 = (DrawerLayout) findViewById(R.id.drawer_layout);
                if (drawer2.isDrawerOpen(GravityCompat.START)) {
                    drawer2.closeDrawer(GravityCompat.START);
                } else {
                    drawer2.openDrawer(GravityCompat.START);
                }
                break;
            // Opens the manager screen that matches the current fragment. Loan and supplier
            // managers are started for a result with codes 1234 and 2234, which onActivityResult
            // routes back to those fragments; city manager returns nothing.
            case R.id.toolbar_custom:
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
                if (fragment instanceof LoanManagerFragment) {
                    startActivityForResult(new Intent(HomeActivity.this, FinanceManagerActivity.class),
                            1234);
                } else if (fragment instanceof SupplierManagerFragment) {
                    startActivityForResult(new Intent(HomeActivity.this, SupplierManagerActivity.class),
                            2234);
                } else if (fragment instanceof CityManagerFragment) {
                    startActivity(new Intent(HomeActivity.this, CityManagerActivity.class));
                }
                break;
        }
    }

    /**
     * Builds the toolbar and, only when login info exists, the role, push registration, drawer,
     * starting fragment and refresh receiver. Without login info none of these are set up, which
     * is why later code checks navigationView and refreshReceiver for null.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        initToolbar(this);

        View view = getLayoutInflater().inflate(R.layout.toolbar_home, null);
        initToolbar(view);

        LoginInfo loginInfo = AppUtils.getLoginInfo();
        if (loginInfo != null) {
            userType = AppUtils.getCurrentRoleId();

            // A failure inside registration is caught and printed so it cannot abort the rest of
            // onCreate.
            try {
                registerPushChannel(loginInfo.getUid());
            } catch (Exception e) {
                e.printStackTrace();
            }

            navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setItemIconTintList(null);
            navigationView.setNavigationItemSelectedListener(this);
            bindNavigationHeader(navigationView, loginInfo);

            if (AppUtils.isAllowed(getString(R.string.api_finance_getList))) {
                navigationView.getMenu().findItem(R.id.menu_loan_manager).setChecked(true);
                titleView.setText(R.string.menu_loan_manager);

                if (userType == 14 || userType == 9 || userType == 6
                        || AppUtils.getUserId() == 1) {
                    customButton.setVisibility(View.VISIBLE);
                } else {
                    customButton.setVisibility(View.INVISIBLE);
                }

                showFragment(LoanManagerFragment.class, null, false);
            } else {
                navigationView.getMenu().findItem(R.id.menu_company_contact).setChecked(true);
                titleView.setText(R.string.menu_company_contact);

                customButton.setVisibility(View.INVISIBLE);

                showFragment(CompanyContactFragment.class, null, false);
            }

            // The three actions let other screens ask this one to reload the loan list, redraw the
            // drawer header, or refresh the message list without holding a reference to it.
            refreshReceiver = new RefreshReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.LOAN_MANAGER_REFRESH");
            filter.addAction("android.intent.action.HOME_HEADER_REFRESH");
            filter.addAction("android.intent.action.MESSAGE_MANAGER_REFRESH");
            registerReceiver(refreshReceiver, filter);

            // The update check runs after the receivers are set up; the dialog itself appears
            // through the update broadcast once the activity is resumed.
            UpdateManager.checkUpdate(this);
            AppUtils.requestStoragePermission(this);
        }
    }

    /**
     * Unregisters the refresh receiver only if onCreate registered it, and cancels the pending
     * message-count request so its callback does not touch a destroyed activity.
     */
    protected void onDestroy() {
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }

        if (messageCall != null) {
            messageCall.cancel();
        }

        super.onDestroy();
    }

    /**
     * Called when the activity is brought back with a new intent instead of being recreated.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the intent makes later getIntent calls return this one rather than the intent
        // that first created the activity.
        setIntent(intent);
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                int type = bundle.getInt("type", 0);
                // Type 300 opens messages; any other type, missing extras or a null intent falls
                // back to the default screen.
                switch (type) {
                    case 300:
                        showMessageFragment();
                        break;
                    default:
                        showDefaultFragment();
                }
            } else {
                showDefaultFragment();
            }
        } else {
            showDefaultFragment();
        }
    }

    /**
     * Drops the update receiver while in the background; paired with onResume, which registers it
     * again.
     */
    protected void onPause() {
        super.onPause();
        if (updateReceiver2 != null) {
            unregisterReceiver(updateReceiver2);
            updateReceiver2 = null;
        }
    }

    protected void onResume() {
        super.onResume();
        if (updateReceiver2 == null) {
            updateReceiver2 = new UpdateReceiver();
        }

        // A new filter is registered on every resume; this is balanced because onPause unregisters
        // and nulls the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalvitro.financer.ACTION_HAS_UPDATE");
        registerReceiver(updateReceiver2, filter);

        // Re-polling on every resume keeps the unread badge current after returning from message
        // screens.
        refreshMessageCount();
    }

    /**
     * Asks the server for the unread count and switches the drawer message icon and toolbar menu
     * icon between the plain and red-badge drawables. For example, a count of 3 shows the badged
     * icons and 0 restores the plain ones.
     */
    private void refreshMessageCount() {
        messageCall = FinanceApi.checkIn(this, new Callback<ResponseInfo>() {
            @Override
            public void onResponse(Call<ResponseInfo> call, Response<ResponseInfo> response) {
                ResponseInfo res = response.body();
                if (res != null) {
                    LogUtil.logKeyValue("getMessageCount onResponse", res.toString());
                    if (AppUtils.handleApiError(HomeActivity.this, "getMessageCount", res.getErrorCode(), res.getErrorMsg(), res.getRequestId())) {
                        if (res.getCount() > 0) {
                            // Both views may be null when onCreate skipped setup for lack of login
                            // info, so each is checked before use.
                            if (navigationView != null)
                                navigationView.getMenu().findItem(R.id.menu_my_message).setIcon(R.drawable.icon_menu_message_red);
                            if (menuButton != null)
                                menuButton.setImageResource(R.drawable.toolbar_img_menu_tag);
                        } else {
                            if (navigationView != null)
                                navigationView.getMenu().findItem(R.id.menu_my_message).setIcon(R.drawable.icon_menu_message);
                            if (menuButton != null)
                                menuButton.setImageResource(R.drawable.toolbar_img_menu);
                        }
                    }
                } else {
                    Toast.makeText(HomeActivity.this, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseInfo> call, Throwable t) {
                // Cancelling the call in onDestroy also reports failure; the isCanceled check
                // keeps that from showing a network-error toast.
                if (!call.isCanceled()) {
                    Toast.makeText(HomeActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reacts to the three actions registered in onCreate. The list refreshes are applied only when
     * the matching fragment is the current one; otherwise the broadcast is ignored.
     */
    private class RefreshReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.LOAN_MANAGER_REFRESH")) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
                if (fragment instanceof LoanManagerFragment) {
                    ((LoanManagerFragment) fragment).refreshList();
                }
            } else if (intent.getAction().equals("android.intent.action.HOME_HEADER_REFRESH")) {
                // Rereads login info so edits made elsewhere, such as a new avatar or name, are
                // shown in the header.
                LoginInfo loginInfo = AppUtils.getLoginInfo();
                bindNavigationHeader(navigationView, loginInfo);
            } else if (intent.getAction().equals("android.intent.action.MESSAGE_MANAGER_REFRESH")) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
                if (fragment instanceof MyMessageFragment) {
                    ((MyMessageFragment) fragment).scrollToTopAndRefresh();
                }
            }
        }
    }

    /**
     * On the update action it calls resetUpdateState, then parses the stored update info and opens
     * the dialog only if parsing produced an object.
     */
    private class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.zalvitro.financer.ACTION_HAS_UPDATE".equals(intent.getAction())) {
                resetUpdateState();

                Gson gson = new Gson();
                UpdateInfo info = gson.fromJson(AppPreferences.getInstance().getUpdateInfo(), UpdateInfo.class);
                if (info != null) {
                    showUpdateDialog(info);
                }
            }
        }
    }

    /**
     * Watches the download provider while a forced update downloads, mirroring progress into the
     * dialog's bar and relabelling the ok button when the download ends.
     */
    private class DownloadProgressObserver extends ContentObserver {

        private NumberProgressBar progressBar;
        private TextView statusText;

        /**
         * Obtained from the outer activity at construction; used only to query the row for the
         * current download id.
         */
        private DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        public DownloadProgressObserver(NumberProgressBar progressBar, TextView statusText) {
            // A Handler made on the constructing thread, the UI thread inside the click listener,
            // so onChange runs there and may update views directly.
            super(new Handler());
            this.progressBar = progressBar;
            this.statusText = statusText;
        }

        /**
         * Fires on any change under the downloads URI, not just this download, so it always
         * re-queries the row for UpdateManager's download id.
         */
        @Override
        public void onChange(boolean selfChange) {
            long[] sizes = queryDownloadStatus(UpdateManager.getDownloadId());

            long currentSize = sizes[0];
            long totalSize = sizes[1];
            long status = sizes[2];

            // Integer percentage guarded against a zero or unknown total; for example 512000 of
            // 2048000 bytes gives 25, and a missing row (total -1) leaves 0.
            int progress = 0;
            if (totalSize > 0)
                progress = (int) (currentSize * 100 / totalSize);

            Log.d("dedpp", "#########################################");
            Log.e("dedpp", "currentSize = " + currentSize);
            Log.e("dedpp", "totalSize = " + totalSize);
            Log.e("dedpp", "status = " + status);

            if (progressBar != null) {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                progressBar.setProgress(progress);
            }

            // Success requires a known, nonzero size fully downloaded and a successful status; the
            // button then reads install and the observer unregisters itself and clears the shared
            // field.
            if (currentSize > 0 && totalSize > 0 && currentSize == totalSize && status == DownloadManager.STATUS_SUCCESSFUL) {
                if (statusText != null)
                    statusText.setText(getString(R.string.dialog_self_update_install));
                if (downloadObserver != null) {
                    getContentResolver().unregisterContentObserver(downloadObserver);
                    downloadObserver = null;
                    Log.d("dedpp", "######################################### getContentResolver().unregisterContentObserver(observer)");
                }
            } else if (status == DownloadManager.STATUS_FAILED) {
                if (statusText != null)
                    statusText.setText(getString(R.string.dialog_self_update_retry));
                if (downloadObserver != null) {
                    getContentResolver().unregisterContentObserver(downloadObserver);
                    downloadObserver = null;
                    Log.d("dedpp", "######################################### getContentResolver().unregisterContentObserver(observer)");
                }
            }
        }

        /**
         * Returns bytes so far, total size and status for one download id. If no row is found the
         * defaults {-1, -1, 0} are returned, and onChange treats them as no progress and no final
         * state.
         */
        private long[] queryDownloadStatus(long downloadId) {
            long[] bytesAndStatus = new long[]{-1, -1, 0};
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
            Cursor c = null;
            try {
                c = downloadManager.query(query);
                // Only the first row is read, since the query filters by a single id; the cursor
                // is closed in finally even if a column lookup throws.
                if (c != null && c.moveToFirst()) {
                    bytesAndStatus[0] = c.getLong(c.getColumnIndexOrThrow("bytes_so_far"));
                    bytesAndStatus[1] = c.getLong(c.getColumnIndexOrThrow("total_size"));
                    bytesAndStatus[2] = c.getInt(c.getColumnIndex("status"));
                }
            } finally {
                if (c != null)
                    c.close();
            }
            return bytesAndStatus;
        }
    }
}
