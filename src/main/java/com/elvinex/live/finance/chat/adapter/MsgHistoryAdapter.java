/*
 * Renders chat history as received and sent bubbles, plus a loading row at position 0 while older
 * messages remain to be fetched. Row positions map to list indices through getMessage, shifted by
 * one unless fullyLoaded is set, so getItemCount, resolveViewType and bindHolder all depend on
 * that flag. A message is drawn as sent when its unionid equals the stored user id, or when it has
 * no unionid and its nick equals the stored nickname. When the session flag is "1", a long press
 * remembers the row and opens a full-window popup whose delete item reports that row and message
 * id through StatusCallback.onResult. Setters change state without notifying; the caller must
 * notify afterwards.
 */
package com.elvinex.live.finance.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m151.login.UserPrefs;
import com.elvinex.live.finance.m228.chat.ChatSession;
import com.elvinex.live.finance.m228.data.WS_MsgHistory;
import com.elvinex.live.finance.m228.holder.MessageHolder;
import com.elvinex.live.finance.chat.listener.StatusCallback;

import java.util.List;

public class MsgHistoryAdapter extends RecyclerView.Adapter<MessageHolder> {

    /**
     * The three type values are also indices into layoutIds, so their order must match the layout
     * array.
     */
    private final int TYPE_LOADING = 0x00;
    private final int TYPE_RECEIVE = 0x01;
    private final int TYPE_SEND = 0x02;
    private final int[] layoutIds = {
            R.layout.m228chat_load_item,
            R.layout.m228chat_msg_item_receive,
            R.layout.m228chat_msg_item_send
    };
    private Context context;
    private List<WS_MsgHistory> messages2;
    private StatusCallback listener;
    private String myUnionId, myNick, myUid;
    private boolean isVip;
    /**
     * Reference instant for formatting message times; set once in the constructor and not updated
     * by refreshConfig.
     */
    private long baseTime = -1;
    private boolean fullyLoaded;
    private boolean loadFailed = false;
    /**
     * -1 means no message is selected; a long press sets it and a reported delete clears it.
     */
    private int selectedPosition = -1;
    private PopupWindow popupWindow;

    public MsgHistoryAdapter(Context context, List<WS_MsgHistory> messages2, StatusCallback listener) {
        this.context = context;
        this.messages2 = messages2;
        this.listener = listener;
        this.baseTime = TimeUtils2.getTodayMillis(context);
        refreshConfig();
        initPopup();
    }

