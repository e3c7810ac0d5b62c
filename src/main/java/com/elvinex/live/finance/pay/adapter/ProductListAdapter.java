/*
 * Lists purchasable products and sends a tap on a row either to a web page or to the order payment
 * screen. Each bind loads the product picture through ImageLoader, falling back to a default
 * avatar. It also fills the title, price and summary and installs a click listener that reads the
 * product at the bound position. A product of type "2" that carries a web address opens that
 * address. Every other product is packed into a Bundle, and OrderPayA is started for a result.
 */
package com.elvinex.live.finance.pay.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.m219.data.ProductPayData;
import com.elvinex.live.finance.m219.ui.OrderPayA;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<ProductPayData> products;

    public ProductListAdapter(Context context, List<ProductPayData> products) {
        this.products = products;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.m219product_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ProductViewHolder myHolder = (ProductViewHolder) holder;
        ImageLoader.loadImage(context, myHolder.avatarView, getProduct(position).picture, R.drawable.m219ic_avator_default);
        myHolder.titleView.setText(getProduct(position).title);
        myHolder.priceView.setText(getProduct(position).price);
        myHolder.summaryView.setText(getProduct(position).summary);
        // The divider under a row shows only when another row follows. With 3 products, rows 0 and
        // 1 show it and row 2 hides it.
        myHolder.bottomView.setVisibility(position + 1 < getItemCount() ? View.VISIBLE : View.GONE);
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both conditions are needed: a type "2" product with an empty web field falls
                // through to the in-app payment flow.
                if ("2".equals(getProduct(position).type) && !TextUtils.isEmpty(getProduct(position).web)) {
                    // The page title is a fixed prefix followed by the product title.
                    NavigationHelper.openLink(context, "我要购买-" + getProduct(position).title,
                            getProduct(position).web);
                } else {
                    Bundle bundle = new Bundle();
                    // These keys are what OrderPayA receives. "come4" is always set to the same
                    // source tag for this list.
                    bundle.putString("come4", "analyst_pay_product_list");
                    bundle.putString("pid", getProduct(position).pid);
                    bundle.putString("title", getProduct(position).title);
                    bundle.putString("picture", getProduct(position).picture);
                    bundle.putString("price", getProduct(position).price);
                    bundle.putString("summary", getProduct(position).summary);
                    // Request code 123 identifies this request when OrderPayA returns its result
                    // to the starting screen.
                    NavigationHelper.openActivityForResult(context, bundle, OrderPayA.class, 123);
                }
            }
        });
    }

    public ProductPayData getProduct(int position) {
        return products.get(position);
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView titleView, priceView, summaryView;
        View bottomView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.avator);
            titleView = (TextView) itemView.findViewById(R.id.name);
            priceView = (TextView) itemView.findViewById(R.id.price);
            summaryView = (TextView) itemView.findViewById(R.id.summary);
            bottomView = itemView.findViewById(R.id.bottom);
        }
    }
}
