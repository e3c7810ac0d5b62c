/*
 * Shows strategy names as a selectable list where every five list slots hold three names separated
 * by two blank spacer cells, in the pattern common, blank, common, blank, common. getItemViewType,
 * getDataPosition and toItemCount all use this same five-slot cycle, so changing the pattern means
 * updating all three together. The selected row is tracked by list position, starting at 0. Taps
 * report that list position, not the data index, to the listener.
 */
package com.elvinex.live.finance.analyst.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.m218.data_1706.StrategyTypeResponse_1706;

import java.util.List;

/**
 * 选择交易策略
 */

public class StrategyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<StrategyTypeResponse_1706.StrategyBean> strategies;

    private final int TYPE_COMMON = 1;
    private final int TYPE_BLANK = 2;

    /**
     * Created on the first bind of a common row and then shared by every row; null until then.
     */
    private Drawable checkedDrawable;

    /**
     * A list position with blanks included, matching the positions given to the listener; the
     * initial 0 is the first name.
     */
    private int selectedPosition = 0;

    private OnStrategySelectedListener listener;

    public StrategyAdapter(Context context, List<StrategyTypeResponse_1706.StrategyBean> strategies) {
        this.context = context;
        this.strategies = strategies;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setListener(OnStrategySelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: positions 0 to 4 give 1, 2, 3, 4, 0, so positions 1 and 3 are blanks and 0, 2
        // and 4 hold names. Position 5 gives 1 and starts the next cycle.
        int modelPosition = (position + 1) % 5;

        if (modelPosition == 2 || modelPosition == 4) {
            return TYPE_BLANK;
        } else {
            return TYPE_COMMON;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two that getItemViewType returns.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case TYPE_COMMON:
                view = LayoutInflater.from(context).inflate(R.layout.m218_analyst_send_message_common_item, parent, false);
                holder = new CommonViewHolder(view);
                break;
            case TYPE_BLANK:
                view = LayoutInflater.from(context).inflate(R.layout.m218_analyst_send_message_blank_item, parent, false);
                holder = new BlankViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Blank spacer rows are left unbound.
        if (getItemViewType(position) == TYPE_COMMON) {
            if (checkedDrawable==null) {
                checkedDrawable = context.getResources().getDrawable(R.drawable.m218_analyst_message_radiobutton_bg, null);
                // setCompoundDrawables draws the drawable at its own bounds, so the bounds are
                // fixed here at 15 by 10 dp before first use.
                checkedDrawable.setBounds(0, 0, DensityUtils.dpToPx(context, 15.0F), DensityUtils.dpToPx(context, 10.0F));
            }

            final CommonViewHolder commonViewHolder = (CommonViewHolder) holder;
            // Both branches set the checked state and the drawable, because a recycled row may
            // carry the other state.
            if (position == selectedPosition) {
                commonViewHolder.radioButton.setChecked(true);
                commonViewHolder.radioButton.setCompoundDrawables(null, null, checkedDrawable, null);
            } else {
                commonViewHolder.radioButton.setChecked(false);
                commonViewHolder.radioButton.setCompoundDrawables(null, null, null, null);
            }
            commonViewHolder.radioButton.setText(strategies.get(getDataPosition(position)).getName());
            commonViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the list position; getDataPosition converts it to the strategy
                    // index.
                    listener.onStrategySelected(position);

                    commonViewHolder.radioButton.setChecked(true);
                    commonViewHolder.radioButton.setCompoundDrawables(null, null, checkedDrawable, null);
                    // Recorded after the callback; later binds compare positions against this
                    // value.
                    selectedPosition = position;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return strategies == null ? 0 : toItemCount(strategies.size());
    }

    // Maps a list position (with blank spacer items) to the index in the data list
    public int getDataPosition(int itemPosition) {
        // Example: positions 0, 2 and 4 give 0, 1 and 2, and positions 5, 7 and 9 give 3, 4 and 5.
        // Each full five-slot cycle adds 3, and the slot within the cycle adds 0, 1 or 2. Results
        // for blank positions are never used.
        return (itemPosition + 1) / 5 * 3 + (((itemPosition + 1) % 5 == 1) ? 1 : ((itemPosition + 1) % 5 == 3) ? 2 : (itemPosition + 1) % 5) - 1;
    }

    // Number of list items, including blank spacers, needed for the given data count
    public int toItemCount(int dataCount) {
        // Example: 3 names need 5 slots, 4 need 6 (one extra common slot), and 5 need 8 (common,
        // blank, common). A remainder of 1 or 2 therefore always ends on a common slot.
        return dataCount / 3 * 5 + (((dataCount % 3 == 1) ? 1 : (dataCount % 3 == 2) ? 3 : 0));
    }

    public class CommonViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public RadioButton radioButton;

        public CommonViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            radioButton = (RadioButton) itemView.findViewById(R.id.radioButton);
        }
    }

    /**
     * Holds the spacer's radio button, which binding never touches.
     */
    class BlankViewHolder extends RecyclerView.ViewHolder {
        RadioButton blankRadio;

        public BlankViewHolder(View itemView) {
            super(itemView);
            blankRadio = (RadioButton) itemView.findViewById(R.id.radioButton);
        }
    }

    /**
     * Receives the tapped list position, with blanks included.
     */
    public interface OnStrategySelectedListener {
        void onStrategySelected(int position);
    }
}
