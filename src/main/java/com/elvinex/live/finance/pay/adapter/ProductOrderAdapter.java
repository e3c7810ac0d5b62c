/*
 * Lists a product's price options for payment, plus one trailing row for the payment agreement,
 * and reports the user's choices through a LoadingCallback. Product rows use view type 0 and the
 * agreement row uses view type 1. The view type also indexes layoutIds to pick the layout and
 * tells PayItemViewHolder which views to look up. The callback's progress value holds the index of
 * the chosen option: it is read on bind to check the row and written on tap. The callback's
 * loading flag mirrors the agreement checkbox.
 */
package com.elvinex.live.finance.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.m219.api.LoadingCallback;
import com.elvinex.live.finance.m219.data.ProductInfoData;

import java.util.List;

public class ProductOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ProductInfoData> products;
    private LoadingCallback selectionCallback;

    public ProductOrderAdapter(Context context, List<ProductInfoData> products, LoadingCallback selectionCallback) {
        this.context = context;
        this.products = products;
        this.selectionCallback = selectionCallback;
    }

    /**
     * Indexed by view type, so getItemViewType may only return 0 or 1.
     */
    private int[] layoutIds = {R.layout.m219order_pay_item, R.layout.m219order_pay_item_bottom};

    @Override
    public int getItemViewType(int position) {
        // The footer sits right after the last product. With 3 products, positions 0 to 2 are type
        // 0 and position 3 is type 1. With no products there are no rows at all, so there is no
        // footer either.
        if (hasProducts() && position == getProductCount()) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PayItemViewHolder(LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final int itemViewType = getItemViewType(position);
        final PayItemViewHolder myHolder = (PayItemViewHolder) holder;
        if (itemViewType == 1) {
            // Setting the listener on each bind replaces any earlier one, so the callback gets the
            // checked state of the footer currently shown.
            myHolder.protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    selectionCallback.setLoading(isChecked);
                }
            });

            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the footer row opens the fixed agreement address through
                    // NavigationHelper, with an empty title.
                    NavigationHelper.openWebLinkTitled(context, "", "http://agreement.example/app/pay/agreement.html");
                }
            });
        } else {
            myHolder.unitView.setText(context.getString(R.string.order_unit_name, getProduct(position).unit));
            myHolder.priceView.setText(getProduct(position).price);
            // A null or empty prev hides this text; otherwise it is shown and filled. Both
            // branches set visibility, so a recycled row never keeps a stale state.
            if (TextUtils.isEmpty(getProduct(position).prev)) {
                myHolder.prevView.setVisibility(View.GONE);
            } else {
                myHolder.prevView.setVisibility(View.VISIBLE);
                myHolder.prevView.setText(getProduct(position).prev);
            }
            // Only the last product row shows the recommend image. With 3 products, only position
            // 2 satisfies position + 1 >= 3.
            myHolder.recommendView.setVisibility(position + 1 >= getProductCount() ? View.VISIBLE : View.GONE);
            // A row is checked when its position equals the index stored in the callback. The tap
            // handler below only stores the new index and does not refresh rows, so the check mark
            // moves when rows are rebound.
            myHolder.checkedLayout.setChecked(selectionCallback.getProgress() == position);
            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectionCallback.setProgress(position);
                }
            });
        }
    }

    public ProductInfoData getProduct(int position) {
        return products.get(position);
    }

    public boolean hasProducts() {
        return products != null && products.size() > 0;
    }

    public int getProductCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the agreement footer, added only when at least one product exists.
        return hasProducts() ? products.size() + 1 : 0;
    }

    class PayItemViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView checkedLayout;
        TextView unitView, priceView, prevView, protocolButton;
        ImageView recommendView;

        CheckBox protocolCheckBox;

        /**
         * itemType decides which views are looked up. On a footer holder the product views stay
         * null, and on a product holder the checkbox and protocol views stay null.
         */
        public PayItemViewHolder(View itemView, int itemType) {
            super(itemView);
            if (itemType == 1) {
                protocolCheckBox = (CheckBox) itemView.findViewById(R.id.cb_protocol);
                protocolButton = (TextView) itemView.findViewById(R.id.btn_protocol);
            } else {
                checkedLayout = (CheckedTextView) itemView.findViewById(R.id.layout_ctv);
                unitView = (TextView) itemView.findViewById(R.id.unit);
                recommendView = (ImageView) itemView.findViewById(R.id.recommend);
                priceView = (TextView) itemView.findViewById(R.id.price);
                prevView = (TextView) itemView.findViewById(R.id.prev);
            }
        }
    }
}
