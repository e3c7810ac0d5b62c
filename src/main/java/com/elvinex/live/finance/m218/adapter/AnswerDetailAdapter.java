/*
 * Turns each DataBean of the caller's list into one row. A row shows the analyst's name, the
 * asker, the question with its create time, the answer with its update time, and a collect icon
 * chosen from collect_question. The adapter keeps the list reference it was given, so the owner
 * changes that list in place and then notifies the adapter. A tap on the collect icon only reports
 * the row position; the icon changes only after the owner updates the bean, for example through
 * setCollect_question, and the row is bound again.
 */
package com.elvinex.live.finance.m218.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m218.data_1706.AnswerDetailResponse_1706;
import com.elvinex.live.finance.util.TimeUtils2;

import java.util.List;

/**
 * One analyst's answered questions: asker, question, answer and a collect icon, in the row layout
 * of the answer list.
 */
public class AnswerDetailAdapter extends RecyclerView.Adapter<AnswerDetailAdapter.ViewHolder> {

    /** Row taps: the detail page has no action for them yet. */
    public interface OnItemClickListener {
    }

    public interface OnCollectClickListener {
        void onCollectClick(int position);
    }

    private final Context context;
    /**
     * This is the same list object the caller passed, so additions or removals show only after a
     * notify call.
     */
    private final List<AnswerDetailResponse_1706.DataBean> answers;
    private OnCollectClickListener collectListener;

    public AnswerDetailAdapter(Context context, List<AnswerDetailResponse_1706.DataBean> answers) {
        this.context = context;
        this.answers = answers;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
    }

    public void setOnCollectClickListener(OnCollectClickListener listener) {
        collectListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the parent supplies the layout params and RecyclerView attaches
        // the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.m218answer_question_item_1706, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        AnswerDetailResponse_1706.DataBean answer = answers.get(position);
        holder.name.setText(answer.getReal_name());
        holder.questionName.setText(answer.getAsk_username());
        // The question line uses create_time and the answer line uses update_time, both through
        // the same formatter.
        holder.questionTime.setText(TimeUtils2.formatDateTime(answer.getCreate_time()));
        holder.questionContent.setText(answer.getQuestion());
        holder.answerTime.setText(TimeUtils2.formatDateTime(answer.getUpdate_time()));
        holder.answerContent.setText(answer.getAnswer());
        // Only the exact string "1" shows the checked icon; null, "0" or anything else shows the
        // normal one. Calling equals on the literal means a null value cannot throw.
        holder.collectIcon.setImageResource("1".equals(answer.getCollect_question())
                ? R.drawable.m218ic_collect_checked : R.drawable.m218ic_collect_normal);
        // Each bind sets a fresh listener, replacing the one a recycled view carried, so a tap
        // reports the position from this bind.
        holder.collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before a listener is set are ignored.
                if (collectListener != null) {
                    collectListener.onCollectClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * This field is public, unlike the other views, so code outside the adapter can reach the
         * icon through the holder.
         */
        public ImageView collectIcon;
        TextView name, questionName, questionTime, questionContent, answerTime, answerContent;

        ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on every bind.
            collectIcon = (ImageView) itemView.findViewById(R.id.collect);
            name = (TextView) itemView.findViewById(R.id.name);
            questionName = (TextView) itemView.findViewById(R.id.question_name);
            questionTime = (TextView) itemView.findViewById(R.id.question_time);
            questionContent = (TextView) itemView.findViewById(R.id.question_content);
            answerTime = (TextView) itemView.findViewById(R.id.answer_time);
            answerContent = (TextView) itemView.findViewById(R.id.answer_content);
        }
    }
}
