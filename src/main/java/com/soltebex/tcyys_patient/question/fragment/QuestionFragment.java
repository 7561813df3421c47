/*
 * Lists the user's questions for one status, fetched from a remote query ten per page and appended
 * to questionList, which the adapter displays. status must be set before the view is created,
 * because onCreateView passes it to the adapter and starts the first query. loadQuestions uses
 * needRefresh to choose between restarting at page 1 and fetching the next page; onLoad, the
 * RefreshableView callback, reuses it. An empty or failed response leaves the rows unchanged and
 * makes the no-more-data text the list's empty view.
 */
package com.soltebex.tcyys_patient.question.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalveno.fast.gofast.core.HttpHelper;
import com.zalveno.fast.gofast.core.http.JsonResult;
import com.zalveno.fast.gofast.core.listener.LifecycleListener;
import com.zalveno.fast.gofast.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.model.Param;
import com.soltebex.tcyys_patient.common.util.DebugLog;
import com.soltebex.tcyys_patient.common.view.RefreshableView;
import com.soltebex.tcyys_patient.question.adapter.QuestionAdapter;
import com.soltebex.tcyys_patient.question.model.Question;
import com.soltebex.tcyys_patient.user.model.User;
import com.soltebex.tcyys_patient.user.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class QuestionFragment extends Fragment implements RefreshableView.OnLoadListener {


    private RefreshableView refreshableView;
    private ListView listView;
    public int status;
    private QuestionAdapter adapter;
    private List<Question> questions;
    private TextView emptyView;
    /**
     * Starts true so the first load begins at page 1. onSuccess clears it after the first
     * non-empty page, and MyQuestionActivity sets it again to force a reload.
     */
    public boolean needRefresh = true;
    /**
     * The next page to request. It advances only after a non-empty page arrives, so a failed or
     * empty request retries the same page.
     */
    private int pageNo = 1;
    /**
     * The list shared with the adapter. It is changed in place with clear and addAll, so
     * notifyDataSetChanged sees every change.
     */
    private List<Question> questionList = new ArrayList<>();

    public void setStatus(int status) {
        this.status = status;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.public_refreshview, null);
        view.findViewById(R.id.rl_title).setVisibility(View.GONE);
        refreshableView = (RefreshableView) view.findViewById(R.id.refreshable_view);
        listView = (ListView) view.findViewById(R.id.listview);
        emptyView = (TextView) view.findViewById(R.id.empty);
        listView.setDividerHeight(0);
        // status is read once here, so a later setStatus changes the query but not how rows are
        // drawn.
        adapter = new QuestionAdapter(getActivity(), questionList, status);
        listView.setAdapter(adapter);
        refreshableView.setNeedrefresh(false);
        refreshableView.setOnLoadListener(this);
        loadQuestions();
        return view;
    }


    public void loadQuestions() {
        User user = UserUtils.getUser(getActivity());
        Param param = new Param("https://api.clinic.example:18088/v2/quest/hospital_query");
        param.addRequestParams("id_card", user.getCard_number());

        // Example: after pages 1 and 2 have loaded, pageNo is 3; with needRefresh set, page 1 is
        // requested instead.
        if (needRefresh)
            pageNo = 1;
        param.addRequestParams("page_no", pageNo);
        param.addRequestParams("page_size", 10);
        param.addRequestParams("status", status);

        DebugLog.logError(param.getParamsM().toString());
        HttpHelper.send(getActivity(), param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                questions = response.getList("list", new TypeToken<List<Question>>() {
                });
                // An empty page returns early and leaves pageNo, needRefresh and the rows as they
                // were.
                if (questions == null || questions.size() == 0) {
                    emptyView.setText(R.string.nomore_data);
                    listView.setEmptyView(emptyView);
                    return;
                } else {
                    if (needRefresh) {
                        pageNo = 1;
                        needRefresh = false;
                        // Old rows are cleared only once new rows have arrived, so a failed
                        // refresh keeps the previous list on screen.
                        questionList.clear();
                    } else if (questions.size() < 10) {
                        ToastUtil.showToast(getActivity(), R.string.over);
                    }
                    // Trace: a refresh that returns 10 rows sets pageNo to 1 and then 2, turns
                    // loading on and shows those 10. A later page 2 with 4 rows shows the "over"
                    // toast, moves pageNo to 3 and turns further loading off.
                    pageNo++;
                    LogUtil.e("page_no=" + pageNo);
                    // A page shorter than the 10 requested is treated as the last one.
                    if(questions.size() < 10){
                        refreshableView.setNeedLoad(false);
                    }else{
                        refreshableView.setNeedLoad(true);
                    }
                    questionList.addAll(questions);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                emptyView.setText(R.string.nomore_data);
                listView.setEmptyView(emptyView);
            }
        });
    }


    @Override
    public void onLoad() {
        // needRefresh is normally false by now, so this requests the next page and appends it.
        loadQuestions();
        refreshableView.loadMore();
    }
}
