/*
 * Shows supervising organizations in a RecyclerView, followed by one trailing footer row. Every
 * data row has view type 1 and the last position has type 0. The type picks the layout from
 * itemLayouts and decides which OrganizationViewHolder fields get bound. Each row shows a flag
 * drawable looked up by name, plus country, organization and acronym, and clicking a row opens
 * that organization's website through NavigationHelper.
 */
package com.elvinex.live.finance.m317.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.m153.data.Const153;
import com.elvinex.live.finance.m317.holder.OrganizationViewHolder;
import com.elvinex.live.finance.m317.model.Organization;

import java.util.ArrayList;

public class OrganizationAdapter extends RecyclerView.Adapter<OrganizationViewHolder> {
    
    private Context context;
    /**
     * The list is held by reference, so its owner can change it in place and then call
     * notifyDataSetChanged.
     */
    private ArrayList<Organization> organizations;
    /**
     * Indexed by view type: 0 is the footer layout and 1 is the organization row.
     */
    private int[] itemLayouts = {R.layout.m000load_footer_view,R.layout.m317finance_supervise_organization_item};
    /**
     * Compared in onBindViewHolder with the same literal. Since this initializer is its only
     * assignment, the footer shows no progress and no text and is not clickable.
     */
    private String loadedAllText = "已全部加载完！";
    
    
    
    public OrganizationAdapter(Context context,ArrayList<Organization> organizations) {
        this.context = context;
        this.organizations = organizations;
        notifyDataSetChanged();
    }
    
    
    @Override
    public OrganizationViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new OrganizationViewHolder(LayoutInflater.from(context).inflate(this.itemLayouts[type], parent, false), type);
    }
    
    

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(OrganizationViewHolder holder, final int position) {

        int type = getItemViewType(position);
        
        if (type == 0) {
            // load more footer view
            if("已全部加载完！".equals(loadedAllText)){
                holder.moreProgress.setVisibility(View.GONE);
                holder.itemView.setClickable(false);
                holder.moreText.setText("");
            }else{
                holder.moreProgress.setVisibility(View.VISIBLE);
                holder.itemView.setClickable(true);
                if(TextUtils.isEmpty(loadedAllText)){
                    holder.moreText.setText("");
                }else{
                    holder.moreText.setText(loadedAllText);
                }
            }
        } else{
            // A flag value of "xx" looks up the drawable flag_xx in the app package, and
            // getIdentifier returns 0 when no such drawable exists.
            int resID = context.getResources().getIdentifier("flag_" + getOrganization(position).flag, "drawable","com.elvinex.live.finance");
            if(resID <= 0){
                // Without a matching drawable, positions 0 to 28 take the icon at the same index
                // of Const153.ZONE_ICON, and later rows use flag_default.
                if(position < 29)
                    resID = Const153.ZONE_ICON[position];
                else
                    resID = R.drawable.flag_default;
            }
            
            holder.flagView.setImageResource(resID);
            holder.countryText.setText(getOrganization(position).country);
            holder.organText.setText(getOrganization(position).organ);
            holder.acronymText.setText(getOrganization(position).acronym);
            
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // position is captured at bind time, and the organization is read from the
                    // list only when the click happens.
                    NavigationHelper.openWebLink(context, getOrganization(position).organ, getOrganization(position).website);
                }
            });
        }

    }

    public Organization getOrganization(int position) {
        return organizations.get(position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives no rows at all, not even the footer; otherwise one extra slot
        // is counted for the footer.
        return organizations == null || organizations.size() == 0 ? 0 : organizations.size() + 1;
    }

    

}
