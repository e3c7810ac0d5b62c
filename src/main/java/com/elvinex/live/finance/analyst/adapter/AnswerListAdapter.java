/*
 * Renders a list of answered questions, one row per DataBean. Each row shows the answerer's avatar
 * and name, the question with its asker and time, and the answer with its time. The host supplies
 * the list and registers three callbacks. A tap on the whole row, the collect icon or the ask
 * button passes back the row's adapter position, so the host indexes into the same list it
 * supplied. Row appearance depends on three string flags in each bean: online, eftype and
 * collect_question.
 */
package com.elvinex.live.finance.analyst.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ImageLoader;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m218.data_1706.AnswerListResponse_1706;

import java.util.List;

public class AnswerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The caller's own list is stored as is, so after changing it the host must call a notify
     * method to keep getItemCount and binding in step.
     */
    private List<AnswerListResponse_1706.DataBean> answers;

    /**
     * Each listener is called from its click handler with no null check, so a host sets all three
     * before rows can be tapped.
     */
    private OnItemClickListener itemClickListener;
    private OnCollectClickListener collectListener;
    private OnAskClickListener askListener;

    public AnswerListAdapter(Context context, List<AnswerListResponse_1706.DataBean> answers) {
        this.context = context;
        this.answers = answers;
    }


    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCollectListener(OnCollectClickListener collectListener) {
        this.collectListener = collectListener;
    }

    public void setAskListener(OnAskClickListener askListener) {
        this.askListener = askListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.m218answer_question_item_1706, parent, false);
        return new AnswerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, final int position) {
        AnswerViewHolder holder = (AnswerViewHolder) holder0;

        // Recycled rows keep their old visibility, so both branches set the divider; only the
        // final row hides it.
        if (position == answers.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // An online value of "1" selects the first button label; every other value selects the
        // second.
        if (answers.get(position).getOnline().equals("1")) {
            holder.askButton.setText("向他提问");
        } else {
            holder.askButton.setText("给他留言");
        }
        // Passes the avatar view, the default user drawable and the bean's image value to
        // ImageLoader.
        ImageLoader.loadImage(context, holder.avatar, R.drawable.m151user_default_img, answers.get(position).getImage(), true);

        holder.name.setText(answers.get(position).getReal_name());
        holder.questionName.setText(answers.get(position).getAsk_username());
        holder.questionTime.setText(TimeUtils2.formatDateTime(answers.get(position).getCreate_time()));
        holder.questionContent.setText(answers.get(position).getQuestion());
        holder.answerTime.setText(TimeUtils2.formatDateTime(answers.get(position).getUpdate_time()));
        holder.answerContent.setText(answers.get(position).getAnswer());

        // An eftype of "1" marks a highlighted row, with the recommend background on the layout
        // and the page background color on the divider. A null or any other eftype gets the page
        // background and the normal divider color.
        if (answers.get(position).getEftype()!=null && answers.get(position).getEftype().equals("1")) {
            holder.layout.setBackgroundResource(R.color.m218answer_recommend_bg);
            holder.divider.setBackgroundResource(R.color.activity_bg);
        }else {
            holder.layout.setBackgroundResource(R.color.activity_bg);
            holder.divider.setBackgroundResource(R.color.divider_bg);
        }
        // newBg is shown only on position 0 and only when that bean's eftype is "1". Every other
        // case, including a null eftype at position 0, hides it.
        if (position==0&&(answers.get(position).getEftype()!=null)) {
            if (answers.get(position).getEftype().equals("1")) {
                holder.newBg.setVisibility(View.VISIBLE);
            } else {
                holder.newBg.setVisibility(View.GONE);
            }
        }else {
            holder.newBg.setVisibility(View.GONE);
        }
        // A collect_question of "1" shows the checked icon and "0" shows the normal one. Any other
        // value sets no image, so the view keeps whatever image the recycled holder last had.
        if (answers.get(position).getCollect_question().equals("1")) {
            holder.collectIcon.setImageResource(R.drawable.m218ic_collect_checked);
        } else if (answers.get(position).getCollect_question().equals("0")) {
            holder.collectIcon.setImageResource(R.drawable.m218ic_collect_normal);
        }
        // Listeners are rebuilt on every bind and capture this bind's position, which is the value
        // the host receives.
        holder.collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collectListener.onCollectClick(position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(position);
            }
        });
        holder.askButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askListener.onAskClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    /**
     * Looks up the row's child views once per inflated layout so binding avoids repeated
     * findViewById calls.
     */
    public class AnswerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        ImageView avatar;
        public ImageView collectIcon;
        ImageView newBg;
        TextView name;
        TextView questionName;
        TextView questionTime;
        TextView questionContent;
        TextView answerTime;
        TextView answerContent;
        TextView askButton;
        View divider;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            avatar = (ImageView) itemView.findViewById(R.id.avator);
            collectIcon = (ImageView) itemView.findViewById(R.id.collect);
            newBg = (ImageView) itemView.findViewById(R.id.new_bg);
            name = (TextView) itemView.findViewById(R.id.name);
            questionName = (TextView) itemView.findViewById(R.id.question_name);
            questionTime = (TextView) itemView.findViewById(R.id.question_time);
            questionContent = (TextView) itemView.findViewById(R.id.question_content);
            answerTime = (TextView) itemView.findViewById(R.id.answer_time);
            answerContent = (TextView) itemView.findViewById(R.id.answer_content);
            askButton = (TextView) itemView.findViewById(R.id.ask);
            divider = itemView.findViewById(R.id.divider_line);
        }
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnCollectClickListener {
        void onCollectClick(int position);
    }

    public interface OnAskClickListener {
        void onAskClick(int position);
    }
}
