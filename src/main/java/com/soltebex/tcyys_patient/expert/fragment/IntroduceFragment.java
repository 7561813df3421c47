/*
 * Shows an expert's specialty, title and time in a detail-page fragment, reading them from a JSON
 * string handed in through setExpertJson before the view is created. onCreateView parses the
 * string into an Expert and fills three text views, using a placeholder for empty fields, or hides
 * the whole block when parsing yields null.
 */
package com.soltebex.tcyys_patient.expert.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalveno.fast.gofast.util.GsonUtil;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.expert.model.Expert;

/**
 *专家门诊详细信息界面的特长和介绍信息
 */
public class IntroduceFragment extends Fragment {
    //json数据
    private String expertJson = "";

    //控件
    private LinearLayout introduceLayout;
    private TextView tv_speciality;
    private TextView tv_introduce_name;
    private TextView tv_introduce_time;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_introduce,null);
        introduceLayout = (LinearLayout) view.findViewById(R.id.ll_introduce);
        tv_speciality = (TextView) view.findViewById(R.id.expert_content);
        tv_introduce_name = (TextView) view.findViewById(R.id.expert_name);
        tv_introduce_time = (TextView) view.findViewById(R.id.expert_time);
        // Parsing happens only here, so a setExpertJson call made after the view exists has no
        // effect until the view is created again.
        Expert expert = GsonUtil.fromJson(expertJson,Expert.class);
        if(expert != null){
            showTextOrDefault(tv_speciality,expert.getSpecialty());
            showTextOrDefault(tv_introduce_name,expert.getTitle());
            showTextOrDefault(tv_introduce_time,expert.getTime());
        }else{
            introduceLayout.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * 当文本内容为空时，显示“暂无相关介绍”
     */
    private void showTextOrDefault(TextView v,String text){
        // TextUtils.isEmpty treats both null and a zero-length string as empty, so a missing field
        // shows 暂无相关介绍 (no related introduction).
        if(TextUtils.isEmpty(text)){
            v.setText("暂无相关介绍");
        }else{
            v.setText(text);
        }
    }

    public void setExpertJson(String expertJson){
        this.expertJson = expertJson;
    }


}
