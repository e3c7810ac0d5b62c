/*
 * Plain RecyclerView adapter over the Paijia list loaded from RateRepository at construction, with
 * its own row layout that reuses the index_* view ids. Each row shows a flag, the code and the
 * name. The m225_index_exist marker is added when isSaved finds the code through
 * AppSettings.getPaijiaCode. A tap forwards the view, position and item to the
 * OnItemContentClickListener from setClickListener, which must be set before any row is tapped.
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
import com.elvinex.live.finance.m225.data.Uer;
import com.elvinex.live.finance.m225.rates.RateDataInitializer;
import com.elvinex.live.finance.m225.rates.RateRepository;

import java.util.List;

import me.recyclerview.indexablerv.IndexableAdapter.OnItemContentClickListener;

public class PaijiaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Paijia> paijias;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Raw-typed and package-visible; the row click handler calls it without a null check.
     */
    OnItemContentClickListener clickListener;

    public PaijiaListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // Loaded once; since nothing here reloads it, later repository changes appear only in a
        // new adapter.
        this.paijias = RateRepository.getInstance(context).loadPaijias();
    }


    public void setClickListener(OnItemContentClickListener<Paijia> clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // This layout differs from the Uer list's, but the holder below still looks up the same
        // index_* view ids in it.
        final View view = LayoutInflater.from(context).inflate(R.layout.m225_paijia_index_able_item, parent,false);
        return new IndexViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final IndexViewHolder viewHolder = (IndexViewHolder) holder;
        final Paijia paijia = paijias.get(position);
        viewHolder.countryIcon.setBackgroundResource(RateDataInitializer.getFlagResourceId(context, paijia.getCode().toLowerCase()));
        viewHolder.codeText.setText(paijia.getCode());
        viewHolder.exnameText.setText(paijia.getName());
        // Saved state is read at bind time through isSaved, one AppSettings read per row.
        if(isSaved(paijia.getCode())){
            viewHolder.flagIcon.setVisibility(View.VISIBLE);
            viewHolder.flagIcon.setImageResource(R.drawable.m225_index_exist);
        } else {
            viewHolder.flagIcon.setVisibility(View.GONE);
        }

        //添加点击事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v,position, position, paijia);
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return paijias == null ? 0 : paijias.size();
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
