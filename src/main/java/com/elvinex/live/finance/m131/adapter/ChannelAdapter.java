/*
 * Lists channel configurations in an AdapterView and styles each row from adapter state. The
 * constructor and setNightMode pick the day or night item layout and text color. getView inflates
 * a row for each call and then applies four rules: the first row is disabled, the target of the
 * last move is shown blank and selected once, the last row is blanked when allowSelectLast is
 * false, and the selected position has its text cleared. addItem, moveItem, setSelectedPosition
 * and removeSelected change the shared list or the selection and then notify.
 */
package com.elvinex.live.finance.m131.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m131.data.NewsConfig;

import java.util.List;

public class ChannelAdapter extends BaseAdapter {
    private Context context;
    public List<NewsConfig> items;
    private int itemLayoutRes;
    private TextView itemTextView;
    private int targetPosition;
    private int textColor;

    private boolean nightEnabled;
    private boolean nightMode;

    private boolean clickDisabled = false;
    private boolean pendingSelect = false;

    /**
     * Package-private; when false, getView blanks and selects the last row.
     */
    boolean allowSelectLast = true;
    // -1 表示未选中
    public int selectedPosition = -1;

    private boolean collapsed = false;

    /**
     * Keeps the caller's list by reference, so addItem, moveItem and removeSelected change that
     * list.
     */
    public ChannelAdapter(Context context, List<NewsConfig> items, boolean enableNight, boolean isNight) {
        itemLayoutRes = R.layout.m131news_sliding_item;
        this.context = context;
        this.items = items;
        this.nightEnabled = enableNight;
        setNightMode(isNight);
    }

    public ChannelAdapter(Context context, List<NewsConfig> items, boolean isNight) {
        this(context, items, true, isNight);
    }


    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        // The night layout and color are used only when night is both enabled and on.
        applyTheme(nightEnabled);
        notifyDataSetChanged();
    }

    /**
     * The argument works as the enable switch; with it false the day layout is used whatever
     * nightMode is.
     */
    public void applyTheme(boolean night) {
        if (night) {
            if (this.nightMode) {
                this.textColor = context.getResources().getColor(R.color.tc_word_night);
                this.itemLayoutRes = R.layout.m131news_sliding_item_night;
            } else {
                this.itemLayoutRes = R.layout.m131news_sliding_item;
                this.textColor = context.getResources().getColor(R.color.column_text_color);
            }
        } else {
            this.itemLayoutRes = R.layout.m131news_sliding_item;
            this.textColor = context.getResources().getColor(R.color.column_text_color);
        }

    }
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return getConfig(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returns null for a null or empty list; on a non-empty list an index out of range throws from
     * List.get.
     */
    public NewsConfig getConfig(int position) {
        NewsConfig config = null;
        if (items != null && items.size() != 0)
            config = items.get(position);
        return config;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so no earlier row state
        // carries over.
        View v = LayoutInflater.from(context).inflate(itemLayoutRes, null);
        itemTextView = (TextView) v.findViewById(R.id.text_item);
        NewsConfig config = getConfig(position);
        itemTextView.setText(config.getNews_name());
        // The first row is always disabled and takes the theme text color.
        if (position == 0) {
            itemTextView.setSelected(false);
            itemTextView.setEnabled(false);
            itemTextView.setTextColor(textColor);
        }
        // The pending flag is cleared by the first bind of the target row, so the blank selected
        // look appears once after each move unless clicks are disabled.
        if (pendingSelect && position == targetPosition && !clickDisabled) {
            itemTextView.setText("");
            itemTextView.setSelected(true);
            itemTextView.setEnabled(true);
            pendingSelect = false;
        }

        if (!allowSelectLast && position == items.size() - 1) {
            itemTextView.setText("");
            itemTextView.setSelected(true);
            itemTextView.setEnabled(true);
        }

        // Selection only clears the row's text; the styling itself comes from the row layout.
        if (selectedPosition == position) { //项目选中状态变换
            itemTextView.setText("");
        }
        return v;
    }


    /**
     * 添加一项并标记为选中
     */
    public void addItem(NewsConfig config) {
        // The new item is marked checked before it is appended to the end.
        config.setChecked(true);
        items.add(config);
        notifyDataSetChanged();
    }

    /**
     * 将src下标的项移动到dst下标
     */
    public void moveItem(int src, int dst) {
        // For src 1 and dst 3 the item is inserted at 4 and then removed from 1, ending at 3; for
        // src 3 and dst 1 it is inserted at 1, the old copy shifts to 4 and is removed there. A
        // negative dst with src not below it moves nothing, yet the pending selection is still
        // set.
        targetPosition = dst;
        NewsConfig config = getConfig(src);
        if (src < dst) {
            items.add(dst + 1, config);
            items.remove(src);
        } else if (dst >= 0) {
            items.add(dst, config);
            items.remove(src + 1);
        }
        pendingSelect = true;
        notifyDataSetChanged();
    }

    /**
     * 设置选中状态
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();//对应需要刷新数据,item会根据当前position选中项进行对应标题修改
    }


    /**
     * 删除指定下标项
     */
    public void removeSelected() {
        // An invalid index, such as -1 when nothing is selected, throws and is discarded here,
        // leaving the list and selection unchanged.
        try {
            items.remove(selectedPosition);
            selectedPosition = -1;
            notifyDataSetChanged();
        } catch (Exception ex) {
        }
    }


    public void setAllowSelectLast(boolean allowSelectLast) {
        this.allowSelectLast = allowSelectLast;
    }

    public void setClickDisabled(boolean clickDisabled) {
        this.clickDisabled = clickDisabled;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
