/*
 * Feeds an IndexableAdapter with IndexUer rows, using separate layouts for section titles and
 * entries. Each entry shows a flag, the code and the name. A marker icon appears when the code is
 * among the Uer items loaded from RateRepository or matches the one Uer stored in
 * SharedPreferences. A match on the stored code gets the m225_is_base drawable and any other match
 * gets m225_index_exist. That Uer list is rebuilt from the repository and preferences on every
 * bind, so it reflects saves made after the adapter was created.
 */
package com.elvinex.live.finance.m225.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m225.data.IndexUer;
import com.elvinex.live.finance.m225.data.Uer;
import com.elvinex.live.finance.m225.rates.RateDataInitializer;
import com.elvinex.live.finance.m225.rates.RateRepository;

import java.util.List;

import me.recyclerview.indexablerv.IndexableAdapter;

public class IndexUerAdapter extends IndexableAdapter<IndexUer> {

    /**
     * Loaded in the constructor and replaced by isUerAdded on each bind; both times it is the
     * repository list with the preference Uer appended last.
     */
    private List<Uer> uers;
    private LayoutInflater inflater;
    private Context context;
    private SharedPreferences prefs;

    public IndexUerAdapter(Context context,SharedPreferences prefs) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.prefs = prefs;
        this.uers = RateRepository.getInstance(context).loadUers();
        // The Uer rebuilt from preferences is appended so the stored entry counts as added even
        // when the repository list lacks it.
        this.uers.add(readUerFromPrefs());
    }



    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.m225_title_index_item, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.m225_index_able_item, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        ((TitleViewHolder) holder).titleText.setText(indexTitle);
    }


    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, IndexUer indexUer) {
        IndexViewHolder viewHolder = (IndexViewHolder) holder;
        viewHolder.countryIcon.setBackgroundResource(RateDataInitializer.getFlagResourceId(context, indexUer.getCode().toLowerCase()));
        viewHolder.codeText.setText(indexUer.getCode());
        viewHolder.exnameText.setText(indexUer.getName());
        // Every added entry shows the marker, and the drawable it gets depends on whether its code
        // is the stored "code" preference.
        if(isUerAdded(indexUer.getCode())){
            viewHolder.flagIcon.setVisibility(View.VISIBLE);
            // Only the entry whose code equals the stored "code" preference gets m225_is_base; the
            // "1" default applies only when that key is absent.
            if (prefs.getString("code","1").equals(indexUer.getCode())){
                viewHolder.flagIcon.setImageResource(R.drawable.m225_is_base);
            }else{
                viewHolder.flagIcon.setImageResource(R.drawable.m225_index_exist);
            }
        } else {
            // GONE, not INVISIBLE, so the row collapses; it is set explicitly because a recycled
            // holder may still show the marker from an earlier row.
            viewHolder.flagIcon.setVisibility(View.GONE);
        }

    }

    private class IndexViewHolder extends RecyclerView.ViewHolder {
        private ImageView countryIcon;
        private TextView codeText;
        private TextView exnameText;
        private ImageView flagIcon;

        public IndexViewHolder(View itemView) {
            super(itemView);
            countryIcon = (ImageView) itemView.findViewById(R.id.index_country_iv);
            codeText = (TextView) itemView.findViewById(R.id.index_code_tv);
            exnameText = (TextView) itemView.findViewById(R.id.index_exname_tv);
            flagIcon = (ImageView)itemView.findViewById(R.id.index_isFlag);
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_index);
        }
    }

    private boolean isUerAdded(String code){
        // Rereads the repository and preferences on each call, one load per bound row, so the
        // result follows saves made while the list is open.
        uers = RateRepository.getInstance(context).loadUers();
        uers.add(readUerFromPrefs());

        // Linear scan with exact, case-sensitive matching; the first hit returns true.
        for (Uer uer : uers) {
            if (uer.getCode().equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds one Uer from seven preference keys, each defaulting to an empty string, passed in
     * the order name, code, tradeunit, middleprice, scaler, updatetime, country.
     */
    private Uer readUerFromPrefs(){
        String name =prefs.getString("name","");
        String code = prefs.getString("code","");
        String tradeunit = prefs.getString("tradeunit","");
        String middleprice = prefs.getString("middleprice","");
        String scaler = prefs.getString("scaler","");
        String updatetime  = prefs.getString("updatetime","");
        String country = prefs.getString("country","");
        Uer uer = new Uer(name,code,tradeunit,middleprice,scaler,updatetime,country);
        return uer;
    }


}
