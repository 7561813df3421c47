/*
 * Shows the tools tab as three tappable rows, with this fragment as the click listener for each.
 * The price row opens MedicalPriceChooseActivity and the triage row opens
 * IntelligentTriageActivity.
 */
package com.soltebex.tcyys_patient.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.medicineprice.activity.MedicalPriceChooseActivity;
import com.soltebex.tcyys_patient.triage.activity.IntelligentTriageActivity;

public class ToolFragment extends Fragment implements View.OnClickListener {

    /**
     * Found in onCreateView and each registered with this fragment. onClick tells them apart by
     * view id.
     */
    private LinearLayout priceLayout, serviceLayout, triageLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tools, null);
        priceLayout = (LinearLayout) view.findViewById(R.id.ll_price_display);
        serviceLayout= (LinearLayout) view.findViewById(R.id.ll_service_display);
        triageLayout = (LinearLayout) view.findViewById(R.id.ll_triage_display);
        priceLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        triageLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Ids without a case fall through, and no activity is
        // started.
        switch (view.getId()) {
            case R.id.ll_price_display:
                startActivity(new Intent(getActivity(), MedicalPriceChooseActivity.class));
                break;
            case R.id.ll_triage_display:
                startActivity(new Intent(getActivity(), IntelligentTriageActivity.class));
                break;
        }
    }
}
