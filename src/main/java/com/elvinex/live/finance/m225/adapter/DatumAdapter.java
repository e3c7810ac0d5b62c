/*
 * Shows a list of Uer items in a RecyclerView, one row per item with code, name, a formatted
 * scaler value and a flag image. onCreateViewHolder and onBindViewHolder hand off to
 * createDatumHolder and bindDatum. Those inflate the row, have DatumViewHolder.bind fill it, then
 * give the holder the current PositionListener. A row tap reaches the ViewClickListener and
 * PositionListener only when both have been set, and a swipe notifies the ActionListener before
 * every row is redrawn. The DecimalFormat fields and formattedValue belong to the adapter, so all
 * holders share them.
 */
package com.elvinex.live.finance.m225.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m225.data.Uer;
import com.elvinex.live.finance.market.listener.ActionListener;
import com.elvinex.live.finance.market.listener.PositionListener;
import com.elvinex.live.finance.market.listener.SwipeListener;
import com.elvinex.live.finance.market.listener.ViewClickListener;
import com.elvinex.live.finance.m225.rates.RateDataInitializer;

import java.text.DecimalFormat;
import java.util.List;

public class DatumAdapter extends RecyclerView.Adapter implements SwipeListener {

    /**
     * The caller's list, kept by reference without copying, so changes made to it elsewhere appear
     * after the next notifyDataSetChanged.
     */
    private List<Uer> datums;
    private Context context;
    private PositionListener listener;
    private ActionListener changeListener;
    private  ViewClickListener clickListener;

    private DecimalFormat wholeFormat;
    private DecimalFormat oneDecimalFormat;
    private DecimalFormat twoDecimalFormat;
    private DecimalFormat flexFormat;
    /**
     * Scratch result that each bind call overwrites and reads back at once for the price text;
     * between binds it holds only the last row's value.
     */
    private String formattedValue;

    /**
     * The three patterns with a leading zero or hash fraction all group thousands with commas:
     * oneDecimalFormat always shows one fraction digit, twoDecimalFormat always two, and
     * flexFormat up to two with trailing zeros dropped.
     */
    public DatumAdapter(List<Uer> datums, Context context) {
        this.datums = datums;
        this.context = context;
        wholeFormat = new DecimalFormat(",###.");
        oneDecimalFormat = new DecimalFormat(",##0.0");
        twoDecimalFormat = new DecimalFormat(",##0.00");
        flexFormat = new DecimalFormat(",###.##");
    }

    public void setListener(PositionListener listener) {
        this.listener = listener;
    }

    public void setChangeListener(ActionListener changeListener){
        this.changeListener = changeListener;
    }

    public void setClickListener(ViewClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        return createDatumHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDatum((DatumViewHolder) holder, position);
    }



    public DatumViewHolder createDatumHolder(ViewGroup parent, int viewType) {
        DatumViewHolder holder = new
                DatumViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.m225_datum_item, parent, false), context);
        return holder;
    }

    public void bindDatum(DatumViewHolder holder, int position) {
        // The listener is set on every bind, not only at creation, so a listener swapped in with
        // setListener reaches existing holders as soon as they are rebound.
        holder.bind(datums.get(position));
       holder.setListener(listener);
    }



    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return datums == null ? 0 : datums.size();
    }

    @Override

    public void onItemSwiped(int position) {
        // The change listener is optional, and the full refresh below runs either way; datums
        // itself is not edited here.
        if (changeListener!=null) {
            changeListener.onAction();
        }
        notifyDataSetChanged();
    }


    class DatumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Context context;
        private PositionListener listener;

        private ImageView countryIcon;
        private TextView codeText;
        private TextView nameText;
        private TextView priceText;


        public void setListener(PositionListener listener) {
            this.listener = listener;
        }


        public DatumViewHolder(View view, Context context) {
            super(view);
            this.context = context;
            view.setOnClickListener(this);

           // The font is loaded from the adapter context's assets each time a holder is created,
           // and is applied only to the price text.
           Typeface typeFace = Typeface.createFromAsset(DatumAdapter.this.context.getAssets(),"fonts/DIGIFAW_1.TTF");

            countryIcon = (ImageView) view.findViewById(R.id.datum_country_iv);
            nameText = (TextView) view.findViewById(R.id.datum_codeName_tv);
            codeText = (TextView) view.findViewById(R.id.datum_code_tv);
            priceText = (TextView) view.findViewById(R.id.datum_rmb_tv);
            priceText.setTypeface(typeFace);
        }

        @Override
        public void onClick(View v) {
            // Both listeners must be non-null, or a tap does nothing; the click listener receives
            // the price TextView first, then the position listener receives the holder's current
            // adapter position.
            if (listener != null && clickListener != null) {
                clickListener.onViewClick(priceText);
                listener.onPositionChanged(getAdapterPosition());
            }
        }

         public void bind(Uer uer) {
            codeText.setText(uer.getCode());

             // Text size (in sp) steps down as the name gets longer, checked longest first: 11+
             // characters give 12/15 for name/price, 7–10 give 14/18, 5–6 give 18/20, and 4 or
             // fewer give 20/22; a 6-character name, for example, takes the third branch.
             if(uer.getName().length()>10){
                 nameText.setTextSize(12);
                 priceText.setTextSize(15);
             }else if(uer.getName().length()>6){
                 nameText.setTextSize(14);
                 priceText.setTextSize(18);
             }else if(uer.getName().length()>4){
                 nameText.setTextSize(18);
                 priceText.setTextSize(20);
             }else{
                 nameText.setTextSize(20);
                 priceText.setTextSize(22);
             }

             nameText.setText(uer.getName());

             //按 scaler 的小数位数选择显示格式
             String scaler = uer.getScaler();
             // The parse runs before any branch, so a scaler that is not a number, empty included,
             // throws NumberFormatException here.
             double scalerFormat = Double.parseDouble(scaler);
             // Branches follow the text of scaler, not its numeric value: "3.0" ends in ".0" and
             // gets oneDecimalFormat ("3.0"); "3.5" has one digit after the point and gets
             // flexFormat ("3.5"); "1234.5678" has more and gets twoDecimalFormat ("1,234.57"); a
             // trailing "." picks wholeFormat. The ".0" test comes before the digit count, so it
             // claims "3.0" first.
             if(scaler.indexOf(".")!=-1){
                 if(".".equals(scaler.substring(scaler.length()-1))){
                     formattedValue = wholeFormat.format(scalerFormat);
                 }else if(".0".equals(scaler.substring(scaler.length()-2,scaler.length()))){
                     formattedValue = oneDecimalFormat.format(scalerFormat);
                 }else if((scaler.length()-(scaler.indexOf(".")+1))==1){
                     formattedValue = flexFormat.format(scalerFormat);
                 }else{
                     formattedValue = twoDecimalFormat.format(scalerFormat);
                 }
             }else {
                 // With no point at all, such as "1500", flexFormat gives "1,500".
                 formattedValue = flexFormat.format(scalerFormat);
             }

             priceText.setText(formattedValue);

                // The flag resource is found from the lower-cased code through RateDataInitializer
                // and set as the background, not the image source.
                countryIcon.setBackgroundResource(RateDataInitializer.getFlagResourceId(context,uer.getCode().toLowerCase()));
        }

    }
}