    /**
     * Re-reads the identity and VIP flag; call it when the login changes and then notify, because
     * view types and long-press handling depend on these values.
     */
    public void refreshConfig() {
        myUnionId = UserPrefs.getUnionid(context);
        myNick = UserPrefs.getNickname(context);
        myUid = UserPrefs.getAvatar(context);
        isVip = "1".equals(ChatSession.getInstance().anal);
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for the change to show.
     */
    public void setMessages(List<WS_MsgHistory> messages2) {
        this.messages2 = messages2;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MessageHolder createHolder(ViewGroup parent, int viewType) {
        // viewType indexes layoutIds directly, so only the three type values are valid here.
        View rootView = LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false);
        return new MessageHolder(rootView, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return resolveViewType(position);
    }

    private int resolveViewType(int position) {
        int resultType = TYPE_RECEIVE;

        // Example: three messages and not fully loaded gives four rows; position 0 is the loading
        // row and position 1 maps to message index 0.
        if (!isFullyLoaded() && position == 0) {
            resultType = TYPE_LOADING;
        } else {

            // With no stored unionid every message is drawn as received, even if its nick matches.
            if (!TextUtils.isEmpty(myUnionId)) {
                if (!TextUtils.isEmpty(getMessage(position).unionid)) {
                    if (getMessage(position).unionid.equals(myUnionId)) {
                        resultType = TYPE_SEND;
                    }
                } else {
                    // The nickname is a fallback, used only for messages that carry no unionid.
                    if (!TextUtils.isEmpty(myNick)) {
                        if (myNick.equals(getMessage(position).nick)) {
                            resultType = TYPE_SEND;
                        }
                    }
                }
            }
        }
        return resultType;
    }

    private boolean isAnalMsg(int position) {
        return "1".equals(getMessage(position).analmsg);
    }

    private boolean isVipAt(int position) {
        return "1".equals(getMessage(position).vip);
    }

    private boolean hasLevelAt(int position) {
        return "1".equals(getMessage(position).mLv);
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, final int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(final MessageHolder holder, final int position) {
        final int itemViewType = getItemViewType(position);

        if (itemViewType == TYPE_LOADING) {
            // Failed state shows a retry prompt without a spinner; otherwise the spinner runs with
            // blank text.
            if (loadFailed) {
                holder.loadText.setText("加载失败，点击重试！");
                holder.loadProgress.setVisibility(View.GONE);
            } else {
                holder.loadText.setText("  ");
                holder.loadProgress.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // For the loading row position is 0; the caller decides whether to retry
                        // loading.
                        listener.onStatus(position);
                    }
                }
            });
        } else {

            // The per-message isShowTime flag decides whether a time header appears above this
            // bubble.
            if (getMessage(position).isShowTime) {
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(TimeUtils2.formatTime(baseTime, getMessage(position).time));
            } else {
                holder.time.setVisibility(View.GONE);
            }

            holder.nick.setText(getMessage(position).nick);

            ImageLoader.loadCircleImage(context, getMessage(position).uImg, holder.image, R.drawable.m228chat_user_img);

            holder.content.setText(getMessage(position).msg);

            // Returns true even for non-VIP users, so a long press on the text is always consumed.
            holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (isVip) {
                        selectedPosition = position;
                        showPopup(holder.content);
                    }
                    return true;
                }
            });

            if (isVipAt(position)) {
                holder.type.setVisibility(View.VISIBLE);
                holder.imageBg.setVisibility(View.VISIBLE);
            } else {
                holder.type.setVisibility(View.GONE);
                holder.imageBg.setVisibility(View.GONE);
            }

            // contentType is shown only when the message's mLv field is "1".
            int visibility = hasLevelAt(position) ? View.VISIBLE : View.GONE;
            holder.contentType.setVisibility(visibility);

            // Nicknames of messages whose analmsg is "1" use a second color; all others use the
            // time color.
            int colorResId = R.color.item_time_color;
            if (isAnalMsg(position)) {
                colorResId = R.color.item_title_color4;
            }

            holder.nick.setTextColor(context.getResources().getColor(colorResId));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports both the row position and the message id so the caller need not
                        // map positions back to list indices.
                        listener.onStatusMessage(position,
                                getMessage(position).id);
                    }
                }
            });
        }
    }

    private void showPopup(View view) {
        if (popupWindow != null) {
            if (view != null) {

                // The popup is MATCH_PARENT in both directions, so it covers the window and
                // anchors its menu at the bottom center.
                popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }

    private void initPopup() {
        // Views and listeners are built only once; the styling below runs on every call.
        if (popupWindow == null) {

            View menuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.m228_pop, null);
            popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            menuView.findViewById(R.id.msg_del_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A delete is reported only when a message is selected and a listener exists;
                    // the selection is cleared only after it has been reported.
                    if (selectedPosition >= 0) {
                        if (listener != null) {
                            listener.onResult(selectedPosition, getMessage(selectedPosition).id);
                            selectedPosition = -1;
                        }
                    }
                    popupWindow.dismiss();
                }
            });

            // Tapping the dimmed area outside the menu closes the popup like cancel does.
            menuView.findViewById(R.id.msg_out_view).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    popupWindow.dismiss();
                }
            });

            menuView.findViewById(R.id.msg_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }

        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // Color.TRANSPARENT is zero, so the sum is 0xB0000000: black with alpha 0xB0, which dims
        // the content behind the menu.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT + 0xB0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.dismiss();
    }

    /**
     * Changes both the row count and the index shift in getMessage, so notify the adapter after
     * calling it.
     */
    public void setFullyLoaded(boolean fullLoad) {
        this.fullyLoaded = fullLoad;
    }

    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
    }

    private boolean isFullyLoaded() {
        return fullyLoaded;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the loading item while not fully loaded; a null list still gives zero
        // rows.
        return messages2 == null ? 0 : (isFullyLoaded() ? messages2.size() : messages2.size() + 1);
    }

    private WS_MsgHistory getMessage(int position) {
        // When not fully loaded, position 0 is the loading row and must never reach this method,
        // since index -1 would throw.
        if (isFullyLoaded()) {
            return messages2.get(position);
        } else {
            return messages2.get(position - 1);
        }
    }


}
