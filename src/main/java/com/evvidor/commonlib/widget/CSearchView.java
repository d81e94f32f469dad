/*
 * A search bar widget that inflates its own layout and reports the query text to an
 * OnQueryTextListener. It works in one of two modes chosen by searchOpen: in live mode every edit
 * is forwarded as it is typed, and in button mode the text is forwarded only when the keyboard's
 * search action or the right-hand button is used. Every forward goes through callBackSearch, which
 * skips repeats of the last forwarded text. The clear icon empties the field, and its visibility
 * follows whether the field has text.
 */
package com.evvidor.commonlib.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.commonlib.R;

public class CSearchView extends LinearLayout implements View.OnClickListener {
	private EditText mSearchSrcTextView;
	private ImageView clearImageView;
	private TextView cancelButton;
	private LinearLayout root;
	private LinearLayout searchQuan;
	/**
	 * True means live mode, where each edit is forwarded. It is only ever switched to false, by
	 * setCancelButtonName.
	 */
	private boolean searchOpen = true;

	public CSearchView(Context context) {
		super(context);
		init(context, null);
	}

	public CSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// Passing this as the root attaches the inflated layout to this view, so the lookups below
		// search the view_search layout.
		View view = inflate(context, R.layout.view_search, this);
		mSearchSrcTextView = (EditText) view.findViewById(R.id.search_text);
		clearImageView = (ImageView) view.findViewById(R.id.clear);
		root = (LinearLayout) view.findViewById(R.id.root);
		cancelButton = (TextView) view.findViewById(R.id.cancel_button);
		searchQuan = (LinearLayout) view.findViewById(R.id.searchQuan);
		clearImageView.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		mSearchSrcTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit, including setText calls from setQuery and onCloseClicked, arrives
				// here.
				CSearchView.this.onTextChanged(s);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mSearchSrcTextView.setOnEditorActionListener((v, actionId, event) -> {
			// The search action forwards the text only in button mode, since live mode already
			// forwarded it. The submit listener then gets every editor action, and its result
			// decides whether the action counts as handled.
			if (!searchOpen && actionId == EditorInfo.IME_ACTION_SEARCH) {
				callBackSearch(mSearchSrcTextView.getText());
			}
			if (mOnSubmitListener != null) {
				return mOnSubmitListener.onSubmit(v, actionId, event);
			}
			return false;
		});

		// Posting defers the focus request until the view's message queue runs it, after
		// construction has finished.
		mSearchSrcTextView.post(() -> mSearchSrcTextView.requestFocus());
	}

	public void setSearchBG(int id) {
		root.setBackgroundResource(id);
	}

	public void setSearchQuanBG(int id) {
		searchQuan.setBackgroundResource(id);
	}

	public void setSearchHint(String hint) {
		mSearchSrcTextView.setHint(hint);
	}

	public void setCancelButtonName(String name) {
		if (cancelButton != null) {
			cancelButton.setText(name);
		}
		// Only this exact label switches the view to button mode; any other name leaves the mode
		// as it is.
		if (name.equals("搜索")) {
			searchOpen = false;
		}
	}

	void onCloseClicked() {
		if (!TextUtils.isEmpty(mSearchSrcTextView.getText())) {
			// The text watcher reacts to this change: it hides the clear icon, and in live mode it
			// forwards an empty query.
			mSearchSrcTextView.setText("");
			mSearchSrcTextView.requestFocus();
		}
	}

	private CharSequence mUserQuery = "";
	private CharSequence mOldQueryText;

	void onTextChanged(CharSequence newText) {
		mUserQuery = mSearchSrcTextView.getText();
		updateCloseButton();
		if (searchOpen) {
			callBackSearch(newText);
		}
	}

	private void callBackSearch(CharSequence newText) {
		// The text is forwarded only if it differs from the last one. For example, pressing search
		// twice on "ab" notifies the listener once.
		if (mOnQueryChangeListener != null && !TextUtils.equals(newText, mOldQueryText)) {
			mOnQueryChangeListener.onQueryTextChange(newText.toString());
		}
		// This is recorded even when no listener is set, so a listener added later still won't
		// hear a repeat.
		mOldQueryText = newText.toString();
	}

	public void updateCloseButton() {
		boolean hasText = !TextUtils.isEmpty(mSearchSrcTextView.getText());
		clearImageView.setVisibility(hasText ? View.VISIBLE : View.GONE);
	}

	public void setQuery(CharSequence query, boolean submit) {
		mSearchSrcTextView.setText(query);
		if (query != null) {
			mSearchSrcTextView.setSelection(mSearchSrcTextView.length());
			mUserQuery = query;
		}
		if (submit && !TextUtils.isEmpty(query)) {
			onSubmitQuery();
		}
	}

	void onSubmitQuery() {
		CharSequence query = mSearchSrcTextView.getText();
		// Text made only of whitespace is not submitted. For example, "  " has a trimmed length of
		// 0.
		if (query != null && TextUtils.getTrimmedLength(query) > 0) {
			if (mOnQueryChangeListener != null) {
				mOnQueryChangeListener.onQueryTextSubmit(query.toString());
			}
		}
	}

	public CharSequence getmUserQuery() {
		return mUserQuery;
	}

	private OnCloseListener mOnCloseListener;
	private OnQueryTextListener mOnQueryChangeListener;
	private OnSubmitListener mOnSubmitListener;

	public void setOnQueryTextListener(OnQueryTextListener listener) {
		mOnQueryChangeListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		mOnCloseListener = listener;
	}

	public void setOnSubmitListener(OnSubmitListener listener) {
		mOnSubmitListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v == clearImageView) {
			onCloseClicked();
		} else if (v == cancelButton) {
			if (searchOpen) {
				InputMethodManager imm = (InputMethodManager) getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// In live mode the button acts as cancel: it hides the keyboard, then notifies the
				// close listener.
				imm.hideSoftInputFromWindow(getWindowToken(), 0);

				if (mOnCloseListener != null) {
					mOnCloseListener.onClose();
				}
			} else {
				// In button mode the button acts as a search button and forwards the current text.
				callBackSearch(mSearchSrcTextView.getText());
			}
		}
	}

	public interface OnCloseListener {
		boolean onClose();
	}

	public interface OnQueryTextListener {
		boolean onQueryTextSubmit(String query);

		boolean onQueryTextChange(String newText);
	}

	public interface OnSubmitListener {
		boolean onSubmit(TextView v, int actionId, KeyEvent event);
	}
}
