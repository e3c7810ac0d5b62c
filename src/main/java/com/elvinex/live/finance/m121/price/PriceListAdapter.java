/*
 * RecyclerView adapter for a list of price rows with an optional trailing footer that opens the
 * custom-list editor. Full row binding goes to the supplied ItemBinder, while partial refreshes
 * keyed by payload strings update the last price and one extra column in place. payloadChangeKey
 * shows new values with a highlight, and any other non-empty payload restores normal styling.
 * textColors and updownBackgrounds are lookup tables indexed by color fields in each PriceData,
 * and setDisplayMode and setColumn pick the highlight style and the extra value shown.
 */
package com.elvinex.live.finance.m121.price;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.m121.c.PriceViewHolder;
import com.elvinex.live.finance.m121.d.ItemBinder;
import com.elvinex.live.finance.m121.data.PriceData;
import com.elvinex.live.finance.m123.ui.EditCustomDragA;
import com.elvinex.live.finance.m152.util.AppSettings;
import com.elvinex.live.finance.m152.util.ThemeSettings;

import java.util.List;

/**
 * desc: 实时数据 Price 相关adapter
 */
public class PriceListAdapter extends RecyclerView.Adapter<PriceViewHolder> {
    private Context context;
    private List<PriceData> priceList;
    private String flagValue;
    private boolean hasFooter;
    /**
     * Indexed by each row's getUpdownrate_bgcolor value when the display mode is neither 1 nor 2.
     */
    private int[] updownBackgrounds;//红涨绿跌背景颜色
    /**
     * Entries 0 and 1 are the red and green graph colors chosen by the row's color fields; entry 2
     * is the neutral color used for the previous close column.
     */
    private int[] textColors;//涨跌文字颜色
    private String code;
    /**
     * Binds every non-footer row in a full bind and is called without a null check, so it must be
     * set whenever the list has rows.
     */
    private ItemBinder bindDelegate;//交给开发者们自己处理绑定
    public final String payloadChangeKey = "payloadChange";
    public final String payloadResumeColorKey = "payloadResumeColor";
    /**
     * Chooses what priceOther shows: 0 change, 1 change percent, 2 open, 3 previous close, 4 high,
     * 5 low. Any other value shows the change like 0, but without the "0.00" check.
     */
    private int column = 0;
    /**
     * 2 colors the text, 1 colors it at half opacity, and any other value, including the default
     * 0, uses a colored background.
     */
    private int displayMode;
    private boolean visible = true;

    public PriceListAdapter(Context context, List<PriceData> priceList, String flagValue, String code, boolean hasFooter,
                            int[] updownBackgrounds, ItemBinder dele) {
        this.context = context;
        this.priceList = priceList;
        this.flagValue = flagValue;
        this.code = code;
        this.hasFooter = hasFooter;
        this.updownBackgrounds = updownBackgrounds;
        this.bindDelegate = dele;
        // The neutral color follows the theme only at construction; after a theme change, the
        // colors need a new adapter or a setTextColors call.
        if (ThemeSettings.isDarkMode(context))
            textColors = new int[]{R.color.red_graph, R.color.green_graph, R.color.item_title_color_night};
        else
            textColors = new int[]{R.color.red_graph, R.color.green_graph, R.color.item_title_color};
    }

    /**
     * 重设颜色，传入的为  darray ids
     */
    public void setTextColors(int[] colors) {
        this.textColors = colors;
    }

    /**
     * 设置显示样式
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * 设置列属性
     */
    public void setColumn(int column) {
        this.column = column;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer, type 1, sits at the last position only when hasFooter is set. With 5 prices
        // and a footer, position 5 is type 1 and positions 0 to 4 are type 0.
        return hasFooter && position == getItemCount() - 1 ? 1 : 0;
    }

