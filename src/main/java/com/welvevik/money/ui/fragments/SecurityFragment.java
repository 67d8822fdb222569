/*
 * Runs a four-field PIN screen in three modes. One mode checks an entry against the stored PIN,
 * one sets a new PIN with a confirmation row, and one changes the PIN by first checking the old
 * one. onActivityCreated reads the requested action and the stored PIN, then picks the mode and
 * layout. Each OK click compares the digits and may move from change mode to set-new mode. Eight
 * fields are chained so that typing advances focus and delete steps back, ending at OK. A new PIN
 * reaches the listener through onNameEntered, and a successful entry is signalled through
 * onCancel.
 */
package com.welvevik.money.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvevik.money.AppPreferences;
import com.welvevik.money.R;

import java.lang.ref.WeakReference;

public class SecurityFragment extends BaseFragment implements View.OnClickListener {

	public static final int MODE_SET_NEW = 0;
	public static final int MODE_ENTER = 1;
	/**
	 * This mode is internal only; onActivityCreated sets it when a PIN is stored and the action is
	 * not MODE_ENTER.
	 */
	private static final int MODE_CHANGE = 2;

	protected static final String actionKey = "com.welvevik.money.ui.fragments.ARG_ACTION";

	private WeakReference callbackRef;
	private TextWatcher pinWatcher;

	private int mode;
	private TextView enterTitle;
	private TextView confirmTitle;
	private TextView errorView;
	private View confirmPins;
	private View confirmPinsLayout;
	private TextView pin1;
	TextView pin2;
	private TextView pin3;
	private TextView pin4;
	private TextView confirmPin1;
	private TextView confirmPin2;
	private TextView confirmPin3;
	private TextView confirmPin4;
	private View okButton;
	/**
	 * The PIN read from preferences, where null means none is set.
	 */
	private String storedPassword;

	public static SecurityFragment newInstance(final NameDialogListener callback, int action) {
		SecurityFragment fragment = new SecurityFragment();

		fragment.setCallback(callback);

		Bundle args = new Bundle();
		// The action is stored as a boxed Integer, so the getInt call in onActivityCreated reads
		// it back.
		args.putSerializable(actionKey, action);

		fragment.setArguments(args);
		return fragment;
	}

	private void setCallback(final NameDialogListener callback) {
		callbackRef = new WeakReference(callback);
	}

	private void notifyPinEntered(final String pin) {
		// The listener is held weakly; if it has been collected, the PIN is dropped.
		NameDialogListener listener = (NameDialogListener) callbackRef.get();
		if (listener != null) {
			listener.onNameEntered(pin);
		}
	}

	private void notifyComplete() {
		NameDialogListener listener = (NameDialogListener) callbackRef.get();
		if (listener != null) {
			// Completion is signalled through the listener's onCancel.
			listener.onCancel();
		}
	}

