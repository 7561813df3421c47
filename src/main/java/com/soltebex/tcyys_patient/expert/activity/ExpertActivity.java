/*
 * Shows the experts of one department in one hospital branch and opens the detail screen for the
 * one tapped. The title, branch and department id come from the starting intent; loadData asks one
 * of two endpoints, chosen by whether a class_type extra is present. The reply either fills the
 * list adapter or shows the empty text. The experts field links the reply callback to onItemClick,
 * which forwards the branch, the class_type extra and the chosen expert as JSON.
 */
package com.soltebex.tcyys_patient.expert.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalveno.fast.gofast.core.HttpHelper;
import com.zalveno.fast.gofast.core.listener.LifecycleListener;
import com.zalveno.fast.gofast.core.http.JsonResult;
import com.zalveno.fast.gofast.util.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.BaseActivity;
import com.soltebex.tcyys_patient.common.model.Param;
import com.soltebex.tcyys_patient.common.util.DebugLog;
import com.soltebex.tcyys_patient.expert.adapter.ExpertAdapter;
import com.soltebex.tcyys_patient.expert.model.Expert;

import java.util.List;

public class ExpertActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * ListView 专家列表 </>
     * hospitalBranch 院区 </>
     * experts 专家列表信息 </>
     */
    private ListView listView;
    private String hospitalBranch;
    private List<Expert> experts;

    @Override
    protected void initViews() {
        // key_2 holds the department name; ExpertReserveActivity puts getDept_name() there.
        titleText.setText(getIntent().getStringExtra("key_2"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.public_listview;
    }

    @Override
    public void bindViews() {
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        hospitalBranch = getIntent().getStringExtra("hospital_branch");
    }

    @Override
    public void loadData() {
        Param param;
        // Any non-null class_type selects the registration endpoint; only whether the extra is
        // present matters here. The same extra is passed on unchanged to the detail screen.
        if (getIntent().getStringExtra("class_type") != null) {
            param = new Param("https://api.medapp.example:18088/v2/register/experts.jsp");
        } else {
            param = new Param("https://api.medapp.example:18088/v2/expert/experts.jsp");
        }
        param.removeToken();
        // This reads the same hospital_branch extra that bindViews stored in hospitalBranch.
        param.addRequestParams("hospital", getIntent().getStringExtra("hospital_branch"));
        // key_1 is the department id from the calling screen. If the extra is missing, 0 is sent
        // as id.
        param.addRequestParams("id", getIntent().getIntExtra("key_1", 0));
        DebugLog.logError(param.getParamsM().toString());
        HttpHelper.send(this, param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult result) {
                DebugLog.logError(result.getRawJson());
                experts = result.getList("experts", new TypeToken<List<Expert>>() {
                });
                // A null list and an empty list both show the nomore_expert text. The adapter is
                // set only for a non-empty list, so a row can be tapped only once experts holds
                // entries.
                if (null == experts || experts.size() == 0)
                    showEmptyView();
                else
                    listView.setAdapter(new ExpertAdapter(ExpertActivity.this, experts));
            }

            @Override
            public void onFailure(JsonResult result) {
                DebugLog.logError(result.getRawJson());
                showEmptyView();
            }
        });
    }

    private void showEmptyView() {
        TextView empty = (TextView) findViewById(R.id.empty);
        empty.setText(R.string.nomore_expert);
        listView.setEmptyView(empty);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ExpertDetialActivity.class);
        intent.putExtra("hospital_branch", hospitalBranch);
        intent.putExtra("class_type", getIntent().getStringExtra("class_type"));
        // position indexes experts directly, which matches the rows because the adapter was built
        // on this same list.
        intent.putExtra("key_1", experts.get(position).getId());
        // The whole expert is sent as JSON. ExpertDetialActivity parses it back into an Expert for
        // its title, photo and name, and for the id it requests.
        intent.putExtra("key_2", GsonUtil.toJson(experts.get(position)));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // experts stays null if no successful reply arrived before the screen closed.
        if (experts != null) {
            experts.clear();
            experts = null;
        }
    }
}
