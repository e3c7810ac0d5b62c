/*
 * Shows open-account entries as rows of title, advert text and a picture loaded through
 * ImageLoader with a default image. Row taps are reported by position to an OnAdvertClickListener.
 */
package com.elvinex.live.finance.trading.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.trading.tdata.TOPenAccountResponse;

import java.util.List;

public class OpenAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TOPenAccountResponse.DataBean> items;
    private Context context;
    /**
     * Set through setOnAdvertClickListener. Row taps call it with no null check, so it has to be
     * set before the list can be tapped.
     */
    private OnAdvertClickListener clickListener;

    public OpenAccountAdapter(Context context, List<TOPenAccountResponse.DataBean> items) {
        this.items = items;
        this.context = context;
    }

    public void setOnAdvertClickListener(OnAdvertClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsHolder(LayoutInflater.from(context).inflate(R.layout.t_open_account_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NewsHolder holder1 = (NewsHolder) holder;
        // Visibility is forced on at every bind, so a recycled row shows the advert text whatever
        // state its view was in.
        holder1.advertText.setVisibility(View.VISIBLE);
        holder1.advertText.setText(items.get(position).getAdvert());
        // Loads the entry's picture with m000ht_default_img8x5 as the default image.
        ImageLoader.loadImage(context, holder1.pictureImage, items.get(position).getPicture(), R.drawable.m000ht_default_img8x5, false, false);
        holder1.titleText.setText(items.get(position).getTitle());
        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onAdvertClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Row holder. Despite their news names, these views hold the entry's title, advert text and
     * picture.
     */
    class NewsHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView advertText;
        ImageView pictureImage;

        public NewsHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.newsHead);
            advertText = (TextView) view.findViewById(R.id.newsInfo);
            pictureImage = (ImageView) view.findViewById(R.id.newsImage);
        }
    }

    public interface OnAdvertClickListener {
        void onAdvertClick(int position);
    }

}
