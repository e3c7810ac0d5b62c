/*
 * Builds a form with stop-loss and take-profit fields prefilled from its arguments, and on submit
 * sends a Modify line through TradeRequests.placeOrder. The reply body is an error id. "-1018" is
 * reported as the modified order's summary through the host's MessageCallback, or as a toast if
 * the host lacks one. Any other id is turned into text by TradeMessages. The arguments must carry
 * ExCodeT, ticketId, units and buyOrSell.
 */
package com.elvinex.live.finance.trading.tfragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.trading.callback.MessageCallback;
import com.elvinex.live.finance.trading.session.LoginPrefs;
import com.elvinex.live.finance.trading.session.TradeRequests;
import com.elvinex.live.finance.trading.session.TradeUtils;
import com.elvinex.live.finance.trading.util.TradeMessages;

import java.io.IOException;

import okhttp3.ResponseBody;
import rx.Subscriber;

/**
 * The "修改订单" page of TOrderCloseA: changes the stop loss and take profit of an open position
 * ("Modify|code|units|stopLoss|targetProfit|ticketId|account|token", sent like the other orders).
 */
public class LimitCloseFragment extends Fragment {

    private MessageCallback listener;
    private EditText stopLossText;
    private EditText targetProfitText;
    private String exCode, ticketId, units, buyOrSell;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement MessageCallback leaves listener null, so results fall
        // back to toasts.
        if (context instanceof MessageCallback) {
            listener = (MessageCallback) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fragment created without arguments throws here on the first getString.
        Bundle bundle = getArguments();
        exCode = bundle.getString("ExCodeT");
        ticketId = bundle.getString("ticketId");
        units = bundle.getString("units");
        buyOrSell = bundle.getString("buyOrSell");

        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        stopLossText = field(context, root, "止损价", bundle.getString("stopLoss"));
        targetProfitText = field(context, root, "止盈价", bundle.getString("targetProfit"));
        Button submit = new Button(context);
        submit.setText("修改订单");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitModify();
            }
        });
        root.addView(submit);
        return root;
    }

    /**
     * Adds a decimal number field. A null or "0" value leaves it empty, showing only the hint, so
     * an unset level reads as blank.
     */
    private static EditText field(Context context, LinearLayout root, String hint, String value) {
        EditText text = new EditText(context);
        text.setHint(hint);
        text.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        text.setText(value == null || "0".equals(value) ? "" : value);
        root.addView(text);
        return text;
    }

    private void submitModify() {
        String token = LoginPrefs.getToken(getActivity());
        // Without a saved login token, the tap does nothing and shows no message.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // Empty fields are sent as empty segments. With exCode X, units 2, ticketId 42, stop loss
        // 1.1 and no take profit, the line is "Modify|X|2|1.1||42|account|token".
        String params = "Modify|" + exCode + "|" + units + "|" + stopLossText.getText().toString().trim() + "|"
                + targetProfitText.getText().toString().trim() + "|" + ticketId + "|"
                + LoginPrefs.getAccount(getActivity()) + "|" + token;
        TradeRequests.placeOrder(getActivity(), TradeUtils.encodeForQuery(params).trim(), new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                MyApplication.setToast("未知错误");
            }

            @Override
            public void onNext(ResponseBody body) {
                // The reply may arrive after the fragment has left its activity, and then nothing
                // is shown.
                if (getActivity() == null) {
                    return;
                }
                try {
                    String errorId = body.string().trim();
                    if ("-1018".equals(errorId)) {
                        // buyOrSell "1" labels the order 卖, and any other value labels it 买.
                        String title = "修改订单\n#" + ticketId + ("1".equals(buyOrSell) ? " 卖 " : " 买 ") + " " + units;
                        // The summary reads the fields as they are when the reply arrives, which
                        // may differ from what was sent.
                        String content = " " + exCode + " \n止损 " + stopLossText.getText() + " 止盈 " + targetProfitText.getText();
                        if (listener != null) {
                            listener.showMsg(title, content);
                        } else {
                            MyApplication.setToast(title + content);
                        }
                    } else {
                        MyApplication.setToast(TradeMessages.getInstance().toMessage(errorId));
                    }
                } catch (IOException e) {
                    MyApplication.setToast("未知错误");
                }
            }
        });
    }
}
