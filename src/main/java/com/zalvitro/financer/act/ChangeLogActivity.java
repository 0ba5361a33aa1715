/*
 * Shows a bundled HTML page in a WebView under the shared toolbar: onCreate inflates the layout,
 * binds the view, sets the toolbar title and then loads the page.
 */
package com.zalvitro.financer.act;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvitro.financer.R;
import com.zalvitro.financer.base.BaseActivity;

/**
 * Shows the app's change log, a page shipped with the app (assets/change_log.html), in a
 * WebView. Opened from the account screen.
 */
public class ChangeLogActivity extends BaseActivity {

    /**
     * Must not be private or static, because ButterKnife assigns it from generated code.
     */
    @BindView(R.id.web_view)
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_log);
        // Binding has to follow setContentView, since it looks views up in the inflated layout;
        // webView stays null until this line.
        unbinder = ButterKnife.bind(this);
        initToolbar(this);
        showToolbarTitle(getString(R.string.title_change_log));
        webView.loadUrl("file:///android_asset/change_log.html");
    }
}
