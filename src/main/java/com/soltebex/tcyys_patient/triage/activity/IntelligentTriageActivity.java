/*
 * Lets the user pick a body region on a figure and opens ChooseBodyActivity for it. Two stacked
 * images are used: personImage shows the figure, while backgroundImage holds a colour map whose
 * pixel under the finger selects the region. onTouch samples that pixel on press, drops it if the
 * finger travels 15 pixels or more, and on release hands it to openChooseBody, which maps the
 * colour to a part name. The head labels in headerLayout go through onClick, set partName and
 * reach openChooseBody with colour 0. The gender and isFront fields together decide which image
 * pair is shown, and gender travels with each launch.
 */
package com.soltebex.tcyys_patient.triage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.BaseActivity;

public class IntelligentTriageActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener{
    private ImageView backgroundImage;
    private ImageView personImage;
    private ImageView genderImage;
    private TextView headLabel;
    private TextView brainLabel;
    private TextView eyeLabel;
    private TextView throatLabel;
    private TextView noseLabel;
    private TextView earLabel;
    private TextView mouthLabel;
    private TextView faceLabel;
    private LinearLayout headerLayout;
    /**
     * Raw screen coordinates of the press; moves are compared against these, not against
     * view-local coordinates.
     */
    private float downX, downY;
    private boolean isFront = true;
    private int gender = 1;// 性别  1表示男，0表示女
    /**
     * 0 means no tap is pending; ACTION_UP only acts on a non-zero value, and a drag resets it to
     * 0.
     */
    private int pixelColor;   //存储点击人体某部位对应背景图的像素值
    /**
     * Set only by the head label clicks and read when openChooseBody gets colour 0.
     */
    private String partName = "";
    @Override
    protected void initViews() {
        titleText.setText(R.string.triage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_triage;
    }

    @Override
    public void bindViews() {
        TextView turnView = (TextView) findViewById(R.id.turn);
        headerLayout = (LinearLayout) findViewById(R.id.ll_head);
        backgroundImage = (ImageView) findViewById(R.id.background);
        personImage = (ImageView) findViewById(R.id.person);
        genderImage = (ImageView) findViewById(R.id.iv_gender);
        headLabel = (TextView) findViewById(R.id.tv_head);
        brainLabel = (TextView) findViewById(R.id.tv_brain);
        eyeLabel = (TextView) findViewById(R.id.tv_eye);
        throatLabel = (TextView) findViewById(R.id.tv_throat);
        noseLabel = (TextView) findViewById(R.id.tv_nose);
        earLabel = (TextView) findViewById(R.id.tv_ear);
        mouthLabel = (TextView) findViewById(R.id.tv_mouse);
        faceLabel = (TextView) findViewById(R.id.tv_face);

        // These two images match the initial state of isFront true and gender 1; changing one
        // without the other puts map and figure out of step.
        backgroundImage.setImageResource(R.mipmap.body_front_male_map);
        personImage.setImageResource(R.mipmap.body_male_front);


        // Touches are taken on the colour map view, so its pixels, not the visible figure, decide
        // the region.
        backgroundImage.setOnTouchListener(this);
        genderImage.setOnClickListener(this);
        turnView.setOnClickListener(this);
        headLabel.setOnClickListener(this);
        brainLabel.setOnClickListener(this);
        eyeLabel.setOnClickListener(this);
        throatLabel.setOnClickListener(this);
        noseLabel.setOnClickListener(this);
        earLabel.setOnClickListener(this);
        mouthLabel.setOnClickListener(this);
        faceLabel.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                downX = event.getRawX();
                downY = event.getRawY();
                Drawable drawable = backgroundImage.getDrawable();
                // Without a drawable there is nothing to sample, so the gesture is declined.
                if (drawable == null) {
                    return false;
                }
                //判断是否点击在图片上
                BitmapDrawable bd = (BitmapDrawable) drawable;
                // Maps view coordinates into bitmap pixels, using personImage's size as the view
                // size; for example, a 540-pixel-wide view over a 1080-pixel bitmap turns x 100
                // into 200 before truncation to int.
                x = x * bd.getBitmap().getWidth() / personImage.getWidth();
                y = y * bd.getBitmap().getHeight() / personImage.getHeight();
                pixelColor = bd.getBitmap().getPixel((int) x, (int) y);//背景区域的颜色值为-16777216
                Log.e("---ACTION_DOWN", "" + pixelColor);
                // Returning false declines the gesture on a background pixel. Even if a later UP
                // arrived with this colour, openChooseBody has no case for it and returns without
                // launching.
                if (pixelColor == Color.BLACK) {
                    return false;
                } else {
                    return true;
                }
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getRawX();
                float moveY = event.getRawY();
                // The movement counts as still a tap while both axes moved under 15 pixels; the
                // drag cancels once either axis moved at least 15.
                if (Math.abs(moveY - downY) < 15 && Math.abs(moveX - downX) < 15) {
                    return true;
                }
                // Leaving the tap threshold clears the pending colour, so ACTION_UP does nothing
                // after a drag.
                pixelColor = 0;
                break;
            case MotionEvent.ACTION_UP:
                // onTouch never passes 0 on, so only label clicks use the partName branch of
                // openChooseBody.
                if (pixelColor != 0) {
                    Log.e("---", "" + pixelColor);
                    openChooseBody(pixelColor);
                    // Reset so a later UP without a fresh press cannot reopen the same region.
                    pixelColor = 0;
                }
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from a launched screen starts with the head labels hidden.
        headerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Label cases only set partName and break to the openChooseBody(0) call after the switch;
        // the turn and gender cases return first, so they never launch a screen.
        switch (v.getId()) {
            case R.id.tv_head:
                partName = "头部";
                break;
            case R.id.tv_brain:
                partName = "颅脑";
                break;
            case R.id.tv_eye:
                partName = "眼";
                break;
            case R.id.tv_throat:
                partName = "咽喉";
                break;
            case R.id.tv_nose:
                partName = "鼻";
                break;
            case R.id.tv_ear:
                partName = "耳";
                break;
            case R.id.tv_mouse:
                partName = "口";
                break;
            case R.id.tv_face:
                partName = "面部";
                break;
            case R.id.turn:
                headerLayout.setVisibility(View.GONE);
                // The back colour map is shared by both genders; only the figure image differs.
                if (isFront) {
                    backgroundImage.setImageResource(R.mipmap.body_back_map);
                    if (gender == 1) {
                        personImage.setImageResource(R.mipmap.body_male_back);
                    } else {
                        personImage.setImageResource(R.mipmap.body_female_back);
                    }
                } else {
                    if (gender == 1) {
                        backgroundImage.setImageResource(R.mipmap.body_front_male_map);
                        personImage.setImageResource(R.mipmap.body_male_front);
                    } else {
                        backgroundImage.setImageResource(R.mipmap.body_front_female_map);
                        personImage.setImageResource(R.mipmap.body_female_front);
                    }
                }
                // Flipped after the images change, since the branches above read the old side.
                isFront = !isFront;
                return;
            case R.id.iv_gender:
                headerLayout.setVisibility(View.GONE);
                // Swaps gender while keeping the current side, updating map, figure and icon
                // together.
                if (gender == 1) {
                    if (isFront) {
                        backgroundImage.setImageResource(R.mipmap.body_front_female_map);
                        personImage.setImageResource(R.mipmap.body_female_front);
                    } else {
                        backgroundImage.setImageResource(R.mipmap.body_back_map);
                        personImage.setImageResource(R.mipmap.body_female_back);
                    }
                    genderImage.setImageResource(R.mipmap.triage_sex_woman);
                    gender = 0;
                    return;
                } else {
                    if (isFront) {
                        backgroundImage.setImageResource(R.mipmap.body_front_male_map);
                        personImage.setImageResource(R.mipmap.body_male_front);
                    } else {
                        backgroundImage.setImageResource(R.mipmap.body_back_map);
                        personImage.setImageResource(R.mipmap.body_male_back);
                    }
                    genderImage.setImageResource(R.mipmap.triage_sex_man);
                    gender = 1;
                    return;
                }
        }
        openChooseBody(0);
    }

    private void openChooseBody(int color) {
        String type;
        // Hidden up front, so every outcome except the two visible cases below ends with the
        // labels hidden.
        headerLayout.setVisibility(View.GONE);
        // This colour does not launch anything; it reveals the head labels, whose clicks later
        // arrive with colour 0.
        if(color == -131070){
            headerLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (color == -2303) {
            type = "上肢";
        } else if (color == -11206909) {
            type = "下肢";
        } else if (color == -65294) {
            type = "胸部";
        } else if (color == -15466241) {
            type = "腹部";
        } else if (color == -16646657) {
            type = "男性生殖";
        } else if (color == -9149453) {
            type = "女性生殖";
        } else if (color == -405753) {
            type = "颈部";
        } else if (color == -14682225) {
            type = "全身";
        } else if (color == -1182610) {
            type = "盆腔";
        } else if (color == -3272864) {
            type = "背部";
        } else if (color == -12230706) {
            type = "骨";
        } else if (color == -6152212) {
            type = "腰部";
        } else if (color == -1695460) {
            type = "臀部";
        } else if (color == 0) {
            headerLayout.setVisibility(View.VISIBLE);
            type = partName;
        } else {
            // the press position is not in the body
            return;
        }
        Intent intent = new Intent(this, ChooseBodyActivity.class);
        intent.putExtra("key_1", type);
        // gender travels as key_2, and ChooseBodyActivity sends it as sex, 1 or 0.
        intent.putExtra("key_2", gender);
        startActivity(intent);
    }
}
