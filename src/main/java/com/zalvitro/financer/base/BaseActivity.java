/*
 * Common base for the app's screens: it swaps fragments into the content frame and tracks which
 * one is shown, builds a custom toolbar with a back button, and closes itself when an app-wide
 * exit broadcast arrives. showFragment reuses a fragment already registered under its class name
 * before replacing, and both it and onBackPressed keep currentFragmentTag in step with the
 * fragment on screen. The exit receiver lives from onCreate to onDestroy, while the update-install
 * receiver is registered in each onResume and removed in each onPause, so only the screen in front
 * reacts to it. Subclasses set unbinder and realm, and onDestroy releases both.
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
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Unbinder;

import com.d.a.b_2;
import com.zalvitro.financer.R;
import com.zalvitro.financer.download.UpdateManager;

import io.realm.Realm;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 在这里添加、替换、管理fragment，记录currentFragmentTag
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Unbinder unbinder; //ButterKnife专用
    protected Realm realm; //Realm数据库接口
    protected Toolbar toolbar; //主Toolbar
    protected TextView titleView; //Toolbar标题
    /**
     * Holds the fully qualified class name last given to replaceFragment, or the tag found after a
     * back pop; it is reset to empty when a replace throws.
     */
    protected String currentFragmentTag = ""; //当前显示的Fragment标签

    /**
     * Milliseconds of the last exit hint; starting at zero makes the first press always show the
     * hint.
     */
    private long lastBackPressTime = 0; //上一次提示退出的时间
    private ExitReceiver exitReceiver; //退出广播接收器
    private InstallUpdateReceiver updateReceiver; //安装更新广播接收器

    //关闭app广播接收器
    private class ExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    //安装更新广播接收器
    private class InstallUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            UpdateManager.installApk(BaseActivity.this);
        }
    }

    //持有Activity弱引用的Handler，把消息转给Activity处理
    public static class ActivityHandler<T extends BaseActivity> extends Handler {
        /**
         * Weak reference so queued messages do not keep a finished activity alive; once the
         * activity is collected, handleMessage drops the message.
         */
        private WeakReference<T> activityRef;

        public ActivityHandler(T activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() != null)
                activityRef.get().handleMessage2(msg);
        }
    }

    //可以被重写的Message处理方法
    protected void handleMessage2(Message msg) {}

    //隐藏软键盘
    public void hideKeyboard() {
        // Nothing happens unless a view has focus and that view has a window token.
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
        // Needs a view with id toolbar in the current layout; the colour is resolved through the
        // passed context.
        toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.white));
    }

    //设置自定义标题Bar
    protected void setCustomActionBarView(View view) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(view);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            // Elevation is set to zero only on API 21 and later, which removes the bar's shadow
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                actionBar.setElevation(0);
        }
    }

    //显示指定Fragment
    protected void showFragment(Class<? extends Fragment> cls, Bundle args, boolean addBackStack) {
        // Delegates with async false, so the transaction uses a plain commit.
        showFragment(cls, args, addBackStack, false);
    }

    //显示指定Fragment
    protected void showFragment(Class<? extends Fragment> cls, Bundle args, boolean addBackStack, boolean async) {
        // The class name doubles as the fragment tag, so one instance per class is looked up and
        // reused; a fragment that is still being removed is not reused, and a fresh one is built
        // from args instead.
        Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(cls.getName());
        Fragment fragment = null;
        if (oldFragment == null || oldFragment.isRemoving()) {
            try {
                fragment = Fragment.instantiate(this, cls.getName(), args);
            } catch (Exception ex) {
                // If instantiation fails, for example because the class has no public no-argument
                // constructor, the trace is printed and nothing is shown.
                ex.printStackTrace();
                return;
            }
        } else {
            // A reused fragment keeps its earlier arguments; args is ignored on this path.
            fragment = oldFragment;
        }
        replaceFragment(fragment, cls.getName(), addBackStack, async);
    }

    //替换fragment
    private void replaceFragment(Fragment fragment, String tag, boolean addBackStack, boolean async) {
        try {
            FragmentTransaction transition = getSupportFragmentManager().beginTransaction();
            if (addBackStack)
                transition.addToBackStack("F#" + System.currentTimeMillis());
            transition.replace(R.id.content_frame, fragment, tag);

            // async true commits even after state has been saved and accepts that the change may
            // be lost on restore; a plain commit would throw in that state, and the catch below
            // handles it.
            if (async) {
                transition.commitAllowingStateLoss();
            } else {
                transition.commit();
            }
            // The tag is recorded as soon as the commit is issued, before the transaction actually
            // runs.
            currentFragmentTag = tag;
        } catch (RuntimeException ex) {
            currentFragmentTag = "";
            ex.printStackTrace();
        }
    }

    //显示提供参数的Toolbar
    protected void showToolbar(String title, View.OnClickListener clickListener, boolean hidden) {
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent, so the layout root's own layout params are not applied before
        // the view goes to the action bar.
        View view = inflater.inflate(R.layout.toolbar_main, null);

        titleView = (TextView) view.findViewById(R.id.toolbar_title);
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);

        View viewBack = view.findViewById(R.id.toolbar_back);
        // hidden uses INVISIBLE rather than GONE, so the back button keeps its space and the title
        // does not shift.
        viewBack.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);

        // With no listener given, the back button acts like the system back key and goes through
        // onBackPressed below.
        if (clickListener != null) {
            viewBack.setOnClickListener(clickListener);
        } else {
            viewBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        setCustomActionBarView(view);
    }

    //显示Toolbar标题
    protected void showToolbarTitle(String title) {
        showToolbar(title, null, false);
    }

    //显示Toolbar标题和是否隐藏Back按钮
    protected void showToolbarTitle(String title, boolean hidden) {
        showToolbar(title, null, hidden);
    }

    //确认退出
    protected void confirmExit() {
        long time = System.currentTimeMillis();
        // Two presses within 2000 ms exit. For example, a first press at t=0 shows the hint, and a
        // second at t=1500 sends the broadcast. A second press at t=2500 instead shows the hint
        // again and restarts the window.
        if (time - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), getString(R.string.exit_app),
                    Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Exit goes through a broadcast so that every open activity registered for ACTION_EXIT
            // finishes, not just this one.
            sendExitBroadcast();
        }
    }

    //发送广播退出app
    public void sendExitBroadcast() {
        sendBroadcast(new Intent("android.intent.action.ACTION_EXIT"));
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            // The immediate pop makes getFragments below reflect the state after popping.
            manager.popBackStackImmediate();
            if (manager.getFragments().size() > 0) { //记录当前显示的fragment标签
                List<Fragment> fragmentList = manager.getFragments();
                // Walks the list from the end, skips null entries, and takes the first real
                // fragment's tag as the current one.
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
        // Registered here and removed only in onDestroy, so the activity answers exit broadcasts
        // even while it is in the background.
        filterExit.addAction("android.intent.action.ACTION_EXIT");
        registerReceiver(exitReceiver, filterExit);
    }

    @Override
    protected void onDestroy() {
        // Releases the view bindings and the Realm instance that subclasses opened, and nulls
        // realm so it is not closed twice.
        if (unbinder != null)
            unbinder.unbind();
        if (realm != null) {
            realm.close();
            realm = null;
        }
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
        // A new receiver is made on every resume and unregistered in onPause, so an INSTALL_UPDATE
        // broadcast reaches only the resumed screen.
        updateReceiver = new InstallUpdateReceiver();
        IntentFilter filterNewVersion = new IntentFilter();
        filterNewVersion.addAction("android.intent.action.INSTALL_UPDATE");
        registerReceiver(updateReceiver, filterNewVersion);
    }
}
