/*
 * Shows a dialog that asks for the exchange rate between two currencies. newInstance stores the
 * two currency codes and the starting rate in a Bundle handed to setArguments. It holds the
 * RateListener only through a weak reference. onCreate reads the same keys back through
 * getArguments(). onCreateView runs after onCreate, so the codes are ready to fill the two titles
 * and the rate is ready to seed the inputs. The OK button gets a RateClickListener built on this fragment.
 */
package com.welvevik.money.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.FixedDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvevik.money.R;

import java.lang.ref.WeakReference;

public class CurrencyConversionFragment extends FixedDialogFragment {

    private static final String mainCurrencyKey = "com.welvevik.money.ui.fragments.ARG_MAIN_CURRENCY";
    private static final String conversionCurrencyKey = "com.welvevik.money.ui.fragments.ARG_CONVERSION_CURRENCY";
    private static final String conversionRateKey = "com.welvevik.money.ui.fragments.ARG_CONVERSION_RATE";

    private String mainCurrency;
    private String conversionCurrency;
    /**
     * Filled in onCreate and falls back to 1 when the arguments hold no rate, so the conversion
     * field always starts with a number.
     */
    float conversionRate;
    EditText mainCurrencyEdit;
    EditText conversionCurrencyEdit;
    /**
     * A weak reference, so the dialog does not keep its caller alive; get() returns null once the
     * caller has been collected.
     */
    WeakReference listener;

    private TextView mainCurrencyTitle;
    private TextView conversionCurrencyTitle;
    private Button okButton;

    public static CurrencyConversionFragment newInstance(RateListener listener, String mainCurrency, String conversionCurrency,
                                                         float conversionRate) {
        CurrencyConversionFragment fragment = new CurrencyConversionFragment();
        fragment.setListener(listener);

        Bundle args = new Bundle();
        args.putString(mainCurrencyKey, mainCurrency);
        args.putString(conversionCurrencyKey, conversionCurrency);
        args.putFloat(conversionRateKey, conversionRate);
        fragment.setArguments(args);

        return fragment;
    }

    private void setListener(RateListener listener) {
        this.listener = new WeakReference(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_currency_conversion, container, false);

        mainCurrencyTitle = (TextView) view.findViewById(R.id.mainCurrencyTitle);
        mainCurrencyEdit = (EditText) view.findViewById(R.id.mainCurrency);

        conversionCurrencyTitle = (TextView) view.findViewById(R.id.conversionCurrencyTitle);
        conversionCurrencyEdit = (EditText) view.findViewById(R.id.conversionCurrency);

        okButton = (Button) view.findViewById(R.id.okButton);
        okButton.setOnClickListener(new RateClickListener(this));

        mainCurrencyTitle.setText(mainCurrency);
        conversionCurrencyTitle.setText(conversionCurrency);

        // The main side always starts at one unit, so the second field reads as the amount of the
        // other currency per unit: a rate of 0.5 shows "1" and "0.5", and a rate of 75 shows "1"
        // and "75.0".
        mainCurrencyEdit.setText("1");
        conversionCurrencyEdit.setText(String.valueOf(conversionRate));


        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_FRAME, R.style.AmberMoney_Dialog);

        // Read here rather than in onCreateView because onCreate runs first, so the titles set in
        // onCreateView already have their text.
        mainCurrency = getArguments().getString(mainCurrencyKey);
        conversionCurrency = getArguments().getString(conversionCurrencyKey);
        conversionRate = getArguments().getFloat(conversionRateKey, 1.f);
    }
}
