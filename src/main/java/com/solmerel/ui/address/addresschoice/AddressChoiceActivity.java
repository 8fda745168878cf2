/*
 * Presents a bottom-sheet picker with three linked wheels for province, city and district, filled
 * from a province tree passed in the intent, and returns the chosen address to the caller. Moving
 * the province wheel rebuilds the city and district wheels, and moving the city wheel rebuilds the
 * district wheel. Each rebuild stores the matching beans in the mCurrent fields, which the
 * complete button reads. Start positions from the intent are applied on the cascade that runs when
 * the screen opens; once any wheel is touched, isFirst turns false and the lower wheels reset to
 * their first item. An absent or empty tree closes the screen at once.
 */
package com.solmerel.ui.address.addresschoice;

import android.content.Intent;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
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

@Route(path = "/user/area/choose")
public class AddressChoiceActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {

	/**
	 * Intent extra key under which the caller passes the serializable list of provinces, each
	 * carrying its cities, and each city its districts, through getChild.
	 */
	public static final String DATA_KEY = "provinces";
	/**
	 * Result extra key for the AddressBean built when the complete button is tapped; it is set
	 * together with RESULT_OK.
	 */
	public static final String RESULT_ADDRESS_KEY = "address";


	private TextView tv_cancel;
	private TextView tv_complete;
	private LinearLayout ll_select;
	/**
	 * 省 WheelView 控件
	 */
	private WheelView wv_province;
	/**
	 * 市 WheelView 控件
	 */
	private WheelView wv_city;
	/**
	 * 区 WheelView控件
	 */
	private WheelView wv_district;

	protected String mCurrentDistrictName = "";
	protected String mCurrentZipCode = "";
	protected int mCurrentId = 0;

	/**
	 * Full tree shown by the wheels; initView replaces it with the intent extra, so it can end up
	 * null.
	 */
	private List<ProvinceModelBean> provinces = new ArrayList<>();
    /**
     * Cities of the current province. updateCities refreshes it before the city wheel is read and
     * never leaves it null.
     */
    private List<CityModelBean> citys = new ArrayList<>();
    /**
     * Districts of the current city. showDistricts and onChanged index into it by district wheel
     * position, so updateAreas must set it before calling showDistricts.
     */
    private List<DistrictModelBean> districts = new ArrayList<>();

	private CityModelBean mCurrentCity;
	private DistrictModelBean mCurrentDistrict;
	private ProvinceModelBean mCurrentProvince;//当前选中的省

