/*
 * Connects SupplierManagerFragment's view fields to the inflated layout and routes six clickable
 * views to its handler methods, then undoes all of it in unbind. Every lookup is required, so a
 * missing id fails at bind time rather than on first use. Views found with findRequiredView stay
 * plain View fields, while the typed lookups also check the class of the view they find. The two
 * shadow views are both fields and click targets. fab_old, fab_new, menu_status and menu_level are
 * click targets only, and this binding alone holds them so their listeners can be removed later.
 */
package com.zalvitro.financer.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.zalvitro.financer.R;

public class SupplierManagerFragment_ViewBinding<T extends SupplierManagerFragment> implements Unbinder {
  protected T target;

  /**
   * One reference per clickable view, kept so unbind can remove each listener, even for views the
   * fragment has no field for.
   */
  private View fabShadowView;

  private View fabShadow2View;

  private View fabOldView;

  private View fabNewView;

  private View menuStatusView;

  private View menuLevelView;

  public SupplierManagerFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.loadingView = Utils.findRequiredView(source, R.id.supplier_manager_loading_view, "field 'loadingView'");
    target.emptyView = Utils.findRequiredView(source, R.id.supplier_manager_empty_view, "field 'emptyView'");
    target.managerAdd = Utils.findRequiredView(source, R.id.empty_add, "field 'managerAdd'");
    target.managerMessage = Utils.findRequiredViewAsType(source, R.id.empty_message, "field 'managerMessage'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionsMenu.class);
    View view;
    // The description string names both the field and the handler, so a failed lookup reports
    // both.
    view = Utils.findRequiredView(source, R.id.fab_shadow, "field 'fabShadow' and method 'onClickFabShadow'");
    target.fabShadow = view;
    fabShadowView = view;
    // Each handler is wrapped in a DebouncingOnClickListener, so rapid repeat taps on any of these
    // views reach the fragment once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFabShadow();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_shadow_2, "field 'fabShadow2' and method 'onClickFabShadow2'");
    target.fabShadow2 = view;
    fabShadow2View = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFabShadow2();
      }
    });
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.textStatus = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'textStatus'", TextView.class);
    target.statusRecycler = Utils.findRequiredViewAsType(source, R.id.status_list, "field 'statusRecycler'", RecyclerView.class);
    target.viewLevel = Utils.findRequiredView(source, R.id.view_level, "field 'viewLevel'");
    target.textLevel = Utils.findRequiredViewAsType(source, R.id.text_level, "field 'textLevel'", TextView.class);
    target.levelRecycler = Utils.findRequiredViewAsType(source, R.id.level_list, "field 'levelRecycler'", RecyclerView.class);
    target.startRecyclerView = Utils.findRequiredViewAsType(source, R.id.start_list, "field 'startRecyclerView'", RecyclerView.class);
    // No fragment field is assigned for these four views; the local references here are the only
    // way to reach them again.
    view = Utils.findRequiredView(source, R.id.fab_old, "method 'onClickFloatingOldButton'");
    fabOldView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFloatingOldButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_new, "method 'onClickFloatingNewButton'");
    fabNewView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFloatingNewButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_status, "method 'onClickMenuStatus'");
    menuStatusView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMenuStatus();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_level, "method 'onClickMenuLevel'");
    menuLevelView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMenuLevel();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is cleared as the very last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled so the fragment stops holding references to these views.
    target.loadingView = null;
    target.emptyView = null;
    target.managerAdd = null;
    target.managerMessage = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.fab = null;
    target.fabShadow = null;
    target.fabShadow2 = null;
    target.viewStatus = null;
    target.textStatus = null;
    target.statusRecycler = null;
    target.viewLevel = null;
    target.textLevel = null;
    target.levelRecycler = null;
    target.startRecyclerView = null;

    // Listeners are removed through the binding's own references, so these views stop calling into
    // the fragment even where it never had a field for them.
    fabShadowView.setOnClickListener(null);
    fabShadowView = null;
    fabShadow2View.setOnClickListener(null);
    fabShadow2View = null;
    fabOldView.setOnClickListener(null);
    fabOldView = null;
    fabNewView.setOnClickListener(null);
    fabNewView = null;
    menuStatusView.setOnClickListener(null);
    menuStatusView = null;
    menuLevelView.setOnClickListener(null);
    menuLevelView = null;

    this.target = null;
  }
}
