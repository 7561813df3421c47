/*
 * Collects a drug name and a drug type, then opens the price result screen with them. bindViews
 * fills the three type labels and shows the first one. Tapping the type view opens a non-cyclic
 * picker that starts at selectedTypeIndex and writes back both the label and the index. Tapping
 * search rejects a blank name with a toast. Otherwise it passes the trimmed name under "key_1" and
 * the type code under "key_2", which MedicalPriceResultActivity sends as trade_name and drug_type.
 */
package com.soltebex.tcyys_patient.medicineprice.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.zalveno.fast.gofast.util.ToastUtil;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.BaseActivity;
import com.soltebex.tcyys_patient.common.util.KeyboardUtils;

import java.util.ArrayList;

public class MedicalPriceChooseActivity extends BaseActivity implements View.OnClickListener {

    private TextView typeView;
    private Button searchButton;
    private ArrayList<String> typeNames = new ArrayList<>();
    private EditText nameEdit;
    /**
     * Index into typeNames of the picked type, kept so that reopening the picker starts on the
     * previous choice. The value 0 is the first label, which bindViews also shows at start.
     */
    private int selectedTypeIndex = 0;

    @Override
    protected void initViews() {
        titleText.setText(R.string.medicineprice);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_medicineprice_choose;
    }

    @Override
    public void bindViews() {
        nameEdit = (EditText) findViewById(R.id.service_name);
        typeView = (TextView) findViewById(R.id.service_type);
        searchButton = (Button) findViewById(R.id.service_search);

        addTypeNames();
        typeView.setText(typeNames.get(0));
        typeView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view) {
        KeyboardUtils.hideKeyboard(this, getCurrentFocus());
        switch (view.getId()) {
            case R.id.service_type:
                OptionsPickerView pvOptions = new OptionsPickerView<>(this);
                pvOptions.setPicker(typeNames);
                pvOptions.setTitle("药品类型");
                pvOptions.setCyclic(false);
                pvOptions.setSelectOptions(selectedTypeIndex);
                pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int item1, int item2, int item3) {
                        typeView.setText(typeNames.get(item1));
                        selectedTypeIndex = item1;
                    }
                });
                pvOptions.show();
                break;

            case R.id.service_search:
                // The name is trimmed before the emptiness check, so input made only of spaces
                // counts as empty and the search does not start.
                if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                    ToastUtil.showToast(this, "药品名称不能为空");
                } else {
                    Intent intent = new Intent(this, MedicalPriceResultActivity.class);
                    intent.putExtra("key_1", nameEdit.getText().toString().trim());
                    // The code is derived from the label text shown in typeView, not from
                    // selectedTypeIndex. For example, showing the third label gives 3.
                    intent.putExtra("key_2", toTypeCode(typeView.getText().toString().trim()));
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Inserts at explicit indexes 0 to 2 into the empty list. This order sets the picker order and
     * the meaning of selectedTypeIndex, and each string must equal the one toTypeCode compares
     * against.
     */
    private void addTypeNames() {
        typeNames.add(0, "西药");
        typeNames.add(1, "成药");
        typeNames.add(2, "草药");
    }

    /**
     * Maps a type label to its request code by exact string match: the first label gives 1, the
     * second 2 and the third 3. Anything else keeps the initial 0, so editing a label in
     * addTypeNames without editing it here sends 0.
     */
    private int toTypeCode(String type) {
        int code = 0;
        if (type.equals("西药")) {
            code = 1;
        } else if (type.equals("成药")) {
            code = 2;
        } else if (type.equals("草药")) {
            code = 3;
        }
        return code;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, typeNames is null, so nothing may read it once the activity is destroyed.
        if (typeNames != null) {
            typeNames.clear();
            typeNames = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the keyboard whenever this screen is closed through finish(), in addition to the
        // hide done on each click.
        KeyboardUtils.hideKeyboard(this, getCurrentFocus());
    }
}
