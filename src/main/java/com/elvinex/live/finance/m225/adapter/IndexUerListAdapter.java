/*
 * Plain RecyclerView adapter over a list of IndexUer supplied through setIndexUers, drawing each
 * row with a flag, the code, the name and a marker icon. The marker follows the same rule as
 * IndexUerAdapter. It shows when the code is in the RateRepository Uer list or equals the code
 * stored in SharedPreferences, using m225_is_base for the stored code and m225_index_exist
 * otherwise. Taps go to the OnItemContentClickListener set through setClickListener, which must be
 * set before any row is tapped.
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

import me.recyclerview.indexablerv.IndexableAdapter.OnItemContentClickListener;

public class IndexUerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<IndexUer> indexUers;
    private List<Uer> uers;
    private LayoutInflater inflater;
    private Context context;
    private SharedPreferences prefs;
    /**
     * Raw-typed and package-visible; the click handler set in onBindViewHolder calls it without a
     * null check.
     */
    OnItemContentClickListener clickListener;

    public IndexUerListAdapter(Context context,SharedPreferences prefs) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.prefs = prefs;
        this.uers = RateRepository.getInstance(context).loadUers();
        this.uers.add(readUerFromPrefs());
    }


    public void setClickListener(OnItemContentClickListener<Uer> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Only swaps the reference; nothing here calls notifyDataSetChanged, so the caller must
     * trigger a refresh for the new list to show. Until the first call, getItemCount returns 0.
     */
    public void setIndexUers(List<IndexUer> indexUers) {
        this.indexUers = indexUers;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflates with the adapter's stored context, with attachToRoot false so that the
        // RecyclerView attaches the row itself.
        final View view = LayoutInflater.from(context).inflate(R.layout.m225_index_able_item, parent,false);
        return new IndexViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final IndexViewHolder viewHolder = (IndexViewHolder) holder;
        final IndexUer indexUer = indexUers.get(position);
        viewHolder.countryIcon.setBackgroundResource(RateDataInitializer.getFlagResourceId(context, indexUer.getCode().toLowerCase()));
        viewHolder.codeText.setText(indexUer.getCode());
        viewHolder.exnameText.setText(indexUer.getName());
        // The check reloads the repository list and preference Uer for each bound row, so the
        // markers follow the saved state at bind time.
        if(isUerAdded(indexUer.getCode())){
            viewHolder.flagIcon.setVisibility(View.VISIBLE);
            if (prefs.getString("code","1").equals(indexUer.getCode())){
                viewHolder.flagIcon.setImageResource(R.drawable.m225_is_base);
            }else{
                viewHolder.flagIcon.setImageResource(R.drawable.m225_index_exist);
            }
        } else {
            // Hidden explicitly because recycled holders keep whatever visibility the previous row
            // set.
            viewHolder.flagIcon.setVisibility(View.GONE);
        }

        //添加点击事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v,position, position, indexUer);
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list, as before setIndexUers is called, counts as empty.
        return indexUers == null ? 0 : indexUers.size();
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

    private boolean isUerAdded(String code){
        // Replaces the field on every call; the constructor's load only lasts until the first
        // bind.
        uers = RateRepository.getInstance(context).loadUers();
        uers.add(readUerFromPrefs());

        // Exact, case-sensitive match; stops at the first hit.
        for (Uer uer : uers) {
            if (uer.getCode().equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same seven keys and constructor order as in IndexUerAdapter, each defaulting to an empty
     * string.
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
