/*
 * Shows every detail field of one drug record. bindViews looks up the text views and parses the
 * record from the JSON string in the "key_1" extra. loadData then copies the record's fields into
 * those views. The JSON comes from MedicalPriceResultActivity, which serializes the tapped Medical
 * with GsonUtil, so both screens must agree on the extra key and on Medical's field names.
 */
package com.soltebex.tcyys_patient.medicineprice.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.zalveno.fast.gofast.util.GsonUtil;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.BaseActivity;
import com.soltebex.tcyys_patient.medicineprice.model.Medical;

public class MedicalDetailActivity extends BaseActivity {

    private TextView tradeNameView;
    private TextView drugTypeNameView;
    private TextView drugCodeView;
    private TextView tradeCodeView;
    private TextView packUnitView;
    private TextView specsView;
    private TextView producerView;
    private ListView listView;
    /**
     * Set only in bindViews. loadData dereferences it without a null check, so bindViews must have
     * set it first.
     */
    private Medical medical;

    @Override
    protected void initViews() {
        titleText.setText("药品详情");
    }

    @Override
    public int getLayoutId() {
        return R.layout.actitity_medical_detail;
    }

    @Override
    public void bindViews() {
        listView = (ListView) findViewById(R.id.listview);
        tradeNameView = (TextView) findViewById(R.id.trade_name);
        drugTypeNameView = (TextView) findViewById(R.id.drug_type_name);
        drugCodeView = (TextView) findViewById(R.id.drug_code);
        tradeCodeView = (TextView) findViewById(R.id.trade_code);
        packUnitView = (TextView) findViewById(R.id.pack_unit);
        specsView = (TextView) findViewById(R.id.specs);
        producerView = (TextView) findViewById(R.id.producer);
        medical = GsonUtil.fromJson(getIntent().getStringExtra("key_1"), Medical.class);
    }

    @Override
    public void loadData() {
        tradeNameView.setText(medical.getTrade_name());
        drugTypeNameView.setText(medical.getDrug_type_name());
        drugCodeView.setText(medical.getDrug_code());
        tradeCodeView.setText(medical.getTrade_code());
        packUnitView.setText(medical.getPack_unit());
        specsView.setText(medical.getSpecs());
        producerView.setText(medical.getProducer());
    }

}
