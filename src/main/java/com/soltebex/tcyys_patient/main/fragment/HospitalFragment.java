/*
 * Shows the home tab: a banner of three bundled images with empty captions, above a grid. Each
 * grid entry is built by index from three parallel sources: a key from R.array.indexnum, an icon
 * from the local table and a title from R.array.index_grid. Tapping position 0 opens NewsActivity.
 * Any other position opens IndexActivity with that entry's key and getContent value as extras.
 */
package com.soltebex.tcyys_patient.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.hospital.activity.IndexActivity;
import com.soltebex.tcyys_patient.hospital.adapter.HospitalGridAdapter;
import com.soltebex.tcyys_patient.hospital.model.Hospital;
import com.soltebex.tcyys_patient.hospital.view.BannerLayout;
import com.soltebex.tcyys_patient.hospital.view.NoScrollGridView;
import com.soltebex.tcyys_patient.news.activity.NewsActivity;

import java.util.ArrayList;
import java.util.List;

public class HospitalFragment extends Fragment implements AdapterView.OnItemClickListener {
    private NoScrollGridView gridView;
    private List<Hospital> hospitals;
    private BannerLayout banner;
    /**
     * initBanner adds one image and one empty caption per banner, so the two lists stay the same
     * length.
     */
    private ArrayList<Integer> bannerImages=new ArrayList<>();
    private ArrayList<String> bannerTexts=new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hosptial, null);
        banner = (BannerLayout) view.findViewById(R.id.banner);
        gridView = (NoScrollGridView) view.findViewById(R.id.noScrollGridView);
        initBanner();
        initGrid();
        gridView.setOnItemClickListener(this);
        return view;
    }

    private void initBanner() {
        int[] banners = new int[]{R.mipmap.banner01, R.mipmap.banner02, R.mipmap.banner03};

        for (int i = 0; i < banners.length; i++) {
            bannerImages.add(banners[i]);
            bannerTexts.add("");
        }
        banner.setImageResources(bannerImages, bannerTexts);
    }

    private void initGrid() {
        hospitals = new ArrayList<>();
        String[] titles = getResources().getStringArray(R.array.index_grid);
        String keys[] = getResources().getStringArray(R.array.indexnum);
        int[] icons = new int[]{R.mipmap.index_news, R.mipmap.hospital_1, R.mipmap.hospital_2, R.mipmap.hospital_3, R.mipmap.hospital_4, R.mipmap.hospital_5, R.mipmap.hospital_6, R.mipmap.hospital_7};
        // The loop runs over the titles. R.array.indexnum and the icon table therefore need at
        // least as many entries as R.array.index_grid. With the eight icons here, a ninth title
        // would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < titles.length; i++) {
            Hospital hospital = new Hospital(keys[i], icons[i], titles[i]);
            hospitals.add(hospital);
        }
        HospitalGridAdapter gridAdapter = new HospitalGridAdapter(getActivity(), hospitals);
        gridView.setAdapter(gridAdapter);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A grid has no header rows, so position indexes hospitals directly. Entry 0 is the one
        // given the news icon.
        if (position == 0) {// 新闻
            startActivity(new Intent(getActivity(), NewsActivity.class));
        } else {
            Intent intent = new Intent(getActivity(), IndexActivity.class);
            intent.putExtra("hospital_branch", hospitals.get(position).getKey());
            intent.putExtra("key_1", hospitals.get(position).getContent());
            startActivity(intent);
        }
    }
}
