/*
 * Shows a bottom, full-width picker of three linked wheels for province, city and district, filled
 * from a province list passed in the launching intent. onCreate binds the views, sizes the window,
 * then loads the first province, its first city and that city's first district. Each wheel change
 * runs onChanged, which rebuilds the wheels below the one that moved and updates the current
 * province, city and district fields. Complete returns the chosen province and city in an
 * AddressBean as an activity result; cancel finishes without one.
 */
package com.galvero.baseproject.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvero.baseproject.R;
import com.galvero.baseproject.beans.AddressBean;
import com.galvero.baseproject.beans.CityModelBean;
import com.galvero.baseproject.beans.DistrictModelBean;
import com.galvero.baseproject.beans.ProvinceModelBean;
import com.galvero.baseproject.widget.OnWheelChangedListener;
import com.galvero.baseproject.widget.WheelView;
import com.galvero.baseproject.widget.adapters.ArrayWheelAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressChoiceActivity extends AppCompatActivity implements View.OnClickListener, OnWheelChangedListener {

    /**
     * Extra key under which the AddressBean is returned to the caller.
     */
    public static final String RESULT_ADDRESS_KEY = "address";

    private TextView tv_cancel;//取消
    private TextView tv_complete;//完成
    private LinearLayout ll_select;//选择结果
    private WheelView wv_province;//省
    private WheelView wv_city;//市
    private WheelView wv_district;//区

    /**
     * Label arrays handed to the wheel adapters; they start empty until the loader or the show
     * methods replace them.
     */
    protected String[] mProvinceDatas = new String[]{};//全部省集合
    protected String[] mCityDatas = new String[]{};//某个省下对应的城市集合
    protected String[] mDistrictDatas = new String[]{};//某个市下对应的区域集合
    protected String mCurrentDistrictName = "";//当前区名
    protected String mCurrentZipCode = "";//当前邮编
    protected int mCurrentId = 0;

    private CityModelBean mCurrentCity;//当前市
    private DistrictModelBean mCurrentDistrict;//当前区
    private ProvinceModelBean mCurrentProvince;//当前省
    /**
     * Full list from the intent; citys and districts hold the child lists of the current province
     * and city, and wheel positions index into them.
     */
    private List<ProvinceModelBean> provinces = new ArrayList<ProvinceModelBean>();
    private List<CityModelBean> citys = new ArrayList<CityModelBean>();
    private List<DistrictModelBean> districts = new ArrayList<DistrictModelBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        // If the intent has no "provinces" extra the result is null, which getProvinceData checks
        // for.
        Intent i = getIntent();
        if (i != null) {
            Serializable extra = i.getSerializableExtra("provinces");
            provinces = (List<ProvinceModelBean>) extra;
        }
        // initView must run before getProvinceData, since the show methods use the wheel fields it
        // binds.
        initView();
        initWindow();
        getProvinceData();
    }

    private void initView() {
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        ll_select = (LinearLayout) findViewById(R.id.ll_select);
        wv_province = (WheelView) findViewById(R.id.wv_province);
        wv_city = (WheelView) findViewById(R.id.wv_city);
        wv_district = (WheelView) findViewById(R.id.wv_district);

        tv_cancel.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        wv_province.addChangingListener(this);
        wv_city.addChangingListener(this);
        wv_district.addChangingListener(this);
    }

    private void initWindow() {
        getWindow().setGravity(Gravity.BOTTOM);
        //设置宽度
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Width is the display width times 1.0, so a 1080-pixel-wide display gives a
        // 1080-pixel-wide window.
        p.width = (int) (d.getWidth() * 1.0);
        getWindow().setAttributes(p);
    }

    /**
     * Loads the starting selection at index 0 on every level. With a null or empty list nothing is
     * shown and mCurrentProvince stays null, so Complete later does nothing.
     */
    private void getProvinceData() {
        try {
            if (provinces != null && provinces.size() > 0) {
                mProvinceDatas = new String[provinces.size()];
                for (int i = 0; i < provinces.size(); i++) {
                    ProvinceModelBean provinceModel = provinces.get(i);
                    mProvinceDatas[i] = provinceModel.getArea_name();
                }
                showProvinces();
                mCurrentProvince = provinces.get(0);
                // showCitys treats a null child list as empty, so the city and district wheels
                // stay empty.
                showCitys(mCurrentProvince);
                citys = mCurrentProvince.getChild();
                if (citys != null && citys.size() > 0) {
                    mCurrentCity = citys.get(0);
                    districts = mCurrentCity.getChild();
                    // showDistricts is called here only for a non-empty list, so the district
                    // wheel gets no adapter when the first city has no districts.
                    if (districts != null && districts.size() > 0) {
                        showDistricts(mCurrentCity);
                        mCurrentDistrict = districts.get(0);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, keeping whatever fields were set before it.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            // Cancel finishes without setResult, so the caller receives RESULT_CANCELED.
            finish();
        } else if (v.getId() == R.id.tv_complete) {

            ProvinceModelBean provinceModel = mCurrentProvince;
            CityModelBean cityModel = mCurrentCity;
            if (provinceModel == null) {
                // No province means nothing was loaded; the picker stays open.
                return;
            }
            if (cityModel == null) {
                // A blank city bean lets the result be built with a null city name and id when the
                // province has no cities.
                cityModel = new CityModelBean();
            }

            // The result carries the province and city names and ids.
            AddressBean addressBean = new AddressBean();
            addressBean.setProvince(provinceModel.getArea_name());
            addressBean.setProvinceId(provinceModel.getArea_id());

            addressBean.setCity(cityModel.getArea_name());
            addressBean.setCityId(cityModel.getArea_id());

            Intent intent = new Intent();
            intent.putExtra(RESULT_ADDRESS_KEY, addressBean);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Called once at load; it also sets all three wheels to show seven rows.
     */
    private void showProvinces() {
        //设置省数据适配器
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(this, mProvinceDatas);
        wv_province.setViewAdapter(adapter);
        wv_province.setCurrentItem(0);
        //设置可见条目数量
        wv_province.setVisibleItems(7);
        wv_city.setVisibleItems(7);
        wv_district.setVisibleItems(7);
    }

    /**
     * Rebuilds the city wheel from the province's children and resets it to the first row, which
     * updateAreas then reads.
     */
    private void showCitys(ProvinceModelBean procince) {
        final ArrayList<CityModelBean> child = procince.getChild() != null ? procince.getChild() : new ArrayList<CityModelBean>();
        String[] citys = new String[child.size()];
        for (int i = 0; i < child.size(); i++) {
            citys[i] = child.get(i).getArea_name();
        }
        mCityDatas = citys;
        wv_city.setViewAdapter(new ArrayWheelAdapter<String>(getBaseContext(), mCityDatas));
        wv_city.setCurrentItem(0);
    }

    /**
     * Labels come from the city's own child list, while the current district is read from the
     * districts field; callers set that field from the same city just before.
     */
    private void showDistricts(CityModelBean city) {
        final ArrayList<DistrictModelBean> child = city.getChild();
        String[] districts = new String[child.size()];
        for (int i = 0; i < child.size(); i++) {
            districts[i] = child.get(i).getArea_name();
        }
        mDistrictDatas = districts;
        wv_district.setViewAdapter(new ArrayWheelAdapter<String>(getBaseContext(), mDistrictDatas));
        wv_district.setCurrentItem(0);
        // An empty list gets a placeholder district with an empty name instead of null.
        if (this.districts.size() == 0) {
            mCurrentDistrict = new DistrictModelBean();
            mCurrentDistrict.setArea_name("");
        } else {
            int pCurrent = wv_district.getCurrentItem();
            mCurrentDistrict = this.districts.get(pCurrent);
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        try {
            if (wheel == wv_province) {//用户选中的是省，更新城市
                updateCities();
            } else if (wheel == wv_city) {//用户选中的是市，更新区域
                updateAreas();
            } else if (wheel == wv_district) {//更新当前区
                int pCurrent = wv_district.getCurrentItem();
                mCurrentDistrict = districts.get(pCurrent);
            }
        } catch (Exception e) {
            // Exceptions from any branch are printed and ignored.
            e.printStackTrace();
        }
    }

    /**
     * 当省改变时，更新城市
     */
    private void updateCities() {
        // Example: scrolling the province wheel to row 2 selects provinces.get(2), resets the city
        // wheel to row 0, and updateAreas then picks that province's first city and its districts.
        int pCurrent = wv_province.getCurrentItem();
        mCurrentProvince = provinces.get(pCurrent);
        citys = mCurrentProvince.getChild();
        if (citys == null) {
            citys = new ArrayList<CityModelBean>();
        }
        showCitys(mCurrentProvince);
        // Must follow showCitys, because updateAreas reads the city wheel position that showCitys
        // has just reset.
        updateAreas();
    }

    /**
     * 当城市改变，更新县级
     */
    private void updateAreas() {
        // Index into citys, which updateCities or getProvinceData set for the current province.
        int pCurrent = wv_city.getCurrentItem();
        // An empty city list leaves no current city.
        if (citys.isEmpty()) {
            mCurrentCity = null;
            return;
        }
        mCurrentCity = citys.get(pCurrent);
        districts = mCurrentCity.getChild();
        // A city without districts gets an empty list, so the districts field is non-null
        // afterward.
        if (districts == null) {
            districts = new ArrayList<>();
        }
        showDistricts(mCurrentCity);
    }
}
