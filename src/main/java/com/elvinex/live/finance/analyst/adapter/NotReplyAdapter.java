/*
 * Lists pending questions, each row showing the asker name, the question text and its formatted
 * creation time, plus two buttons. Both buttons call the single OnReplyListener with the row's
 * position and an action code: 1 for the answer button and 2 for the ignore button. The host then
 * acts on its own list at that index.
 */
package com.elvinex.live.finance.analyst.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m218.data_1706.AnswerDetailResponse_1706;

import java.util.List;

/**
 * 待回答
 */
public class NotReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AnswerDetailResponse_1706.DataBean> questions;

    /**
     * Set this before any button can be tapped, because clicks call it directly.
     */
    private OnReplyListener listener;

    public NotReplyAdapter(Context context, List<AnswerDetailResponse_1706.DataBean> questions) {
        this.context = context;
        this.questions = questions;
    }

    public void setListener(OnReplyListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.m218_analyst_not_reply_item, parent, false);
        return new NotReplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, final int position) {
        NotReplyViewHolder holder=(NotReplyViewHolder)holder0;

        holder.askerName.setText(questions.get(position).getAsk_username());
        holder.questionContent.setText(questions.get(position).getQuestion());
        // TimeUtils2.formatDateTime turns create_time into display text.
        holder.createTime.setText(TimeUtils2.formatDateTime(questions.get(position).getCreate_time()));//时间
        // Replaces any click handler a recycled row still carries; the position captured is the
        // one bound here.
        holder.answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The answer button reports action 1.
                listener.onReplyAction(position, 1);
            }
        });
        holder.ignoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ignore button reports action 2.
                listener.onReplyAction(position, 2);
            }
        });
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * Holds the five row views, looked up once per inflated row.
     */
    public class NotReplyViewHolder extends RecyclerView.ViewHolder {
        TextView askerName;
        TextView questionContent;
        TextView createTime;
        TextView answerButton;
        TextView ignoreButton;

        public NotReplyViewHolder(View itemView) {
            super(itemView);
            askerName = (TextView) itemView.findViewById(R.id.questions_name);
            questionContent = (TextView) itemView.findViewById(R.id.questions_content);
            createTime = (TextView) itemView.findViewById(R.id.create_time);
            answerButton = (TextView) itemView.findViewById(R.id.answer);
            ignoreButton = (TextView) itemView.findViewById(R.id.ignore);

        }
    }

    /**
     * action is 1 for answer and 2 for ignore; this adapter sends no other value.
     */
    public interface OnReplyListener {
        void onReplyAction(int position, int action);
    }
}
