/*
 * Shows a paged, pull-to-refresh list of comments for one news item and lets the user post
 * comments or replies, up-vote, and delete. onCreate reads the theme and news identifiers from the
 * intent, wires the adapter callbacks, then loads the first page with cursor "0". Scrolling to the
 * bottom loads the next page, keyed by the last item's id. Every request is signed with an MD5 of
 * its parameters plus a time string; it runs on an I/O thread and delivers to the main thread,
 * where the response updates commentList and the adapter. Up-votes are mirrored in the
 * CommentUpVoteCashe singleton so freshly loaded pages can show them.
 */
package com.elvinex.live.finance.m131.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.network.ApiManager;
import com.elvinex.live.finance.network.RxUtils;
import com.elvinex.live.finance.m000.ui.BaseACA;
import com.elvinex.live.finance.util.NetworkUtils;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m131.adapter.CommentAdapter;
import com.elvinex.live.finance.m131.data.CommentResponse;
import com.elvinex.live.finance.m131.data.CommentUpVote;
import com.elvinex.live.finance.m131.data.CommentUpVoteCashe;
import com.elvinex.live.finance.m131.data.sendCommentResponse;
import com.elvinex.live.finance.m151.api.CommentApi;
import com.elvinex.live.finance.m151.data.CommentDeleteResponse;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m151.ui.UserMessageLoginA;
import com.elvinex.live.finance.m229.network.ApiClient;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentListA extends BaseACA implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.news_input)
    EditText newsInput;
    @BindView(R.id.news_back)
    ImageView newsBack;
    @BindView(R.id.news_ll)
    LinearLayout newsLl;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.noData)
    TextView noData;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.news_send)
    TextView newsSend;

    // 是否是夜间模式
    private int theme = 0;
    private CommentAdapter commentAdapter;
    /**
     * Handed to the adapter at construction; the code here changes this list in place and then
     * calls notifyDataSetChanged rather than supplying a new list.
     */
    private List<CommentResponse.CommentItem> commentList;
    /**
     * Cache entry built on each successful up-vote response; it holds the count from before the
     * local change and is then added to or removed from the cache.
     */
    private CommentUpVote pendingUpVote;
    /**
     * Scratch copy of the cached up-votes, cleared and refilled from the cache on every
     * markUpVoted call.
     */
    private List<CommentUpVote> upVotedList;
    /**
     * "0" means a top-level comment; hideKeyboard and resetReplyState both put it back to "0".
     */
    private String replyParentId = "0"; // 回复某一条评论时候传的reply_parent_id
    private String newsId;
    private String newsCode;
    /**
     * Paging cursor sent with each load; "0" asks for the first page and makes the response
     * replace the list instead of appending to it.
     */
    private String lastCommentId;
    /**
     * The response's more value, compared with the page size to decide noMoreData.
     */
    private int moreCount;
    private int lastVisiblePosition;
    /**
     * Set when a page arrives with fewer items than moreCount; it blocks further scroll-triggered
     * loads until onRefresh clears it.
     */
    private boolean noMoreData;
    private Context context;
    private PopupWindow deletePopup;
    private View deleteView;
    private TextView cancelButton;
    private TextView deleteButton;
    /**
     * Row chosen for deletion while the popup is showing; it becomes -1 whenever the popup is
     * dismissed, which deleteComment treats as nothing to delete.
     */
    private int deletePosition;
    /**
     * Refilled from the stored openid on each send or vote.
     */
    private String userId;

    @Override
    protected void onResume() {

        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extra theme 1 selects the night layout and colors; nc and nid identify the news item and
        // go into every request and signature.
        if (getIntent() != null) {
            theme = getIntent().getIntExtra("theme", 0);
            newsCode = getIntent().getStringExtra("nc");
            newsId = getIntent().getStringExtra("nid");
        }
        if (theme == 1) {
            setContentView(R.layout.m131_comment_list_a_n);
            setNotifyWindowColor(R.color.top_notify_night);
        } else {
            setContentView(R.layout.m131_comment_list_a);
            setNotifyWindowColor(R.color.top_notify);
        }
        // Binding has to follow setContentView because the bound views come from whichever layout
        // was chosen, and everything below uses them.
        ButterKnife.bind(this);
        context = this;
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        initAdapterAndListeners();
        initDeletePopup();
        lastCommentId = "0";
        loadComments(lastCommentId);
    }

    // 提前标记上次返点赞过的数据
    private List<CommentResponse.CommentItem> markUpVoted(
            List<CommentResponse.CommentItem> list) {
        // For each incoming item, looks for a cached entry with the same comment id; the first
        // match marks the item up-voted and ends the inner loop. If the cached count equals the
        // server's count, the item's count is replaced by the entry's getAttitudeNumberAdd value.
        // Example: the cache holds id 42 with count 7 and the page has item 42 with count 7, so
        // item 42 is marked and takes the add value; if the server says 8, the mark is set but 8
        // is kept. Items are changed in place and the same list is returned.
        upVotedList.clear();
        upVotedList.addAll(CommentUpVoteCashe.getInstance().getListData());
        // With nothing cached or nothing received, the list goes back unchanged, null included.
        if (!isNonEmpty(upVotedList) || !isNonEmpty(list)) {
            return list;
        }
        for (int j = 0; j < list.size(); j++) {
            for (int i = 0; i < upVotedList.size(); i++) {
                if (upVotedList.get(i).getCommentId()
                        .equals(list.get(j).getId())) {
                    list.get(j).setUpVoted(true);
                    if (!TextUtils.isEmpty(upVotedList.get(i)
                            .getAttitudeNumber())
                            && upVotedList.get(i).getAttitudeNumber()
                            .equals(list.get(j).getAttitude_number())) {
                        list.get(j).setAttitude_number(
                                upVotedList.get(i).getAttitudeNumberAdd());
                    }
                    break;
                }
            }
        }
        return list;
    }

    private void initAdapterAndListeners() {
        // The lists are created here, so markUpVoted and hasComments rely on this running before
        // the first load, as onCreate arranges.
        upVotedList = new ArrayList<CommentUpVote>();
        commentList = new ArrayList<CommentResponse.CommentItem>();
        commentAdapter = new CommentAdapter(this, theme, commentList);
        commentAdapter.setReplyListener(new CommentAdapter.ReplyListener() {
            @Override
            public void onClick(int postion, boolean isReply) {
                // When isReply is true, the reply goes to the tapped item's parent: the hint names
                // the parent's user and replyParentId takes the item's parent_id. Otherwise the
                // tapped item itself becomes the parent. The id stays in replyParentId until a
                // send succeeds or the keyboard is hidden.
                newsInput.requestFocus();
                if (isReply) {
                    newsInput
                            .setHint("回复："
                                    + commentList.get(postion).getParent()
                                    .getUsername());
                    replyParentId = commentList.get(postion).getParent_id();
                } else {
                    newsInput.setHint("回复："
                            + commentList.get(postion).getUsername());
                    replyParentId = commentList.get(postion).getId();
                }
                showKeyboard();
            }
        });
        commentAdapter.setUpVoteListener(new CommentAdapter.UpVoteListener() {
            @Override
            public void onUpVote(int position) {
                // Voting needs a login; without one the login screen opens and no vote is sent.
                // "2" is passed as fromId and goes into both the request and its signature.
                if(UserPrefs.isLoggedIn(CommentListA.this)){
                    toggleUpVote(commentList.get(position).getId(), "2",
                            UserPrefs.getDisplayNickname(CommentListA.this.getContext()), position);
                }else{
                    startActivity(new Intent(CommentListA.this, UserMessageLoginA.class));
                }
            }
        });
        commentAdapter.setDeleteListener(new CommentAdapter.DeleteListener() {
            @Override
            public void onDelete(int postion) {
                // The position is kept for deleteComment; the popup is anchored at the bottom and
                // the window stays dimmed until it is dismissed.
                deletePosition = postion;
                deletePopup.showAtLocation(swipeRefreshLayout, Gravity.BOTTOM,
                        0, 0);
                dimWindow(true);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(commentAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads the next page when the last row is visible, more pages are expected and
                // the network is up. The last-id check stops repeats: onScrolled fires many times,
                // but once the cursor equals the last item's id the condition fails until a new
                // page extends the list. Example: 20 rows with last id 981 and cursor 960 give
                // cursor 981 and one request; further scrolling sees 981 equal to 981 and sends
                // nothing.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                //获取最后一个可见view的位置
                lastVisiblePosition = layoutManager
                        .findLastVisibleItemPosition();
                if (hasComments()
                        && lastVisiblePosition == commentList.size() - 1
                        && !noMoreData
                        && NetworkUtils
                        .isNetworkAvailable(CommentListA.this.getContext())
                        && !lastCommentId.equals(commentList.get(
                        commentList.size() - 1).getId())) {
                    lastCommentId = commentList.get(commentList.size() - 1)
                            .getId();
                    loadComments(lastCommentId);
                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch-down on the list hides the keyboard and cancels any reply target;
                // returning true reports that down event as handled by this listener.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });
        newsInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus switches the input bar between compose mode and its collapsed look.
                if (hasFocus) {
                    updateInputState(true);
                } else {
                    updateInputState(false);
                }
            }
        });
        newsSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending requires a login and non-blank trimmed text. The send button is made
                // unclickable before the request so repeated taps cannot post twice, and both
                // response paths make it clickable again.
                if(UserPrefs.isLoggedIn(CommentListA.this)){
                    if (!TextUtils.isEmpty(newsInput.getText().toString()
                            .trim())) {
                        newsSend.setClickable(false);
                        sendComment(newsInput.getText().toString().trim(),
                                replyParentId);
                    } else {
                        MyApplication.setToast("评论内容不能为空");
                    }
                }else{
                    startActivity(new Intent(CommentListA.this, UserMessageLoginA.class));
                }
            }
        });
        newsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed, so the arrow first leaves compose mode before it
                // leaves the screen.
                onBackPressed();
            }
        });
    }

    private void initDeletePopup() {
        // Built once and reused for every delete; the constructor's last argument makes it
        // focusable, and it is outside-touchable with a background drawable set.
        deleteView = LayoutInflater.from(this).inflate(
                R.layout.m151user_comment_delete_layout, null);
        deletePopup = new PopupWindow(deleteView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        deletePopup.setTouchable(true);
        deletePopup.setOutsideTouchable(true);
        deletePopup.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));
        deleteButton = (TextView) deleteView.findViewById(R.id.delete);
        cancelButton = (TextView) deleteView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePopup.dismiss();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteComment();
            }
        });
        // Every dismissal, whether by cancel, a tap outside or a successful delete, clears
        // deletePosition and undims the window.
        deletePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                deletePosition = -1;
                dimWindow(false);
            }
        });
    }

    private boolean hasComments() {
        return commentList != null && commentList.size() > 0;
    }

    private void loadComments(final String lastId) {
        // The signature is the MD5 of newsCode, newsId, the cursor and the time string
        // concatenated in that order, matching the values passed to the call.
        String s_time = TimeUtils2.getTime(getContext());
        String sign = TimeUtils2.md5(newsCode + newsId + lastId
                + s_time);
        RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance()
                        .getApiService(getContext())
                        .getMyComments("YOUR_API_KEY", newsCode,
                                newsId, lastId, s_time, sign),
                new Subscriber<CommentResponse>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load leaves the list as it was and only refreshes the
                        // empty-state text.
                        updateEmptyView();
                    }

                    @Override
                    public void onNext(CommentResponse response) {
                        handleCommentResponse(response);
                    }

                    public void handleCommentResponse(CommentResponse response) {
                        // A null response or an empty page changes nothing but the empty view; in
                        // particular, noMoreData keeps its previous value.
                        if (null != response) {
                            moreCount = response.getMore();
                            List<CommentResponse.CommentItem> dataList =
                                    markUpVoted(response.getData());
                            if (isNonEmpty(dataList)) {
                                // Fewer items than the more count marks the last page. Example:
                                // with more 20, a page of 12 items sets noMoreData to true, and a
                                // page of 20 sets it to false.
                                if (dataList.size() < moreCount) {
                                    noMoreData = true;
                                } else {
                                    noMoreData = false;
                                }
                                // Only a first-page request (cursor "0") replaces the list; later
                                // pages are appended after the current items.
                                if ("0".equals(lastId)) {
                                    commentList.clear();
                                }
                                commentList.addAll(dataList);
                                if (null != commentAdapter) {
                                    commentAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        updateEmptyView();
                    }
                });
    }

    private void updateEmptyView() {
        // Runs after every load attempt, success or failure, so the placeholder tracks whatever
        // the list now holds.
        if (hasComments()) {
            noData.setVisibility(View.GONE);
        } else {
            noData.setVisibility(View.VISIBLE);
        }
    }

    private <T> boolean isNonEmpty(List<T> list) {

        return list != null && list.size() > 0;
    }

    private void sendComment(final String desc, final String replyparentId) {
        // The signature covers newsCode, newsId, openid, unionid, the reply parent and the time
        // string, in that order; the comment text is sent but not signed.
        userId = UserPrefs.getOpenid(getContext());
        String unionId = UserPrefs.getUnionid(getContext());
        String s_time = TimeUtils2.getTime(getContext());
        String sign = TimeUtils2.md5(newsCode + newsId + userId + unionId
                + replyparentId + s_time);
        RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance()
                        .getApiService(getContext())
                        .postComment("YOUR_API_KEY", newsCode,
                                newsId, userId, unionId, desc, replyparentId, s_time, sign),
                new Subscriber<sendCommentResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the button is re-enabled; the typed text and the reply
                        // target stay, so the user can try again.
                        newsSend.setClickable(true);
                    }

                    @Override
                    public void onNext(sendCommentResponse response) {
                        handleSendResponse(response);
                    }

                    public void handleSendResponse(sendCommentResponse response) {
                        // Code 0 is success. Reply and top-level posts get different toasts, then
                        // the input returns to top-level mode and the list reloads with the comment.
                        if (response.getCode() == 0) {
                            if (replyparentId.equals("0")){
                                MyApplication.setToast("评论成功");
                            }else {
                                MyApplication.setToast("回复成功");
                            }
                            hideKeyboard();
                            resetReplyState();
                            onRefresh();
                        } else {
                            MyApplication.setToast(response.getMsg());
                        }
                        // Re-enabled whatever the server code was.
                        newsSend.setClickable(true);
                    }
                });
    }

    private void toggleUpVote(String commentId, String fromId,
                              String nickname, final int position) {
        // The request direction comes from local state: an item already up-voted sends attitude 0,
        // any other sends 1. The signature concatenates newsCode, commentId, fromId, openid,
        // unionid, attitude and time, and the nickname is sent unsigned. Local state changes only
        // when the server answers with code 0.
        userId = UserPrefs.getOpenid(getContext());
        String unionId = UserPrefs.getUnionid(getContext());
        final int attitude = commentList.get(position).isUpVoted() ? 0 : 1;
        String s_time = TimeUtils2.getTime(getContext());
        String sign = TimeUtils2.md5(newsCode + commentId + fromId +
                userId + unionId + attitude + s_time);
        RxUtils.subscribeOnIoObserveMain(ApiManager.getInstance()
                        .getApiService(getContext())
                        .postUpVote("YOUR_API_KEY", newsCode, commentId,
                                fromId, userId, unionId, nickname, attitude, s_time, sign),
                new Subscriber<sendCommentResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(sendCommentResponse response) {
                        handleSendResponse(response);
                    }

                    public void handleSendResponse(sendCommentResponse response) {
                        // The holder lookup returns null when the row is not laid out; then only
                        // the list data is updated.
                        CommentAdapter.CommentViewHolder viewHolder =
                                (CommentAdapter.CommentViewHolder) recyclerView
                                        .findViewHolderForLayoutPosition(position);
                        if (response.getCode() == 0) {
                            // The cache entry records the count from before this change, which is
                            // the value markUpVoted later compares with the server's count.
                            pendingUpVote = new CommentUpVote();
                            pendingUpVote.setCommentUpVote(newsId,
                                    commentList.get(position).getId(),
                                    commentList.get(position).getAttitude_number());
                            if (commentList.get(position).isUpVoted()) {
                                commentList.get(position).setUpVoted(false);
                                // On withdrawal the count drops by one but never below zero.
                                // Example: "5" becomes "4", while "0" stays "0". The count is
                                // stored as a string and parsed each time.
                                if (Integer.parseInt(commentList.get(position)
                                        .getAttitude_number()) >= 1) {
                                    commentList.get(position).setAttitude_number(
                                            Integer.parseInt(commentList.get(position)
                                                    .getAttitude_number()) - 1 + "");
                                }
                                if (viewHolder != null) {
                                viewHolder.upVoteView.setText("" + commentList.get(position)
                                        .getAttitude_number());
                                viewHolder.upVoteView.setTextColor(getResources()
                                        .getColor(
                                                theme == 1 ? R.color.tc_item_night
                                                        : R.color.item_time_color));
                                Drawable drawable = getResources()
                                        .getDrawable(theme == 1 ? R.drawable.m131_comment_upvote_off_n : R.drawable.m131_comment_upvote_off);
                                // setCompoundDrawables draws with the drawable's own bounds, so
                                // they are set to its minimum size first.
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                viewHolder.upVoteView.setCompoundDrawables(drawable, null, null, null);
                                }
                                CommentUpVoteCashe.getInstance().removeItem(pendingUpVote);
                            } else if (!commentList.get(position).isUpVoted()) {
                                commentList.get(position).setUpVoted(true);
                                commentList.get(position).setAttitude_number(
                                        Integer.parseInt(commentList.get(position)
                                                .getAttitude_number()) + 1 + "");
                                if (viewHolder != null) {
                                viewHolder.upVoteView.setText("" + commentList.get(position)
                                        .getAttitude_number());
                                viewHolder.upVoteView.setTextColor(getResources()
                                        .getColor(R.color.m000btn_bg));
                                Drawable drawable = getResources()
                                        .getDrawable(R.drawable.m131_comment_upvote_on);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                                        .getMinimumHeight());
                                viewHolder.upVoteView.setCompoundDrawables(drawable, null, null, null);
                                }
                                CommentUpVoteCashe.getInstance().addItem(pendingUpVote);
                            }
                        } else {
                            // A non-zero code leaves the local state untouched and shows the
                            // server's message.
                            MyApplication.setToast(response.getMsg());
                        }
                    }
                });
    }

    private void resetReplyState() {
        // Returns the input to top-level mode. updateInputState(false) is called directly as well
        // as through the focus listener, so the collapsed look is applied even if focus does not
        // change.
        replyParentId = "0";
        newsInput.setText("");
        newsInput.clearComposingText();
        newsInput.clearFocus();
        updateInputState(false);
    }

    private void updateInputState(boolean isFocused) {
        // Focused gives a blank hint, a visible send button and no icon. Unfocused gives the
        // placeholder hint, a hidden send button and the theme's comment icon. onBackPressed uses
        // the send button's visibility to tell whether compose mode is on.
        if (isFocused) {
            newsInput.setHint(" ");
            newsSend.setVisibility(View.VISIBLE);
            newsInput.setCompoundDrawables(null, null, null, null);
        } else {
            newsInput.setHint("写评论...");
            newsSend.setVisibility(View.GONE);
            Drawable drawable = getResources().getDrawable(theme == 1 ? R.drawable.m131webview_icon_comment_logo_n : R.drawable.m131webview_icon_comment_logo);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                    .getMinimumHeight());
            newsInput.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public void deleteComment() {
        // -1 means no row is selected, as after the popup has been dismissed.
        if (deletePosition < 0) {
            return;
        }
        String username = UserPrefs.getUsername(this);
        String s_time = TimeUtils2.getTime(this);
        final int position = deletePosition;
        String commentId = commentList.get(position).getId();
        // Signed with the MD5 of username, comment id and time; this call goes through the
        // ApiClient service and sets its own schedulers rather than using RxUtils.
        String sign = TimeUtils2.md5(username + commentId + s_time);
        ApiClient.getInstance().createService(CommentApi.class)
                .deleteAdminComment("YOUR_API_KEY",
                        username, commentId, s_time, sign).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommentDeleteResponse>() {
                    @Override
                    public void onNext(CommentDeleteResponse sendResponse) {
                        handleDeleteResponse(sendResponse);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    // On failure the popup stays open and the row stays in place.
                    @Override
                    public void onError(Throwable e) {
                    }

                    public void handleDeleteResponse(CommentDeleteResponse sendResponse) {
                        if (sendResponse.getCode() == 0) {
                            // The row is removed by the position captured when the request was
                            // sent, because dismissing resets deletePosition to -1.
                            commentList.remove(position);
                            commentAdapter.notifyDataSetChanged();
                            deletePopup.dismiss();
                        } else {
                            MyApplication.setToast(sendResponse.getMsg());
                        }
                    }
                });
    }

    // 背景变暗
    private void dimWindow(boolean isDim) {
        // Dims by lowering the alpha of the whole activity window to 0.7 and restores it to 1.0;
        // the changed attributes must be set back on the window to take effect.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = isDim ? 0.7f : 1.0f;
        getWindow().setAttributes(lp);
    }

    private void hideKeyboard() {
        // Besides hiding the keyboard, this cancels any reply target and drops input focus, which
        // collapses the input bar through the focus listener.
        replyParentId = "0";
        newsInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                0); //隐藏键盘
    }

    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard for the field that just requested focus in the reply
        // callback.
        inputMethodManager.showSoftInput(newsInput,
                InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onRefresh() {
        // Resets paging and empties the list at once, then requests the first page. The spinner
        // stops right away rather than waiting for the response, and the new rows appear when the
        // load returns. After a successful send this is also what brings the new comment into
        // view.
        noMoreData = false;
        if (null != commentList && commentList.size() > 0) {
            commentList.clear();
            commentAdapter.notifyDataSetChanged();
        }
        lastCommentId = "0";
        loadComments(lastCommentId);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onBackPressed() {
        // A visible send button means compose mode: back then leaves compose mode and keeps the
        // screen; otherwise back behaves normally.
        if (newsSend.getVisibility() == View.VISIBLE) {
            hideKeyboard();
            resetReplyState();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard as the activity is destroyed.
        hideKeyboard();
    }
}
