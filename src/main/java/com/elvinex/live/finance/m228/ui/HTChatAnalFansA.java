/*
 * Shows the chat room's online users in a five-column grid. onCreate reads everything from the
 * launching intent's extras, including a parcelable user list stored under "WS_UserOnLine". It
 * sets the title from realName and the user count, then builds the grid over that same list. The
 * list is handed to the adapter once and not reloaded here, and the adapter's onStatus callback
 * routes to onRefresh().
 */
package com.elvinex.live.finance.m228.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.chat.adapter.FansAdapter;
import com.elvinex.live.finance.m228.data.WS_UserOnLine;
import com.elvinex.live.finance.chat.listener.StatusCallback;

import java.util.ArrayList;

public class HTChatAnalFansA extends BaseACA {
  private Context context;

  @BindView(R.id.title)
  TextView title;
  @BindView(R.id.pb)
  ProgressBar pb;

  @BindView(R.id.recyclerview)
  RecyclerView recyclerview;

  private String channelId;
  private String realName;
  private String analImage;
  private String unionId;
  public String userTypeVip;
  public String userTypeAnal;

  private FansAdapter adapter;

  private ArrayList<WS_UserOnLine> onlineUsers;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.m228_chart_a);
    ButterKnife.bind(this);

    context = this;

    onlineUsers = new ArrayList<>();
    // The list from the extras replaces the empty one created just above, so a missing extra
    // leaves onlineUsers null; getExtras() itself must be non-null or onCreate throws.
    onlineUsers = getIntent().getExtras().getParcelableArrayList("WS_UserOnLine");
    channelId = getIntent().getExtras().getString("channel_id");
    realName = getIntent().getExtras().getString("real_name");
    analImage = getIntent().getExtras().getString("anal_image");
    unionId = getIntent().getExtras().getString("unionId");
    userTypeVip = getIntent().getExtras().getString("userTypeVip");
    userTypeAnal = getIntent().getExtras().getString("userTypeAnal");
    updateTitle();
    // With the back icon hidden, this screen closes through the system back key or the toolbar
    // home item handled in onOptionsItemSelected.
    findViewById(R.id.iv_back).setVisibility(View.GONE);
    setupRecycler();
  }

  private void updateTitle() {
    // For example, three users and realName "X" give "X老师聊天室（3）"; a null or empty list drops the
    // count in parentheses.
    if (onlineUsers != null && onlineUsers.size() > 0) {
      title.setText(realName + "老师聊天室（" + onlineUsers.size() + "）");
    } else {
      title.setText(realName + "老师聊天室");
    }
  }

  public void progressVisible() {
    if (pb != null) {
      pb.setVisibility(View.VISIBLE);
    }
  }

  public void progressGone() {
    if (pb != null) {
      pb.setVisibility(View.GONE);
    }
  }

  private void setupRecycler() {
    // The adapter receives the same list object, so this must run after onlineUsers has been read
    // from the extras.
    recyclerview.setLayoutManager(new GridLayoutManager(context, 5));
    adapter = new FansAdapter(context, onlineUsers, new StatusCallback() {
      @Override public void onResult(int status, String reason) {

      }

      @Override public void onStatus(int status) {
        onRefresh();
      }

      @Override public void onStatusMessage(int status, String reason) {

      }
    });
    recyclerview.setAdapter(adapter);
    adapter.notifyDataSetChanged();
  }

  public void onRefresh() {
  }

  @OnClick({ R.id.iv_back }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }
}
