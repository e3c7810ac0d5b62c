/*
 * Hosts the live chat room. onCreate reads the channel, realName and image from the intent, shows
 * the image on the message-history button and places the chat fragment with the channel id. As a
 * UserEventListener it keeps an in-memory list of online users: a login replaces it, a join adds a
 * user unless the nick is already present, and a leave removes one, with the title count kept in
 * step. The two buttons open the history and online-users screens with the same details. Leaving
 * disconnects the fragment's socket and nulls context, after which user events return early.
 */
package com.elvinex.live.finance.m228.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.callback.ProgressView;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m228.data.WS_UserOnLine;
import com.elvinex.live.finance.m228.fragments.HTChatLiveF;
import com.elvinex.live.finance.chat.listener.UserEventListener;

import java.util.ArrayList;
import java.util.List;

public class HTChatLiveA extends BaseACA implements ProgressView, UserEventListener {
  private Context context;

  @BindView(R.id.title)
  TextView title;
  @BindView(R.id.pb)
  ProgressBar pb;

  @BindView(R.id.choose_anal_msg)
  ImageView choose_anal_msg;

  private String channelId;
  private String realName;
  private String analImage;
  /**
   * The history and users screens receive these "0" defaults as userTypeAnal and userTypeVip,
   * because this class never reassigns them.
   */
  public String userTypeAnan = "0";
  public String userTypeVip = "0";

  private ArrayList<WS_UserOnLine> onlineUsers;

  private HTChatLiveF liveFragment;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.m228_chart_live_a);
    ButterKnife.bind(this);

    context = this;
    // getExtras() must be non-null; a missing string extra gives null, which the title then shows
    // as "null".
    channelId = getIntent().getExtras().getString("channel_id");
    realName = getIntent().getExtras().getString("real_name");
    analImage = getIntent().getExtras().getString("anal_image");
    ImageLoader.loadRoundedImage(context, analImage, choose_anal_msg,
        R.drawable.m151user_default_img);

    addFragment();
    updateTitle();
  }

  private void addFragment() {
    liveFragment = new HTChatLiveF();
    Bundle args = new Bundle();
    args.putString("come4", "0");
    args.putString("channel_id", channelId);
    liveFragment.setArguments(args);

    // 开始一个Fragment事务
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    // 将新的Fragment替换占位符
    ft.replace(R.id.fragment_container, liveFragment);
    // 提交事务
    ft.commit();
  }

  private void updateTitle() {
    if (onlineUsers != null && onlineUsers.size() > 0) {
      title.setText(realName + "老师聊天室（" + onlineUsers.size() + "）");
    } else {
      title.setText(realName + "老师聊天室");
    }
  }

  @Override public void progressVisible() {
    if (pb != null) {
      pb.setVisibility(View.VISIBLE);
    }
  }

  @Override public void progressGone() {
    if (pb != null) {
      pb.setVisibility(View.GONE);
    }
  }

  @OnClick({ R.id.choose_anal_msg, R.id.btn_anal_fans }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.choose_anal_msg:
        Bundle args = new Bundle();
        args.putString("channel_id", channelId);
        args.putString("real_name", realName);
        args.putString("anal_image", analImage);
        args.putString("unionId", UserPrefs.getUnionid(context));
        args.putString("userTypeVip", userTypeVip);
        args.putString("userTypeAnal", userTypeAnan);
        NavigationHelper.openActivity(context, args, HTChatAnalMsgA.class);
        break;
      case R.id.btn_anal_fans:
        // Until emitLogin or emitJoin has filled the list, a tap shows a wait toast instead of
        // opening the screen.
        if (onlineUsers != null && onlineUsers.size() > 0) {
          args = new Bundle();
          args.putParcelableArrayList("WS_UserOnLine", onlineUsers);
          args.putString("channel_id", channelId);
          args.putString("real_name", realName);
          args.putString("anal_image", analImage);
          args.putString("unionId", UserPrefs.getUnionid(context));
          args.putString("userTypeVip", userTypeVip);
          args.putString("userTypeAnal", userTypeAnan);
          NavigationHelper.openActivity(context, args, HTChatAnalFansA.class);
        } else {
          MyApplication.setToast("请稍后！");
        }
        break;
    }
  }

  @Override public void emitLogin(List<WS_UserOnLine> onlineList) {
    if (context == null) {
      return;
    }
    // An existing list object is reused: it is cleared and then refilled.
    if (onlineUsers == null) {
      onlineUsers = new ArrayList<>();
    } else if (onlineUsers.size() > 0) {
      onlineUsers.clear();
    }
    // onlineList must be non-null; for example, a login list of 4 users makes the title end in
    // （4）.
    onlineUsers.addAll(onlineList);
    updateTitle();
  }

  @Override public void emitJoin(WS_UserOnLine onlineBean) {
    if (context == null) {
      return;
    }
    if (onlineUsers != null) {
      boolean isJoinNew = true;
      for (WS_UserOnLine entity : onlineUsers) {
        // Duplicates are judged by nick alone, and each stored entity's nick must be non-null for
        // equals to run.
        if (entity.nick.equals(onlineBean.nick)) {//已经在聊天室，不需要添加
          isJoinNew = false;
          break;
        }
      }
      if (isJoinNew) onlineUsers.add(onlineBean);
      updateTitle();
    } else {
      // A join that arrives before any login starts the list with that user.
      onlineUsers = new ArrayList<>();
      onlineUsers.add(onlineBean);
    }
  }

  @Override public void emitLeave(String leaveUserName) {
    if (context == null) {
      return;
    }
    if (onlineUsers == null) {
      return;
    }
    if (!TextUtils.isEmpty(leaveUserName)) {
      // Only the first entry with a matching nick is removed, and the title is refreshed only when
      // such an entry is found.
      for (int i = 0; i < onlineUsers.size(); i++) {
        if (leaveUserName.equals(onlineUsers.get(i).nick)) {
          onlineUsers.remove(i);
          updateTitle();
          break;
        }
      }
    }
  }

  @Override public void emitKick() {
    //踢出
    finish();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        releaseFragment();
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void releaseFragment() {
    // context is nulled after the socket is disconnected, so emitLogin, emitJoin and emitLeave
    // calls that arrive later do nothing.
    if (liveFragment != null) {
      liveFragment.disconnectSocket();
    }
    context = null;
  }

  @Override public void onBackPressed() {
    // The system back key and the toolbar home item both release the fragment before the activity
    // closes.
    releaseFragment();
    super.onBackPressed();
  }
}
