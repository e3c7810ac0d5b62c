/*
 * Holds the views of one author row, looked up once by id when the holder is created, so binding
 * code sets them through the public fields instead of searching the row again.
 */
package com.elvinex.live.finance.m134.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinex.live.finance.R;

/**
 * 作者info 信息
 **/

public class AuthorViewHolder extends RecyclerView.ViewHolder{

    public ImageView avatarImage;
    public TextView userNameText;
    public TextView realNameText;
    public TextView articleCountText;
    public TextView stateText;
    public TextView recommendText;
    public TextView introductionText;

    public AuthorViewHolder(View itemView) {
        super(itemView);
        // Each lookup returns null if the row's layout lacks that id, so the layout passed in must
        // contain all seven.
        avatarImage = (ImageView) itemView.findViewById(R.id.authorImage);
        userNameText = (TextView) itemView.findViewById(R.id.authorUserName);
        realNameText = (TextView) itemView.findViewById(R.id.authorRealName);
        articleCountText = (TextView) itemView.findViewById(R.id.authorArtNum);
        stateText = (TextView) itemView.findViewById(R.id.authorState);
        recommendText = (TextView) itemView.findViewById(R.id.authorRecommend);
        introductionText = (TextView) itemView.findViewById(R.id.authorIntroduction);
    }
}
