/*
 * Common base for the app's fragments: it offers a weak-referenced message handler that forwards
 * to an overridable method, hides the soft keyboard through the host activity, and releases
 * ButterKnife bindings and the Realm instance when the view is destroyed. Resume and pause each
 * pass the fragment's simple class name to b_2.
 */
package com.zalvitro.financer.base;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.Unbinder;

import com.d.a.b_2;

import io.realm.Realm;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment {

    protected Unbinder unbinder; //ButterKnife专用
    protected Realm realm; //Realm数据库接口

    //持有Fragment弱引用的Handler，把消息转给Fragment处理
    public static class FragmentHandler<T extends BaseFragment> extends Handler {
        /**
         * Weak reference so queued messages do not keep a destroyed fragment alive; the message is
         * dropped once the fragment is gone.
         */
        private WeakReference<T> activityRef;

        public FragmentHandler(T activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() != null)
                activityRef.get().handleMessage4(msg);
        }
    }

    //可以被重写的Message处理方法
    protected void handleMessage4(Message msg) {}

    //隐藏软键盘
    public void hideKeyboard() {
        // isAdded guards getActivity, which returns null once the fragment is detached.
        if(isAdded()) {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                IBinder token = view.getWindowToken();
                if (token != null) {
                    InputMethodManager imm = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null)
            unbinder.unbind();
        // Cleanup runs when the view is destroyed, not the fragment, so a fragment that builds its
        // view again must rebind and reopen realm.
        if (realm != null) {
            realm.close();
            realm = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        b_2.b(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        b_2.a(getClass().getSimpleName());
    }
}