	/**
	 * Start positions read from the intent extras p, c and a; they are applied only while isFirst
	 * is true.
	 */
	private int provincePosition;//当前省市区位置
	private int cityPosition;
	private int areaPosition;
	/**
	 * Stays true until the user touches any wheel. While it is true, cascaded refreshes restore
	 * the start positions; afterwards a new province or city resets the lower wheels to item 0.
	 */
	boolean isFirst = true;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_edit_address);
	}

	@Override
	protected void initView() {
		provincePosition = getIntent().getIntExtra("p",0);
		cityPosition = getIntent().getIntExtra("c",0);
		areaPosition = getIntent().getIntExtra("a",0);

		initViews();
		initWindow();
		Intent intent = getIntent();
		if (intent != null) {
			Serializable serializable = intent.getSerializableExtra(DATA_KEY);
			// Unchecked cast of the extra. If the extra is absent, provinces becomes null and
			// getProvinceData closes the screen: there is nothing to choose.
			provinces = (List<ProvinceModelBean>) serializable;
		}
		getProvinceData();
	}

	private void initViews() {
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_complete = (TextView) findViewById(R.id.tv_complete);
		ll_select = (LinearLayout) findViewById(R.id.ll_select);
		wv_province = (WheelView) findViewById(R.id.wv_province);
		wv_city = (WheelView) findViewById(R.id.wv_city);
		wv_district = (WheelView) findViewById(R.id.wv_district);
		wv_province.setShadowColor(Color.WHITE, 0xa0ffffff, 0x10ffffff);
		wv_city.setShadowColor(Color.WHITE, 0xa0ffffff, 0x10ffffff);
		wv_district.setShadowColor(Color.WHITE, 0xa0ffffff, 0x10ffffff);

		tv_cancel.setOnClickListener(this);
		tv_complete.setOnClickListener(this);
		// 添加change事件
		wv_province.addChangingListener(this);
		// 添加change事件
		wv_city.addChangingListener(this);
		// 添加change事件
		wv_district.addChangingListener(this);

		// Each touch listener only clears isFirst and returns false, so the wheel still receives
		// the event and scrolls as usual.
		wv_province.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isFirst = false;
				return false;
			}
		});
		wv_city.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isFirst = false;
				return false;
			}
		});
		wv_district.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isFirst = false;
				return false;
			}
		});
	}

	//设置窗口显示
	private void initWindow() {
		// Shown as a bottom sheet: a touch outside closes it without a result, and the width is
		// set to the full display width (factor 1.0).
		setFinishOnTouchOutside(true);
		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值

		p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕宽度

		getWindow().setAttributes(p);
	}

	/**
	 * 根据传入的省市区数据初始化选择器
	 */
	private void getProvinceData() {
		try {
			try {
				// Province names are added in list order, so wheel index i maps to
				// provinces.get(i), which updateCities relies on.
				if (provinces != null && provinces.size() > 0) {
					mProvinceDatas = new String[provinces.size()];
					for (int i = 0; i < provinces.size(); i++) {
						ProvinceModelBean provinceModel = provinces.get(i);
						mProvinceDatas[i] = provinceModel.getArea_name();
					}
					showProvinces();
					mCurrentProvince = provinces.get(0);
					showCitys(mCurrentProvince);
					citys = mCurrentProvince.getChild();
					if (citys != null && citys.size() > 0) {
						mCurrentCity = citys.get(0);
						districts = mCurrentCity.getChild();
						if (districts != null && districts.size() > 0) {
							showDistricts(mCurrentCity);
							mCurrentDistrict = districts.get(0);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
		}

		// Checked after the try block, so a missing or empty list closes the screen instead of
		// leaving the wheels empty.
		if (provinces == null || provinces.isEmpty()) {
			finish();
			return;
		}
		// Overrides the index-0 selection made above.
		wv_province.setCurrentItem(provincePosition);
		// Rebuilds cities and districts for the chosen province while isFirst is still true.
		// Example: extras p=2, c=1, a=3 leave the wheels on items 2, 1 and 3.
		updateCities();

	}

	// 按钮点击事件。
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_cancel) {
			finish();

		} else if (v.getId() == R.id.tv_complete) {
			//完成
			ProvinceModelBean provinceModel = mCurrentProvince;//省
			CityModelBean cityModel = mCurrentCity;//市
			DistrictModelBean districtModel = mCurrentDistrict;//区

			// Built from the last tracked selection, not from the wheels. mCurrentDistrict may be
			// the placeholder with an empty name when the city has no districts.
			AddressBean addressBean = new AddressBean();
			addressBean.setProvince(provinceModel.getArea_name());
			addressBean.setProvinceId(provinceModel.getArea_id());

			addressBean.setCity(cityModel.getArea_name());
			addressBean.setCityId(cityModel.getArea_id());

			addressBean.setDistrict(districtModel.getArea_name());
			addressBean.setDistrictId(districtModel.getArea_id());

			Intent intent = new Intent();
			intent.putExtra(RESULT_ADDRESS_KEY, addressBean);
			// The caller receives the bean under RESULT_ADDRESS_KEY; cancel and touch-outside
			// finish without setting a result.
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * 所有省的名称
	 */
	protected String[] mProvinceDatas = new String[0];
	/**
	 * 当前省的所有市
	 */
	protected String[] mCityDatas = new String[0];
	/**
	 * 当前市的所有区
	 */
	protected String[] mDistrictDatas = new String[0];

	/**
	 * Binds mProvinceDatas, so getProvinceData fills it first; also fixes all three wheels at
	 * seven visible rows.
	 */
	private void showProvinces() {

		// 设置可见条目数量
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(this, mProvinceDatas);
		wv_province.setViewAdapter(adapter);
		wv_province.setCurrentItem(0);

		wv_province.setVisibleItems(7);// 设置显示行数
		wv_city.setVisibleItems(7);// 设置显示行数
		wv_district.setVisibleItems(7);// 设置显示行数

	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 *
	 * @param procince
	 */
	private void showCitys(ProvinceModelBean procince) {
		// A province without children yields an empty city wheel rather than an exception.
		ArrayList<CityModelBean> child = procince.getChild();
		if (child == null) {
			child = new ArrayList<>();
		}
		String[] citys = new String[child.size()];
		for (int i = 0; i < child.size(); i++) {
			citys[i] = child.get(i).getArea_name();
		}
		mCityDatas = citys;
		wv_city.setViewAdapter(new ArrayWheelAdapter<>(getBaseContext(),
				mCityDatas));
		wv_city.setCurrentItem(0);
		// updateAreas reads the citys field, not this province's children, so callers set citys
		// first; updateCities does so before calling here.
		updateAreas();
	}

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void showDistricts(CityModelBean city) {

		ArrayList<DistrictModelBean> child = city.getChild();
		if (child == null || child.size() == 0) {
			mDistrictDatas = new String[0];
		} else {
			String[] districts = new String[child.size()];
			for (int i = 0; i < child.size(); i++) {
				districts[i] = child.get(i).getArea_name();
			}
			mDistrictDatas = districts;
		}
		wv_district.setViewAdapter(new ArrayWheelAdapter<>(getBaseContext(),
				mDistrictDatas));
		wv_district.setCurrentItem(0);
		// Picks from the districts field, which the caller must already have set to this city's
		// children. When there are none, a placeholder with an empty name is stored so the
		// complete button still has an object to read.
		if (districts.size() == 0) {
			mCurrentDistrict = new DistrictModelBean();
			mCurrentDistrict.setArea_name("");
		} else {
			int pCurrent = wv_district.getCurrentItem();
			mCurrentDistrict = districts.get(pCurrent);
		}

		// The start position is used only on the first cascade; for example, areaPosition 3 puts
		// the district wheel on item 3 when the screen opens. mCurrentDistrict itself is not
		// changed by this repositioning.
		if (isFirst) {
			wv_district.setCurrentItem(areaPosition);
		} else {
			wv_district.setCurrentItem(0);
		}

	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Any exception, such as an index past the end of an empty districts list, is printed, and
		// the selection stays as it was.
		try {
			if (wheel == wv_province) {
				updateCities();
			} else if (wheel == wv_city) {
				updateAreas();
			} else if (wheel == wv_district) {
				int pCurrent = wv_district.getCurrentItem();
				mCurrentDistrict = districts.get(pCurrent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		// The wheel index doubles as the list index, since the province names were added in list
		// order.
		int pCurrent = wv_province.getCurrentItem();
		mCurrentProvince = provinces.get(pCurrent);
		citys = mCurrentProvince.getChild();
		if (citys == null) {
			citys = new ArrayList<>();
		}
		showCitys(mCurrentProvince);

		// showCitys has already reset the city wheel to 0 and run updateAreas. This repositions
		// the wheel, and the final updateAreas then re-reads mCurrentCity and districts for that
		// position.
		if (isFirst) {
			wv_city.setCurrentItem(cityPosition);
		} else {
			wv_city.setCurrentItem(0);
		}

		updateAreas();
	}


	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updateAreas() {
		// With no cities, a bare CityModelBean is used in its place, and a null child list from it
		// is treated as an empty district list.
		int pCurrent = wv_city.getCurrentItem();
		if (citys != null && citys.size() != 0) {
			mCurrentCity = citys.get(pCurrent);
		} else {
			mCurrentCity = new CityModelBean();
		}
		if (mCurrentCity == null) {
			mCurrentCity = new CityModelBean();
		}
		districts = mCurrentCity.getChild();
		if (districts == null) {
			districts = new ArrayList<>();
		}
		showDistricts(mCurrentCity);
	}


}