	/**
	 * Single-row layout: the title uses the confirm size and top margin, and the confirmation row
	 * and error are hidden.
	 */
	private void showEnterMode(int resId) {
		enterTitle.setText(resId);
		enterTitle
				.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.security_confirm_title_size));
		((LinearLayout.LayoutParams) enterTitle.getLayoutParams()).topMargin = (int) getResources()
				.getDimension(R.dimen.security_confirm_title_top);
		confirmTitle.setVisibility(View.GONE);
		confirmPinsLayout.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
	}

	/**
	 * Two-row layout: the title uses the change size and top margin, the confirmation row is shown
	 * and the error is hidden.
	 */
	private void showChangeMode(int resId) {
		enterTitle.setText(resId);
		enterTitle
				.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.security_change_title_size));
		((LinearLayout.LayoutParams) enterTitle.getLayoutParams()).topMargin = (int) getResources()
				.getDimension(R.dimen.security_change_title_top);
		confirmTitle.setVisibility(View.VISIBLE);
		confirmPinsLayout.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
	}

	private void showError(int resId) {
		errorView.setText(resId);
		errorView.setVisibility(View.VISIBLE);
	}

	private String enteredPin() {
		StringBuilder builder = new StringBuilder();
		// Empty fields add nothing, so partly filled input gives a shorter string; for example,
		// two filled fields give "12".
		builder.append(pin1.getText()).append(pin2.getText()).append(pin3.getText())
				.append(pin4.getText());
		return builder.toString();
	}

	private String confirmedPin() {
		StringBuilder builder = new StringBuilder();
		builder.append(confirmPin1.getText()).append(confirmPin2.getText())
				.append(confirmPin3.getText()).append(confirmPin4.getText());
		return builder.toString();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.security_fragment, container, false);
		enterTitle = (TextView) view.findViewById(R.id.security_enter_title);
		confirmPins = view.findViewById(R.id.security_confirm_pins);

		pin1 = (TextView) view.findViewById(R.id.security_pin_1);
		pin2 = (TextView) view.findViewById(R.id.security_pin_2);
		pin3 = (TextView) view.findViewById(R.id.security_pin_3);
		pin4 = (TextView) view.findViewById(R.id.security_pin_4);

		confirmTitle = (TextView) view.findViewById(R.id.security_confirm_title);
		confirmPinsLayout = view.findViewById(R.id.security_confirm_pins);

		confirmPin1 = (TextView) view.findViewById(R.id.confirm_pin_1);
		confirmPin2 = (TextView) view.findViewById(R.id.confirm_pin_2);
		confirmPin3 = (TextView) view.findViewById(R.id.confirm_pin_3);
		confirmPin4 = (TextView) view.findViewById(R.id.confirm_pin_4);

		errorView = (TextView) view.findViewById(R.id.security_error);

		okButton = view.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);

		pinWatcher = new PinWatcher(this);

		// Chain the digit fields so input moves forward and delete moves back
		linkPinFields(pin1, pin2, null);
		linkPinFields(pin2, pin3, pin1);
		linkPinFields(pin3, pin4, pin2);

		// The last entry field leads into the first confirmation field, so in set-new mode focus
		// flows straight into confirming.
		linkPinFields(pin4, confirmPin1, pin3);

		linkPinFields(confirmPin1, confirmPin2, pin4);
		linkPinFields(confirmPin2, confirmPin3, confirmPin1);
		linkPinFields(confirmPin3, confirmPin4, confirmPin2);

		// After the last confirmation field, focus moves to the OK button.
		linkPinFields(confirmPin4, okButton, confirmPin3);

		return view;
	}

	public void linkPinFields(final TextView field, final View nextField, final View prevField) {
		field.addTextChangedListener(new PinFocusWatcher(this, nextField));
		field.setOnKeyListener(new PinKeyListener(this, prevField));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mode = getArguments().getInt(actionKey);

		storedPassword = AppPreferences.getPin();

		// If entry is requested but no PIN is stored, completion is signalled at once.
		if (mode == MODE_ENTER) {
			showEnterMode(R.string.label_enter_password);
			if (storedPassword == null) {
				notifyComplete();
			}
		} else {
			// Any other action becomes change mode when a PIN exists, and set-new mode when none
			// does.
			if (storedPassword != null) {
				mode = MODE_CHANGE;
				showEnterMode(R.string.label_enter_old_password);
			} else {
				mode = MODE_SET_NEW;
				showChangeMode(R.string.label_enter_new_password);
			}
		}
	}

	@Override
	public void onClick(View v) {
		String entered = enteredPin();
		switch (mode) {
		case MODE_ENTER:
			// String.equals(null) is false, so with no stored PIN this shows the wrong-password
			// error.
			if (entered.equals(storedPassword)) {
				try {
					// Hiding the keyboard is best effort; any failure is ignored so completion
					// still goes out.
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(okButton.getWindowToken(), 0);
				} catch (Exception e) {
				}

				notifyComplete();
			} else {
				showError(R.string.label_wrong_password);
			}
			break;
		case MODE_SET_NEW:
			// All four fields must be filled before confirmation is checked; for example, "123"
			// gives the not-filled error.
			if (entered.length() == 4) {
				if (entered.equals(confirmedPin())) {
					try {
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(okButton.getWindowToken(), 0);
					} catch (Exception e) {
					}

					notifyPinEntered(entered);
				} else {
					showError(R.string.label_wrong_password_confirm);
				}
			} else {
				showError(R.string.label_password_not_filled);
			}
			break;
		case MODE_CHANGE:
			if (entered.equals(storedPassword)) {
				// Once the old PIN is accepted, the screen switches to set-new mode, clears the
				// entry fields and shows the confirmation row. The next click then validates the
				// new PIN.
				mode = MODE_SET_NEW;

				pin1.requestFocus();
				pin1.setText(null);
				pin2.setText(null);
				pin3.setText(null);
				pin4.setText(null);

				showChangeMode(R.string.label_enter_new_password);
			} else {
				showError(R.string.label_wrong_password);
			}
			break;
		default:
			break;
		}
	}
}
