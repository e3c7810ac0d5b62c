/*
 * Binds a list of IndexBean items into section titles and selectable indicator cells for a choice
 * popup. Items with type 1 become plain titles, and every other item becomes a cell coloured by
 * its state and by the current light or dark theme. A click on a cell either reports straight to
 * the OnIndexCheckedListener or, through selectItem, moves the master or deputy selection to that
 * cell and reports a derived index. setSelection supplies the selected positions and the deputy
 * limit, and must run before any cell that reaches selectItem is clicked.
 */
package com.elvinex.live.finance.pivot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m122.tools.IndexCheckPopWin;
import com.elvinex.live.finance.index.model.IndexBean;
import com.elvinex.live.finance.m125.util.ChartSettings;
import com.elvinex.live.finance.index.vip.UserLevels;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import java.util.ArrayList;
import java.util.List;

public class IndexCheckAdapter extends RecyclerView.Adapter<IndexCheckAdapter.IndexViewHolder> {
    List<IndexBean> items;
    Context context;
    private int deputyLimit;
    private IndexCheckPopWin.OnIndexCheckedListener listener;
    /**
     * Holds the adapter position of the selected master cell at index 0 and of the deputy cell at
     * index 1; selectItem replaces the entry for the slot that changed.
     */
    ArrayList<Integer> selectedPositions;
    private int themeIndex;
    private int[] placeholderIds;
    /**
     * Rows are the theme (0 light, 1 dark) and columns the item state; states 2 and 3 share the
     * same colours, and state 1 marks the selected cell.
     */
    private int[][] textColorIds;
    private int[][] backgroundIds;

    public IndexCheckAdapter(Context context, List<IndexBean> items, IndexCheckPopWin.OnIndexCheckedListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.themeIndex = ThemeSettings.isDarkMode(this.context) ? 1 : 0;
        this.placeholderIds = new int[0];
        this.textColorIds = new int[][]{{
                R.color.index_check_pop0
                , R.color.index_check_pop1
                , R.color.index_check_pop2
                , R.color.index_check_pop2
        }, {
                R.color.index_check_pop_n0
                , R.color.index_check_pop_n1
                , R.color.index_check_pop_n2
                , R.color.index_check_pop_n2
        }};
        this.backgroundIds = new int[][]{{
                R.color.index_check_pop_bg0
                , R.color.index_check_pop_bg1
                , R.color.index_check_pop_bg2
                , R.color.index_check_pop_bg2
        }, {
                R.color.index_check_pop_n_bg0
                , R.color.index_check_pop_n_bg1
                , R.color.index_check_pop_n_bg2
                , R.color.index_check_pop_n_bg2
        }};
    }

    public void setSelection(ArrayList<Integer> selectedPositions, int deputyLimit) {
        this.selectedPositions = selectedPositions;
        this.deputyLimit = deputyLimit;
        // The theme is read again here, so a mode change since construction takes effect on the
        // next bind.
        this.themeIndex = ThemeSettings.isDarkMode(this.context) ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Titles map to view type 0 and all other items to 1; both inflate the same layout, so
        // onBindViewHolder resets text size, gravity and padding for each type.
        return this.items.get(position).type == 1 ? 0 : 1;
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndexViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.m122index_check_item_index, parent, false));
    }

    @Override
    public void onBindViewHolder(IndexViewHolder holder, final int position) {
        int type = getItemViewType(position);
        if (type == 0) {
            holder.label.setText(this.items.get(position).name);
            // The padding below is in pixels.
            holder.label.setGravity(Gravity.CENTER_VERTICAL);
            holder.label.setTextColor(this.context.getResources().getColor(R.color.index_check_pop_n0));
            holder.label.setBackgroundColor(0);
            holder.label.setTextSize(16.0f);
            holder.label.setPadding(12, 0, 0, 0);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                }
            });
        } else if (getItemViewType(position) == 1) {
            holder.label.setPadding(0, 0, 0, 0);
            holder.label.setText(this.items.get(position).name);
            // Longer names get smaller text: under 6 characters 14sp, 6 to 8 characters 12sp, more
            // than 8 characters 10sp; a four-letter name keeps 14sp.
            int length = this.items.get(position).name.length();
            float textSize = 14.0f;
            if (length < 6) {
                textSize = 14.0f;
            } else if (length > 8) {
                textSize = 10.0f;
            } else {
                textSize = 12.0f;
            }
            holder.label.setTextSize(textSize);
            holder.label.setGravity(Gravity.CENTER);
            // The item's state selects the colour column, so it must stay within 0 to 3.
            holder.label.setTextColor(this.context.getResources().getColor(this.textColorIds[this.themeIndex][items.get(position).state]));
            holder.label.setBackgroundResource(this.backgroundIds[this.themeIndex][items.get(position).state]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Clicking the selected cell does nothing. The fixed pivot name reports -1;
                    // index 1 selects the master slot, index 2 selects the deputy slot when
                    // deputyLimit is positive, and every other case reports -2.
                    if (!(items.get(position).state == 1 )) {
                        if (TextUtils.equals("枢轴点", ((IndexBean) IndexCheckAdapter.this.items.get(position)).name)) {
                            if (IndexCheckAdapter.this.listener != null) {
                                IndexCheckAdapter.this.listener.indexChecked(-1);
                            }
                        } else if (((IndexBean) IndexCheckAdapter.this.items.get(position)).index == 1) {
                            IndexCheckAdapter.this.selectItem(position, UserLevels.Level.MASTER);
                        } else if (((IndexBean) IndexCheckAdapter.this.items.get(position)).index == 2) {
                        	if (IndexCheckAdapter.this.deputyLimit > 0) {
                        		IndexCheckAdapter.this.selectItem(position,UserLevels.Level.DEPUTY);
                        	}else {
                        		IndexCheckAdapter.this.notifyIndexChecked(-2);
                        	}
						}else {
							IndexCheckAdapter.this.notifyIndexChecked(-2);
						}
                    }
                }
            });
        }
    }

    public void notifyIndexChecked(int position) {
        if (this.listener != null) {
            this.listener.indexChecked(position);
        }
    }

    /**
     * The slot is 0 for master tiers and 1 otherwise. The previously selected cell goes back to
     * state 0 if the stored setting string for that level contains its target, otherwise to state
     * 2, and the new cell gets state 1.
     */
    public void selectItem(int position, UserLevels.Level item) {
        int pos = 0;
        if (!UserLevels.isMasterTier(item)) {
            pos = 1;
        }
        int i = this.selectedPositions.get(pos).intValue();
        String checkedName = ChartSettings.getIndexSetting(this.context, item);
        this.items.get(i).state = checkedName.contains(this.items.get(i).target) ? 0 : 2;
        this.items.get(position).state = 1;
        this.selectedPositions.remove(pos);
        this.selectedPositions.add(pos, Integer.valueOf(position));
        notifyItemChanged(i);
        notifyItemChanged(position);
        // The reported value is the position minus 1 for the master slot and minus 3 for the
        // deputy slot, except that a master cell whose own position field is 8 reports the
        // position minus 2. A master cell at adapter position 5 reports 4; a deputy cell at
        // position 10 reports 7.
        if (pos != 0 || this.items.get(position).position != 8) {
            notifyIndexChecked(position - ((pos * 2) + 1));
        } else if (this.listener != null) {
            this.listener.indexChecked(position - 2);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return this.items == null ? 0 : this.items.size();
    }
    class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public IndexViewHolder(View itemView) {
            super(itemView);
            this.label = (TextView) itemView.findViewById(R.id.textTv);
        }
    }
}
