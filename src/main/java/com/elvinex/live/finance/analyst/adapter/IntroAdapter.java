/*
 * Shows a list of plain strings, one TextView row per entry, all using a single row layout.
 */
package com.elvinex.live.finance.analyst.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvinex.live.finance.R;

import java.util.List;

/**
 * 简介
 */
public class IntroAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Stored as given; rows show entries in list order, and the row count is the list's size, so
     * the list must not be null.
     */
    private List<String> items;

    public IntroAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.m218analyst_detail_introduction_item_f, parent, false);
        return new IntroViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IntroViewHolder introViewHolder = (IntroViewHolder) holder;
        // Each bind replaces the text, so a recycled row never shows the previous entry.
        introViewHolder.text.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the text view once, when the row layout is inflated.
     */
    class IntroViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public IntroViewHolder(View itemView) {
            super(itemView);
            text=(TextView)itemView.findViewById(R.id.text);
        }
    }
}
