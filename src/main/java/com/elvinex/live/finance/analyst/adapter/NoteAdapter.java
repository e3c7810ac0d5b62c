/*
 * Shows a list of notes, each row giving a formatted creation time and the note content, taken
 * from the host's list by position.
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
import com.elvinex.live.finance.m218.data_1706.AnalystHomepageSayResponse_1706;

import java.util.List;

/**
 * 文章
 */
public class NoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AnalystHomepageSayResponse_1706.DataBean> notes;

    public NoteAdapter(Context context, List<AnalystHomepageSayResponse_1706.DataBean> notes) {
        this.context = context;
        this.notes = notes;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.m128_analyst_note_item,parent,false);
        return new NoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoteViewHolder noteViewHolder=(NoteViewHolder)holder;
        // Uses TimeUtils2.formatTime here, unlike the question adapters, which call
        // formatDateTime.
        noteViewHolder.datetime.setText( TimeUtils2.formatTime(notes.get(position).getCreate_time()));//时间

        noteViewHolder.content.setText(notes.get(position).getNote_content());
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the list given to the constructor must not be null.
        return notes.size();
    }

    /**
     * Finds the content and time views once, when the row is inflated.
     */
    class NoteViewHolder extends RecyclerView.ViewHolder{
        TextView datetime;
        TextView content;

        public NoteViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.tv_content);//内容
            datetime = (TextView) itemView.findViewById(R.id.tv_datetime);//时间
        }
    }
}
