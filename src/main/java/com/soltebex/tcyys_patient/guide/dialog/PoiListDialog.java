/*
 * Dialog that lists POI results and reports the one the user taps. The two-argument constructor
 * stores the items, builds the adapter from them and applies the platform dialog theme. onCreate
 * inflates the list layout and attaches a click handler. That handler closes the dialog and passes
 * the item at the tapped position to the listener given through setPoiSelectedListener.
 */
package com.soltebex.tcyys_patient.guide.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.guide.adapter.PoiAdapter;

import java.util.List;

public class PoiListDialog extends Dialog implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    private PoiAdapter adapter;
    private List<PoiItem> poiItems;

    /**
     * Sets only the theme; poiItems and the adapter are filled by the list constructor alone.
     */
    public PoiListDialog(Context context, int theme) {
        super(context, theme);
    }

    public PoiListDialog(Context context, List<PoiItem> poiItems) {
        this(context, android.R.style.Theme_Dialog);
        this.poiItems = poiItems;
        adapter = new PoiAdapter(context, poiItems);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_listview);
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        // This anonymous handler receives the list taps; the position indexes poiItems directly
        // because the adapter was built from the same list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is closed before the listener runs.
                dismiss();
                listener.onPoiSelected(PoiListDialog.this, poiItems.get(position));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Called without a null check on every tap, so it must be set before the user picks an item.
     */
    protected PoiSelectedListener listener;

    public void setPoiSelectedListener(PoiSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The callback receives the dialog along with the chosen item.
     */
    public interface PoiSelectedListener {
        public void onPoiSelected(PoiListDialog dialog, PoiItem item);
    }
}
