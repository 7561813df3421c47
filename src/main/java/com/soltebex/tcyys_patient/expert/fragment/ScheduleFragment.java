/*
 * Lists an expert's schedule slots in a fragment through ExpertWorktimeAdapter. The owner calls
 * addSchedules with the branch, the slots and an optional deptKey before the view is created;
 * onCreateView then either shows the empty view or builds the adapter from the collected list.
 */
package com.soltebex.tcyys_patient.expert.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.expert.adapter.ExpertWorktimeAdapter;
import com.soltebex.tcyys_patient.expert.model.ExpertSchedules;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家门诊详细信息界面的排班信息
 */
public class ScheduleFragment extends Fragment {
    private List<ExpertSchedules> schedules = new ArrayList<>();

    //适配器
    private ExpertWorktimeAdapter  adapter;
    //控件
    private ListView listView;

    //空列表提示文字
    private TextView empty_list_text ;

    private String hospitalBranch;
    private String deptKey;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_schedule,null);
        listView = (ListView) view.findViewById(R.id.lv_schdule);
        empty_list_text = (TextView) view.findViewById(R.id.empty);
        // The adapter is built only here, from what addSchedules collected beforehand; slots added
        // after the view exists do not appear until it is recreated.
        if(schedules==null ||schedules.size()==0) {
            empty_list_text.setText("");
            listView.setEmptyView(empty_list_text);
        }else{
            adapter = new ExpertWorktimeAdapter(getActivity(), schedules,hospitalBranch,deptKey);
            listView.setAdapter(adapter);
        }

        return view;
    }

    /**
     * 添加工作时间列表
     * @param schedules 工作时间列表
     */
    public void addSchedules(String hospitalBranch,List<ExpertSchedules> schedules,String deptKey){
        // A null list is swapped for an empty one so addAll adds nothing instead of failing;
        // repeated calls append, so slots accumulate rather than replace.
        if(schedules == null){
            schedules = new ArrayList<>();
        }
        this.hospitalBranch = hospitalBranch;
        this.deptKey = deptKey;
        this.schedules.addAll(schedules);
    }
}
