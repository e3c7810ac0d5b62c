/*
 * Shows question-and-answer rows. Every row has the asker, the question and the question time, and
 * the answer block with its divider appears only when the answer text is non-empty. The listener
 * interface declares no methods and the adapter never calls it, so rows report no clicks. The
 * collect icon is looked up but always made invisible, while still taking up its space.
 */
package com.elvinex.live.finance.analyst.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m218.data_1706.AnswerDetailResponse_1706;

import java.util.List;

/**
 * 问答
 */
public class QaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AnswerDetailResponse_1706.DataBean> questions;

    /**
     * Only setListener writes this field, and binding never reads it.
     */
    private QaListener listener;

    public QaAdapter(Context context, List<AnswerDetailResponse_1706.DataBean> questions) {
        this.context = context;
        this.questions = questions;
    }

    public void setListener(QaListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.m128_analyst_qa_item, parent, false);
        return new QaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, final int position) {
        QaViewHolder holder=(QaViewHolder)holder0;

        holder.askerName.setText(questions.get(position).getAsk_username());

        holder.questionContent.setText(questions.get(position).getQuestion());//问题内容
        holder.questionTime.setText(TimeUtils2.formatDateTime(questions.get(position).getCreate_time()));//问题时间
        // Only an empty string counts as unanswered. Because "".equals returns false for a null
        // answer, a null answer takes the else branch.
        if ("".equals( questions.get(position).getAnswer()) ){
            // The divider and answer block are hidden together and shown together, since a
            // recycled row may carry the other state.
            holder.divider.setVisibility(View.GONE);
            holder.answerLayout.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.answerLayout.setVisibility(View.VISIBLE);
            // The answer fields are filled only in this branch; a hidden block keeps its old text,
            // which stays out of view.
            holder.answerName.setText(questions.get(position).getReal_name());//分析师名
            holder.answerContent.setText(questions.get(position).getAnswer());//回答内容
            // update_time is shown as the answer time.
            holder.answerTime.setText(TimeUtils2.formatDateTime(questions.get(position).getUpdate_time()));//回答时间
        }
        // INVISIBLE rather than GONE keeps the icon's space in the layout, so the row's
        // arrangement stays the same.
        holder.collectIcon.setVisibility(View.INVISIBLE);//一直隐藏  是否收藏
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * divider is a TextView used as a line, and answerLayout wraps the whole answer block.
     */
    public class QaViewHolder extends RecyclerView.ViewHolder {
        TextView askerName;
        TextView questionContent;
        TextView questionTime;
        TextView answerName;
        TextView answerContent;
        TextView answerTime;
        public ImageView collectIcon;
        TextView divider;
        RelativeLayout answerLayout;

        public QaViewHolder(View itemView) {
            super(itemView);
            askerName = (TextView) itemView.findViewById(R.id.questions_name);
            questionContent = (TextView) itemView.findViewById(R.id.questions_content);
            questionTime = (TextView) itemView.findViewById(R.id.questions_datetime);
            answerName = (TextView) itemView.findViewById(R.id.answer_name);
            answerContent = (TextView) itemView.findViewById(R.id.answer_content);
            answerTime = (TextView) itemView.findViewById(R.id.answer_datetime);
            collectIcon = (ImageView) itemView.findViewById(R.id.collect);
            divider = (TextView) itemView.findViewById(R.id.tv_line);
            answerLayout = (RelativeLayout) itemView.findViewById(R.id.analsyt_answer_layout);
        }
    }

    /**
     * Declares no callbacks.
     */
    public interface QaListener {
    }
}
