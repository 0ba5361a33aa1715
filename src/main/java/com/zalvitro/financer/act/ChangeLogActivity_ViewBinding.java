/*
 * Binds a ChangeLogActivity's webView field to the web_view view in its layout, and sets it back
 * to null on unbind, which throws if called twice.
 */
package com.zalvitro.financer.act;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class ChangeLogActivity_ViewBinding<T extends ChangeLogActivity> implements Unbinder {
  protected T target;

  public ChangeLogActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fails if the layout lacks this id or the view is not a WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
