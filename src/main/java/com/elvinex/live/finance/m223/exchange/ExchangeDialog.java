/*
 * Shows a two-sided converter between one currency and a fixed second label, converting the typed
 * left amount live with a scaled rate and a direction flag. The constructor only stores values;
 * onCreate binds the views, fills them and attaches the listeners, so swap() needs onCreate to
 * have run. The swap button exchanges both labels and amounts and flips the flag. The convert-all
 * button broadcasts both amounts, the flag and the code to this app's receivers, then closes the
 * dialog.
 */
package com.elvinex.live.finance.m223.exchange;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m223.ui.CurrencyConverterA;

public class ExchangeDialog extends Dialog {
	private int layoutResId;
	private TextView rightOutput, leftLabel, rightLabel;
	private Button convertButton, cancelButton, convertAllButton;
	private EditText leftInput;
	private Animation arrowAnimation;
	private Context context;
	private String currencyName;
	/**
	 * Scaled by 100: with the flag false the right side is left*100/rate, and with it true the
	 * right side is left*rate/100.
	 */
	private float rate;
	private String rightText, leftText;
	private boolean reversed;
	private String currencyCode;

	public ExchangeDialog(Context context, int theme, int layoutResourceId,
			String name, float rate, String rightNumber, String leftNumber,
			boolean isLeftToRight, String code) {
		super(context, theme);
		this.context = context;
		layoutResId = layoutResourceId;
		currencyName = name;
		this.rate = rate;
		rightText = rightNumber;
		leftText = leftNumber;
		// Stored as given; when true, onCreate swaps the two sides once.
		reversed = isLeftToRight;
		currencyCode = code;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutResId);
		leftLabel = (TextView) findViewById(R.id.exchange1);
		rightLabel = (TextView) findViewById(R.id.exchange2);
		leftInput = (EditText) findViewById(R.id.exchange1_num);
		rightOutput = (TextView) findViewById(R.id.exchange2_num);
		convertButton = (Button) findViewById(R.id.change);
		cancelButton = (Button) findViewById(R.id.cancel);
		convertAllButton = (Button) findViewById(R.id.changeall);
		leftLabel.setText(currencyName);
		leftInput.setText(leftText);
		leftInput.setFocusable(true);
		rightLabel.setText("人民币");
		rightOutput.setText(rightText);
		// new exchange dialog created, start exchange icon animation
		arrowAnimation = AnimationUtils.loadAnimation(context,
				R.anim.m223exchange180);
		if (convertButton != null && arrowAnimation != null)
			convertButton.startAnimation(arrowAnimation);
		// The text watcher is attached only later, so filling the fields here triggers no
		// recomputation.
		if (reversed) {
			swap();
		}

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}

		});
		// 汇率交换icon的点击事件
		convertButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// swap() sets leftInput first, which fires afterTextChanged with the old flag,
				// then overwrites rightOutput with the old left text, so the amounts are exchanged
				// unchanged; the flag is flipped only afterwards, so later typing uses the new
				// direction.
				swap();
				reversed = !reversed;
			}

		});

		leftInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if ("".equals(s.toString()))
					rightOutput.setText("0");
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty or unparsable input shows 0. With rate 650 and the flag false, typing 650
				// gives 650*100/650 = 100.00; with the flag true, typing 100 gives 100*650/100 =
				// 650.00.
				if (s == null || "".equals(s.toString()))
					rightOutput.setText("0");
				else
					try {
						rightOutput
								.setText(CurrencyConverterA.df2
										.format(reversed ? (Double.parseDouble(s
												.toString()) * rate / 100)
												: (Double.parseDouble(s.toString())
														* 100 / rate)));
					} catch (NumberFormatException e) {
						rightOutput.setText("0");
					}
			}

		});
		convertAllButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				String rmb = leftInput.getText().toString().trim();
				// The receiver parses only this left amount, together with the flag, and
				// recomputes every row from it.
				intent.putExtra("exchange1_num", rmb);
				intent.putExtra("exchange2_num", rightOutput.getText()
						.toString().trim());
				intent.putExtra("exchange_bol", reversed);
				intent.putExtra("code", currencyCode);
				intent.setAction("android.intent.action.rmbpricechange");
				// Limiting the intent to this package means only this app's receivers get it.
				intent.setPackage(context.getPackageName());
				context.sendBroadcast(intent);
				dismiss();
			}

		});
	}

	public void swap() {
		if (convertButton != null && arrowAnimation != null)
			convertButton.startAnimation(arrowAnimation);
		String tempLabelString = leftLabel.getText().toString();
		leftLabel.setText(rightLabel.getText().toString());
		rightLabel.setText(tempLabelString);
		// rightOutput is written last, so any watcher output caused by setting leftInput is
		// replaced by the old left text.
		String tempNumString = leftInput.getText().toString();
		leftInput.setText(rightOutput.getText().toString());
		rightOutput.setText(tempNumString);
	}
}
