/*
 * Looks up and holds the child views of one RecyclerView row, so an adapter can fill them without
 * searching the view tree again. The constructor's type picks which group of fields it binds, and
 * each view is found by id inside itemView.
 */
package com.elvinex.live.finance.trading.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvinex.live.finance.R;

public class TradeItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * The whole item view, set whatever the type.
     */
    public View rootView;
    
    public TextView name;
    public TextView currentEquity;
    public TextView availableMargin;
    public TextView usedMargin;
    public TextView frozenMargin;
    public TextView frozenCommission;
    public TextView riskRate;

    public TextView code;
    public TextView buySell;
    public TextView units;
    public TextView label1;
    public TextView arrow;
    public TextView label2;
    public TextView label3;
    public ImageButton showHideButton;
    public LinearLayout infoLayout;
    public TextView time;
    public TextView ticketId;
    public TextView name2;
    public TextView name4;
    public TextView value1;
    public TextView value2;
    public TextView value3;
    public TextView value4;
    public TextView value5;
    public TextView value6;
    public LinearLayout nameValueLayout56;
    
    /**
     * type为0时绑定资金视图，为2或4时绑定交易条目视图
     */
    public TradeItemViewHolder(View itemView,int type) {
        super(itemView);
        rootView = itemView;
        // For type 0, only the seven account fields are set and the trade-row fields stay null.
        // Any type other than 0, 2 or 4 leaves every field except rootView null, so callers must
        // read only the fields for the type they passed.
        if(type == 0){
            name = (TextView) itemView.findViewById(R.id.name);
            currentEquity = (TextView) itemView.findViewById(R.id.currentequity);
            availableMargin = (TextView) itemView.findViewById(R.id.availablemargin);
            usedMargin = (TextView) itemView.findViewById(R.id.usedmargin);
            frozenMargin = (TextView) itemView.findViewById(R.id.frozenmargin);
            frozenCommission = (TextView) itemView.findViewById(R.id.frozencommission);
            riskRate = (TextView) itemView.findViewById(R.id.riskrate);
        } else if(type == 2 || type == 4){
            code = (TextView) itemView.findViewById(R.id.code_tv);
            buySell = (TextView) itemView.findViewById(R.id.buysell_tv);
            units = (TextView) itemView.findViewById(R.id.units);
            
            label1 = (TextView) itemView.findViewById(R.id.textView1);
            arrow = (TextView) itemView.findViewById(R.id.arrow_tv);
            
            label2 = (TextView) itemView.findViewById(R.id.textView2);
            label3 = (TextView) itemView.findViewById(R.id.textView3);

            showHideButton = (ImageButton) itemView.findViewById(R.id.showHideMore);
            infoLayout = (LinearLayout) itemView.findViewById(R.id.llInfo);

            time = (TextView) itemView.findViewById(R.id.time);
            ticketId = (TextView) itemView.findViewById(R.id.ticketid_tv);

            name2 = (TextView) itemView.findViewById(R.id.tvName2);
            name4 = (TextView) itemView.findViewById(R.id.tvName4);
            value1 = (TextView) itemView.findViewById(R.id.tvValue1);
            value2 = (TextView) itemView.findViewById(R.id.tvValue2);
            value3 = (TextView) itemView.findViewById(R.id.tvValue3);
            value4 = (TextView) itemView.findViewById(R.id.tvValue4);
            value5 = (TextView) itemView.findViewById(R.id.tvValue5);
            value6 = (TextView) itemView.findViewById(R.id.tvValue6);
            nameValueLayout56 = (LinearLayout) itemView.findViewById(R.id.llNameValue56);
        }
        
	}
}
