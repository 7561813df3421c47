/*
 * Binds a list of Expert records to item_expert rows, putting each expert's name in the first text
 * view and loading the avatar URL into the first image view, with default_avatar as both
 * placeholder and error image.
 */
package com.soltebex.tcyys_patient.expert.adapter;

import android.content.Context;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.adapter.ViewHolderArrayAdapter;
import com.soltebex.tcyys_patient.common.model.ViewHolder;
import com.soltebex.tcyys_patient.common.util.ImageLoader;
import com.soltebex.tcyys_patient.expert.model.Expert;

import java.util.List;

public class ExpertAdapter extends ViewHolderArrayAdapter<Expert> {
    /**
     * Reference avatar URL that convert compares each expert's avatar against; both branches there
     * load with the same default_avatar fallback.
     */
    private String avatar_tem = "http://avatars.example/images/zanwu.jpg";

    private Context context;

    public ExpertAdapter(Context context, List<Expert> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_expert;
    }

    @Override
    protected void convert(ViewHolder holder, int position) {
        Expert expert = data.get(position);
        // A null entry sets nothing, so the row's views keep whatever they last showed.
        if (expert != null) {
            holder.mTextView_1.setText(expert.getName());

            String url = expert.getAvatar();
            if (url.equals(avatar_tem)) {
                ImageLoader.loadImageWithError(context, holder.mImageView_1, avatar_tem, R.mipmap.default_avatar, R.mipmap.default_avatar);
            } else {
                ImageLoader.loadImageWithError(context, holder.mImageView_1, url, R.mipmap.default_avatar, R.mipmap.default_avatar);
            }
        }
    }
}
