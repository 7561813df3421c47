/*
 * Binds each Question to an item view through the base class's ViewHolder, writing the question
 * text and creation date into the first two text views. replyMode is fixed at construction from
 * the fragment's status and decides the rest: 0 hides the four reply views, and any other value
 * shows two of them and fills the other two with the reply date and message.
 */
package com.soltebex.tcyys_patient.question.adapter;

import android.content.Context;
import android.view.View;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.adapter.ViewHolderArrayAdapter;
import com.soltebex.tcyys_patient.common.model.ViewHolder;
import com.soltebex.tcyys_patient.question.model.Question;

import java.util.List;

public class QuestionAdapter extends ViewHolderArrayAdapter<Question> {
    private int replyMode = 0;

    public QuestionAdapter(Context context, List<Question> data, int status) {
        super(context, data);
        this.replyMode = status;
    }


    @Override
    protected void convert(ViewHolder holder, int position) {
        holder.mTextView_1.setText(data.get(position).getQuestion());
        holder.mTextView_2.setText(data.get(position).getCreateDate());
        // replyMode cannot change after construction, so all rows of one adapter use the same
        // layout.
        if (replyMode == 0) {
            holder.mTextView_3.setVisibility(View.GONE);
            holder.mTextView_4.setVisibility(View.GONE);
            holder.mTextView_5.setVisibility(View.GONE);
            holder.mTextView_6.setVisibility(View.GONE);
        } else {
            holder.mTextView_3.setVisibility(View.VISIBLE);
            holder.mTextView_4.setVisibility(View.VISIBLE);
            holder.mTextView_5.setText(data.get(position).getReplyDate());
            holder.mTextView_6.setText(data.get(position).getRemessage());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_question;
    }

}