    public PriceViewHolder createHolder(ViewGroup parent, int viewType) {
        // Rows pick a day or night layout from the theme at inflate time; the footer uses one
        // layout for both themes.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.m121price_list_edit_custom_footer, parent, false);
            return new PriceViewHolder(view, viewType);
        } else if (ThemeSettings.isDarkMode(context)) {
            View view = LayoutInflater.from(context).inflate(R.layout.m121price_list_adapter_img_night, parent, false);
            return new PriceViewHolder(view, viewType);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.m121price_list_adapter_img, parent, false);
            return new PriceViewHolder(view, viewType);
        }
    }

    @Override
    public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * 局部刷新
     */
    public void bindPayload(final PriceViewHolder holder, final int position, List<Object> payloads) {
        // An empty payload list means a normal full rebind through the delegate.
        if (payloads.isEmpty()) {
            bindHolder(holder, position);
        } else if (getItemViewType(position) == 0) {
            // Only the first payload is read; any later ones in the same batch are ignored.
            String payload = payloads.get(0).toString();
            if (!TextUtils.isEmpty(payload)) {
                final boolean showChange = TextUtils.equals(payload, payloadChangeKey);
                if (showChange) {
                    // Low and previous close are refreshed only when the detailed-row setting is
                    // on.
                    if (AppSettings.isHqLastRadioDetail(context)) {
                        // 显示详细数据
                        holder.lowPrice.setText(getItemData(position).getPrice_low());
                        holder.prevClosePrice.setText(getItemData(position).getPrice_lastclose());
                    }

                    holder.priceLast.setText(getItemData(position).getPrice_last());
                    // Each highlight set here is undone by the restore branch below: alpha goes
                    // back to 1 in mode 1, and the background is cleared in the background mode.
                    if (displayMode == 2) {
                        holder.priceLast.setTextColor(context.getResources().getColor(textColors[getItemData(position).getLast_textcolor()]));
                    } else if (displayMode == 1) {
                        holder.priceLast.setTextColor(context.getResources().getColor(textColors[getItemData(position).getLast_textcolor()]));
                        holder.priceLast.setAlpha(0.5f);
                    } else {
                        holder.priceLast.setTextColor(context.getResources().getColor(R.color.activity_bg));
                        holder.priceLast.setBackgroundResource(updownBackgrounds[getItemData(position).getUpdownrate_bgcolor()]);
                    }
                    switch (column) {
                        case 0:
                            //涨跌,昨收为0.00时显示0.00
                            if (getItemData(position).getPrice_lastclose().equals("0.00")) {
                                holder.priceOther.setText("0.00");
                            } else {
                                holder.priceOther.setText(getItemData(position).getPrice_updown());
                            }
                            holder.priceOther.setTextColor(context.getResources().getColor(textColors[getItemData(position).getUpdown_textcolor()]));
                            break;
                        case 1://涨跌百分比
                            holder.priceOther.setText(getItemData(position).getPrice_updownrate() + "%");
                            holder.priceOther.setTextColor(context.getResources().getColor(textColors[getItemData(position).getUpdown_textcolor()]));
                            break;
                        case 2:
                            holder.priceOther.setText(getItemData(position).getPrice_open());//开盘价,价格跟随涨跌颜色
                            holder.priceOther.setTextColor(context.getResources().getColor(textColors[getItemData(position).getOpen_textcolor()]));
                            break;
                        case 3:
                            holder.priceOther.setText(getItemData(position).getPrice_lastclose());//昨收,价格用标准颜色
                            holder.priceOther.setTextColor(context.getResources().getColor(textColors[2]));
                            break;
                        case 4:
                            holder.priceOther.setText(getItemData(position).getPrice_high());//最高价,价格跟随涨跌颜色
                            holder.priceOther.setTextColor(context.getResources().getColor(textColors[getItemData(position).getHigh_textcolor()]));
                            break;
                        case 5:
                            holder.priceOther.setText(getItemData(position).getPrice_low());//最低价,价格跟随涨跌颜色
                            holder.priceOther.setTextColor(context.getResources().getColor(textColors[getItemData(position).getLow_textcolor()]));
                            break;
                        default:
                            holder.priceOther.setText(getItemData(position).getPrice_updown());
                            holder.priceOther.setTextColor(context.getResources().getColor(textColors[getItemData(position).getUpdown_textcolor()]));
                            break;
                    }
                } else {
                    // Any non-empty payload other than payloadChangeKey lands here, and every mode
                    // sets the text back to the row's own color.
                    if (displayMode == 2) {//恢复红涨绿跌字体状态
                        holder.priceLast.setTextColor(context.getResources().getColor(textColors[getItemData(position).getLast_textcolor()]));
                    } else if (displayMode == 1) {//恢复红涨绿跌背景状态
                        holder.priceLast.setTextColor(context.getResources().getColor(textColors[getItemData(position).getLast_textcolor()]));
                        holder.priceLast.setAlpha(1f);
                    } else {//恢复实心背景状态
                        holder.priceLast.setTextColor(context.getResources().getColor(textColors[getItemData(position).getLast_textcolor()]));
                        // Color 0 is fully transparent, which removes the background set in the
                        // change branch.
                        holder.priceLast.setBackgroundColor(0);
                    }
                }

            }
        }
    }

    @Override
    public void onBindViewHolder(PriceViewHolder holder, int position, List payloads) {
        bindPayload(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(PriceViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(final PriceViewHolder holder, int position) {
        // The footer gets theme colors on its icon and label, when both views exist, plus the
        // click listener that opens the editor.
        if (getItemViewType(position) == 1) {
            if (holder.editIcon != null && holder.editLabel != null) {
                if (ThemeSettings.isDarkMode(context)) {
                    holder.editIcon.setImageResource(R.drawable.m121ic_edit_custom_night);
                    holder.editLabel.setTextColor(Color.parseColor("#637184"));
                } else {
                    holder.editIcon.setImageResource(R.drawable.m121ic_edit_custom_day);
                    holder.editLabel.setTextColor(Color.parseColor("#ABB1C5"));
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 进入到自定义编辑页
                    priceList.clear();
                    // The cleared list is the same object passed to the constructor, so the
                    // caller's list is emptied too; this refresh makes getItemCount return 0
                    // before the editor opens.
                    notifyDataSetChanged();
                    Bundle data = new Bundle();
                    data.putString("flag", flagValue);
                    NavigationHelper.openActivity(context, data, EditCustomDragA.class);
                }
            });
        } else {
            // The delegate receives the adapter position unchanged and does all full binding for
            // price rows.
            bindDelegate.bind(holder, position);
        }
    }

    public PriceData getItemData(int position) {
        // An out-of-range position, such as the footer index, falls back to the first row; an
        // empty list still throws from get(0).
        if (priceList.size() > position)
            return priceList.get(position);
        else {
            return priceList.get(0);
        }
    }

    @Override
    public int getItemCount() {
        // A null, hidden or empty list shows nothing, not even the footer; otherwise the footer
        // adds one slot, so 5 prices give 6 items.
        if (priceList == null || !visible || priceList.size() == 0) {
            return 0;
        }
        return hasFooter ? priceList.size() + 1 : priceList.size();
    }
}
