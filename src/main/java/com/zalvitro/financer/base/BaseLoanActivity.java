/*
 * Base for the loan-flow screens; it shares the toolbar, keyboard, back-stack and receiver
 * handling of the general screen base, but has no fragment-replacing helpers. Besides the app-wide
 * exit broadcast, each instance listens for LOAN_DETAILS_FINISH from onCreate to onDestroy, so one
 * broadcast closes every loan screen still alive. The update-install receiver is registered on
 * resume and removed on pause, so only the front screen reacts to it. Back presses pop fragments
 * first and record the tag of the fragment left on top.
 */
package com.zalvitro.financer.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.Unbinder;

import com.d.a.b_2;
import com.zalvitro.financer.R;
import com.zalvitro.financer.download.UpdateManager;

import io.realm.Realm;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 借款流程使用的Activity基类，收到借款流程结束广播时关闭
 */
public abstract class BaseLoanActivity extends AppCompatActivity {

    protected Unbinder unbinder; //ButterKnife专用
    protected Realm realm; //Realm数据库接口
    protected Toolbar toolbar; //主Toolbar
    protected TextView titleView; //Toolbar标题
    protected String currentFragmentTag = ""; //当前显示的Fragment标签
    /**
     * Created and registered in onCreate and unregistered in onDestroy; it is protected so
     * subclasses can see it.
     */
    protected LoanFinishReceiver loanFinishReceiver; //借款流程结束广播接收器

    private long lastBackPressTime = 0;
    private ExitReceiver exitReceiver; //退出广播接收器
    private InstallUpdateReceiver updateReceiver; //安装更新广播接收器

    //关闭app广播接收器
    private class ExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    //借款流程结束广播接收器
    private class LoanFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action, so the check repeats the registration, and any
            // match finishes the activity.
            if (intent.getAction().equals("android.intent.action.LOAN_DETAILS_FINISH"))
                finish();
        }
    }

    //安装更新广播接收器
    private class InstallUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            UpdateManager.installApk(BaseLoanActivity.this);
        }
    }

    //持有Activity弱引用的Handler，把消息转给Activity处理
    public static class ActivityHandler<T extends BaseLoanActivity> extends Handler {
        /**
         * Weak reference lets a finished activity be collected while messages are still queued;
         * handleMessage then drops them.
         */
        private WeakReference<T> activityRef;

        public ActivityHandler(T activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() != null)
                activityRef.get().handleMessage3(msg);
        }
    }

    //可以被重写的Message处理方法
    protected void handleMessage3(Message msg) {}

    //隐藏软键盘
    public void hideKeyboard() {
        // Nothing happens unless a focused view with a window token exists.
        View view = getCurrentFocus();
        if (view != null) {
            IBinder token = view.getWindowToken();
            if (token != null) {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    //初始化Toolbar
    protected void initToolbar(Context context) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.white));
    }

    //设置自定义标题Bar
    protected void setCustomActionBarView(View view) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(view);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            // The bar's shadow is cleared only on API 21 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                actionBar.setElevation(0);
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        // With an empty back stack, the default behaviour runs and closes the activity.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStackImmediate();
            if (manager.getFragments().size() > 0) { //记录当前显示的fragment标签
                List<Fragment> fragmentList = manager.getFragments();
                // Walks the fragment list from the end and takes the tag of the first non-null
                // entry as the current fragment.
                for (int i = fragmentList.size() - 1; i >= 0; i--) {
                    Fragment fragment = fragmentList.get(i);
                    if (fragment != null) {
                        currentFragmentTag = fragment.getTag();
                        break;
                    }
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exitReceiver = new ExitReceiver();
        IntentFilter filterExit = new IntentFilter();
        filterExit.addAction("android.intent.action.ACTION_EXIT");
        registerReceiver(exitReceiver, filterExit);
        // A second receiver that lives the whole lifetime, like the exit receiver, so loan screens
        // in the background also close when the flow ends.
        loanFinishReceiver = new LoanFinishReceiver();
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("android.intent.action.LOAN_DETAILS_FINISH");
        registerReceiver(loanFinishReceiver, filter2);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null)
            unbinder.unbind();
        if (realm != null) {
            realm.close();
            realm = null;
        }
        // Both lifetime receivers are unregistered before super.onDestroy; onCreate always
        // registers them, so neither is null here.
        if (loanFinishReceiver != null)
            unregisterReceiver(loanFinishReceiver);
        if (exitReceiver != null)
            unregisterReceiver(exitReceiver);
        super.onDestroy();
        b_2.c(this);
    }

    @Override
    protected void onPause() {
        b_2.a(getClass().getSimpleName());
        b_2.a(this);
        if(updateReceiver != null)
            unregisterReceiver(updateReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        b_2.a(getClass().getSimpleName());
        b_2.b(this);
        // A fresh receiver is made on each resume and removed in onPause, so only the visible loan
        // screen installs an update.
        updateReceiver = new InstallUpdateReceiver();
        IntentFilter filterNewVersion = new IntentFilter();
        filterNewVersion.addAction("android.intent.action.INSTALL_UPDATE");
        registerReceiver(updateReceiver, filterNewVersion);
    }
}
