/*
 * Lists economic indicator rows in a RecyclerView: each IndicatorData becomes one row, and its
 * layout is picked from a two-entry array by currentType. Taps go to an optional ItemClickListener
 * together with that row's data. setType only changes the layout used for holders created
 * afterwards; it does not notify the adapter, so rows already built keep their layout. bindHolder
 * trims the time, replaces an empty survey value and picks the relevance icon.
 */
package com.elvinex.live.finance.m141.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m141.model.IndicatorData;

import java.util.List;

/**
 * 经济指标RecycleView适配器
 */
public class KpiAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    private List<IndicatorData> items;
    private int[] layouts = new int[]{R.layout.m141country_index_item, R.layout.m141country_index_item_n};
    private ItemClickListener listener;
    /**
     * Must be 0 or 1 whenever a holder is created; the -1 default is always replaced by the
     * constructor argument.
     */
    private int currentType = -1; // index into layouts
    private int previousType;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((KpiViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public KpiAdapter(Context context, List<IndicatorData> items, LayoutInflater inflater, int currentType, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.inflater = inflater;
        this.currentType = currentType;
        this.listener = listener;
    }

    /**
     * Stores the old value in previousType; only holders inflated after this call use the new
     * layout.
     */
    public void setType(int type) {
        previousType = currentType;
        currentType = type;
    }

    public KpiViewHolder createHolder(ViewGroup parent, int viewType) {
        // The layout comes from currentType, not viewType: getItemViewType is not overridden here,
        // so every row has the same view type.
        View view = inflater.inflate(layouts[currentType], parent, false);
        KpiViewHolder holder = new KpiViewHolder(view);
        return holder;
    }

    public void bindHolder(final KpiViewHolder holder, final int position) {

        holder.nameView.setText(items.get(position).descCn);
        holder.previousView.setText(items.get(position).previous);
        // publishTime must be non-null and contain a colon. Everything from the last colon on is
        // dropped, so "09:30:00" is shown as "09:30"; with no colon, substring(0, -1) throws.
        String time1 = items.get(position).publishTime;
        time1 = time1.substring(0, time1.lastIndexOf(":"));
        holder.timeView.setText(time1);
        // An empty survey is shown as "--"; survey must not be null, because equals is called on
        // it.
        String survey_price = items.get(position).survey;
        if (survey_price.equals("")) {
            survey_price = "--";
        }
        holder.surveyView.setText(survey_price);
        holder.actualView.setText(items.get(position).actual);
        setImportanceIcon(holder, position);
        // The listener receives the item at the position captured when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, items.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // items must be non-null, unlike FilterAdapter, which treats null as empty.
        return items.size();
    }

    /**
     * Only the relevance values "1", "2" and "3" set an icon. Any other value leaves the ImageView
     * unchanged, so a recycled holder keeps the previous row's icon. A null relevance throws
     * NullPointerException in the switch.
     */
    private void setImportanceIcon(KpiAdapter.KpiViewHolder holder, int index) {
        switch (items.get(index).relevance) {
            case "1":
                holder.relevanceView.setImageResource(R.drawable.m132live_important1);
                break;
            case "2":
                holder.relevanceView.setImageResource(R.drawable.m132live_important2);
                break;
            case "3":
                holder.relevanceView.setImageResource(R.drawable.m132live_important3);
                break;
        }
    }

    class KpiViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView previousView;
        TextView timeView;
        TextView surveyView;
        TextView actualView;
        ImageView relevanceView;

        public KpiViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.kpi_name);
            previousView = (TextView) itemView.findViewById(R.id.kpi_previous);
            timeView = (TextView) itemView.findViewById(R.id.kpi_time);
            surveyView = (TextView) itemView.findViewById(R.id.kpi_survey);
            actualView = (TextView) itemView.findViewById(R.id.kpi_actual);
            relevanceView = (ImageView) itemView.findViewById(R.id.kpi_relevance);
        }
    }

    /**
     * Called with the tapped row's view and the IndicatorData bound to it.
     */
    public interface ItemClickListener {
        public void onItemClick(View itemView, IndicatorData data);
    }
}
