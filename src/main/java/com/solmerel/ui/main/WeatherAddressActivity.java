/*
 * Shows a list of cities passed in the "datas" intent extra and returns the tapped city's name to
 * the caller. initContentView sets the layout and title bar, and initView then fills the list. A
 * tap sets RESULT_OK with the name under "cityName" and finishes the activity.
 */
package com.solmerel.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.IndexDataBean;

import java.util.ArrayList;

public class WeatherAddressActivity extends BaseActivity {

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_weather_address);
        initTitlebar();
    }

    @Override
    protected void initView() {
        tv_title.setText("地址选择");

        // The extra is cast to an ArrayList of CitieBean without a check. The same list backs both
        // the adapter and the click lookup.
        final ArrayList<IndexDataBean.WeatherLocal.CitieBean> cities = (ArrayList<IndexDataBean.WeatherLocal.CitieBean>) getIntent().getSerializableExtra("datas");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        BaseQuickAdapter adapter = new BaseQuickAdapter<IndexDataBean.WeatherLocal.CitieBean, BaseViewHolder>(
                R.layout.item_weather_address, cities) {
            @Override
            protected void convert(BaseViewHolder helper, IndexDataBean.WeatherLocal.CitieBean item) {
                helper.setText(R.id.tvItemWeatherView, item.city);
            }
        };

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the same list the adapter displays, so the tapped row's city
                // field is the value sent back.
                String adcode = cities.get(position).city;
                Intent intent = new Intent();
                intent.putExtra("cityName", adcode);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
