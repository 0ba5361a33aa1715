/*
 * Connects a FollowDetailsActivity to its layout. The constructor finds the send button, edit box,
 * refresh layout and list by ID and stores them on the activity. It forwards debounced clicks on
 * the send button to sendComment and text changes in the edit box to afterTextChanged. unbind
 * nulls those fields, removes both listeners and then clears target, so a second call throws
 * IllegalStateException.
 */
package com.zalvitro.financer.act;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvitro.financer.R;

public class FollowDetailsActivity_ViewBinding<T extends FollowDetailsActivity> implements Unbinder {
  protected T target;

  private View sendButtonView;

  /**
   * The watcher is kept in a field because removeTextChangedListener needs the same instance that
   * was added.
   */
  private TextWatcher textWatcher;
  private View editTextView;

  public FollowDetailsActivity_ViewBinding(final T target, View view) {
    this.target = target;

    View sendButton = Utils.findRequiredView(view, R.id.text_send, "field 'textSend' and method 'sendComment'");
    target.textSend = Utils.castView(sendButton, R.id.text_send, "field 'textSend'", TextView.class);

    sendButtonView = sendButton;
    sendButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendComment();
      }
    });

    View editTextInput = Utils.findRequiredView(view, R.id.edit_text, "field 'editText' and method 'afterTextChanged'");
    target.editText = Utils.castView(editTextInput, R.id.edit_text, "field 'editText'", EditText.class);

    editTextView = editTextInput;
    // Only afterTextChanged forwards to the activity, and the other two callbacks do nothing.
    textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    };
    ((TextView) editTextInput).addTextChangedListener(textWatcher);

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textSend = null;
    target.editText = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;

    // Listeners are removed before the view references are dropped, so the views stop holding the
    // activity through them.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    ((TextView) editTextView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    editTextView = null;

    this.target = null;
  }
}
