/*
 * Feeds an IndexableAdapter with Paijia items, using one layout for section titles and another for
 * entries. Each entry shows a flag looked up by the lower-cased code, the code and the name. The
 * m225_index_exist marker is added when isSaved finds the code through AppSettings.getPaijiaCode.
 * The constructor also loads the Paijia list from RateRepository into a field.
 */
package com.elvinex.live.finance.m225.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.elvinex.live.finance.m225.data.Paijia;
import com.elvinex.live.finance.m225.rates.RateDataInitializer;
import com.elvinex.live.finance.m225.rates.RateRepository;

import java.util.List;

import me.recyclerview.indexablerv.IndexableAdapter;

public class PaijiaIndexAdapter extends IndexableAdapter<Paijia> {

    private List<Paijia> paijias;
    private LayoutInflater inflater;
    private Context context;

    public PaijiaIndexAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // Loaded once from the repository at construction; nothing here reloads it.
        this.paijias = RateRepository.getInstance(context).loadPaijias();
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
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, Paijia paijia) {
        IndexViewHolder viewHolder = (IndexViewHolder) holder;
        // Used as a background resource, looked up by the lower-cased code as in the other
        // adapters.
        viewHolder.countryIcon.setBackgroundResource(RateDataInitializer.getFlagResourceId(context, paijia.getCode().toLowerCase()));
        viewHolder.codeText.setText(paijia.getCode());
        viewHolder.exnameText.setText(paijia.getName());
        // isSaved is asked on each bind, so the marker reflects the saved codes as they stand when
        // the row is drawn.
        if(isSaved(paijia.getCode())){
            viewHolder.flagIcon.setVisibility(View.VISIBLE);
            // Unlike the Uer adapters there is only one marker drawable; no entry is singled out.
            viewHolder.flagIcon.setImageResource(R.drawable.m225_index_exist);

        } else {
            // Hidden explicitly because recycled holders keep the previous row's visibility.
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

    /**
     * Reads the saved codes through AppSettings on every call and returns what contains reports
     * for this code.
     */
    public boolean isSaved(String code){
        if(AppSettings.getPaijiaCode(context).contains(code)){
            return true;
        }else{
            return false;
        }
    }




}
