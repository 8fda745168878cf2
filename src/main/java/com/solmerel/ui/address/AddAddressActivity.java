/*
 * Form screen for creating or editing a delivery address. With an "id" extra it loads that address
 * from /api/user/addressinfo and fills the fields; otherwise it starts blank. Region picking goes
 * through MyRouter.chooseArea with a province tree, fetched first when none is cached. The picked
 * province, city and district ids come back through onActivityResult. Save checks the fields,
 * posts them to /api/user/saveaddress, tells the address list to reload and closes.
 */
package com.solmerel.ui.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solmerel.MainApp;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.helper.AppManager;
import com.solmerel.http.AreaAddressUtil;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.router.MyRouter;
import com.solmerel.ui.address.addresschoice.SelectHelper;
import com.solmerel.utils.ToastUtil;
import com.galvero.baseproject.activities.AddressChoiceActivity;
import com.galvero.baseproject.beans.AddressBean;
import com.galvero.baseproject.beans.ProvinceModelBean;
import com.galvero.baseproject.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.EventBus;

/**
 * 添加地址
 */
public class AddAddressActivity extends BaseActivity {

    private String provenceId; //省内部标志ID
    private String cityId; //市内部标志ID
    private String areaId; //县内部标志ID


    private String province; // 省
    private String city; //市
    private String region; //区县

    /**
     * Id of the address being edited, or null for a new one. It is sent as "id" on save either
     * way.
     */
    private String mAddressId;
    private ArrayList<String> mOptionOne;
    private ArrayList<ArrayList<String>> mOptionTwo;
    private ArrayList<ArrayList<ArrayList<String>>> mOptionThree;
    /**
     * Sent as is_default on save. It stays "n" for a new address and takes the loaded value when
     * editing.
     */
    private String isdefault = "n";
    /**
     * Last region returned by the picker.
     */
    private AddressBean currenAddress;
    /**
     * Province tree for the picker. It is read from the app cache under "MallAreaData" and
     * replaced when fetched from the server.
     */
    private ArrayList<ProvinceModelBean> provinces;
    private String mAddress;
    @BindView(R.id.ctner_select_zone)
    RelativeLayout ctnerSelectZone;
    @BindView(R.id.ic_arrow)
    ImageView icArrow;
    @BindView(R.id.tv_select_zone)
    TextView tvSelectZone;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_save)
    TextView btnSave;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;

    /**
     * Opens the form with no id, so the title reads as a new address.
     */
    public static void start(BaseActivity context) {
        Intent intent = new Intent(context, AddAddressActivity.class);
        context.startActivity(intent);
    }


    /**
     * Opens the form with an id, which makes initView load that address for editing.
     */
    public static void start(BaseActivity context, String id) {
        Intent intent = new Intent(context, AddAddressActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_add_adress);

    }

    @Override
    protected void initView() {
        // Unchecked cast; a null result is handled when the region row is tapped, which fetches
        // the data instead.
        provinces = (ArrayList<ProvinceModelBean>) MainApp.mAcache.getAsObject("MallAreaData");
        mAddressId = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(mAddressId)) {
            tvTitle.setText("修改地址");
            getAddressInfo();
        } else {
            tvTitle.setText("新增地址");
        }

    }

    @OnClick({R.id.ic_back, R.id.ctner_select_zone, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                hideInput();
                finish();
                break;
            case R.id.ctner_select_zone:
                //选择区县
                ctnerSelectZone.setEnabled(false);
                // The row is disabled for one second so a quick double tap cannot open two
                // pickers.
                new Handler().postDelayed(() -> ctnerSelectZone.setEnabled(true), 1000);
                Activity activity = AppManager.getAppManager().currentActivity();
                // If the picker is already the foreground activity, nothing more is done.
                if (TextUtils.equals(activity.getClass().getSimpleName(), AddressChoiceActivity.class.getSimpleName()))
                    return;

                if (provinces == null || provinces.size() == 0) {
                    ToastUtil.show("地址初始化...");
                    // The fetch is asynchronous, so the picker only opens from onSuccess once the
                    // tree has arrived.
                    AreaAddressUtil.getAreaData(new AreaAddressUtil.AreaCallback() {
                        @Override
                        public void onSuccess(ArrayList<ProvinceModelBean> areaList) {
                            provinces = areaList;
                            // The three indexes from SelectHelper are the picker's starting
                            // province, city and district positions, derived from the ids chosen
                            // so far.
                            int[] pos = SelectHelper.selectPositions(provinces, provenceId, cityId, areaId);
                            MyRouter.chooseArea(provinces, AddAddressActivity.this, pos[0], pos[1], pos[2]);
                        }

                        @Override
                        public void onfinish() {

                        }
                    });
                } else {
                    int[] pos = SelectHelper.selectPositions(provinces, provenceId, cityId, areaId);
                    MyRouter.chooseArea(provinces, AddAddressActivity.this, pos[0], pos[1], pos[2]);
                }
                break;
            case R.id.btn_save:
                //保存
                add$save();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideInput();
    }

    /**
     * Name, phone, detail and province must all be filled, and the phone must pass
     * CommonUtil.isMobileNum. Each failure shows a toast and stops the save. City and district may
     * be empty.
     */
    private void add$save() {
        String accept_name = etName.getText().toString();
        String telephone = etPhone.getText().toString();
        String detail = etAddress.getText().toString();
        if (TextUtils.isEmpty(accept_name) ||
                TextUtils.isEmpty(telephone) ||
                TextUtils.isEmpty(detail) ||
                TextUtils.isEmpty(provenceId)) {

            ToastUtil.show("请完善地址信息");
            return;
        }
        if (!CommonUtil.isMobileNum(telephone)) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }

        // A province-only region leaves these ids null or empty; they become "" so the request
        // carries empty values instead of null.
        if (TextUtils.isEmpty(areaId)) {
            areaId = "";
        }
        if (TextUtils.isEmpty(provenceId)) {
            provenceId = "";
        }
        if (TextUtils.isEmpty(cityId)) {
            cityId = "";
        }
        saveAddress(mAddressId, accept_name, provenceId, cityId, areaId, detail, telephone,isdefault);
    }

    /**
     * Takes a province tree from outside, keeps it, and opens the picker at the current selection
     * unless the picker is already on top.
     */
    public void areaData(ArrayList<ProvinceModelBean> provinces) {

        this.provinces = provinces;
        int[] pos = SelectHelper.selectPositions(provinces, provenceId, cityId, areaId);
        Activity top = AppManager.getAppManager().currentActivity();
        if (TextUtils.equals(top.getClass().getSimpleName(), AddressChoiceActivity.class.getSimpleName()))
            return;
        MyRouter.chooseArea(provinces, this, pos[0], pos[1], pos[2]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode,resultCode, data);
        // Only request 10001 is handled, and its result carries an AddressBean under "address".
        if (resultCode == Activity.RESULT_OK && data!=null){
            if (requestCode == MyRouter.REQUEST_CHOOSE_AREA) {
                currenAddress = (AddressBean) data.getSerializableExtra("address");
                if (currenAddress != null) {
                    // Missing lower levels are set to "" and the label shows only the levels
                    // present. For example, a result with no district displays as Province-City.
                    if (TextUtils.isEmpty(currenAddress.getCity())) {
                        currenAddress.setCity("");
                        tvSelectZone.setText(currenAddress.getProvince());
                    } else if (TextUtils.isEmpty(currenAddress.getDistrict())) {
                        currenAddress.setDistrict("");
                        tvSelectZone.setText(currenAddress.getProvince() + "-" + currenAddress.getCity());
                    } else {
                        tvSelectZone.setText(currenAddress.getProvince() + "-" + currenAddress.getCity() + "-" + currenAddress.getDistrict());

                    }
                    // Ids are copied even when empty; add$save later turns null ones into "".
                    provenceId = currenAddress.getProvinceId();
                    cityId = currenAddress.getCityId();
                    areaId = currenAddress.getDistrictId();
                }
            }
        }

    }

    /**
     * One endpoint serves both create and edit, with the id from the intent passed through
     * unchanged. Keys follow the server's names, and zip is always empty.
     */
    private void saveAddress(String mAddressId, String accept_name, String provenceId, String cityId, String areaId, String address, String telphone,String is_default) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", mAddressId);
        map.put("accept_name", accept_name);
        map.put("zip", "");
        map.put("telphone", telphone);
        map.put("province", provenceId);
        map.put("city", cityId);
        map.put("area", areaId);
        map.put("address", address);
        map.put("is_default", is_default);

        HttpUtil.doSafeRequest("/api/user/saveaddress", map).execute(new LoadingJsonCallback<ResponseDataBean<Object>>(this) {
            @Override
            public void onError(int ret, String error_msg) {
                ToastUtil.show(error_msg);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<Object> responseDataBean) {
                super.onSuccessConverted(responseDataBean);
                ToastUtil.show("保存成功");
                // Posting on the list's refresh tag makes AddressListActivity reload before this
                // screen closes.
                EventBus.getDefault().post("", AddressListActivity.evenbus_refresh_address_list);
                finish();
            }
        });
    }

    /**
     * Only called when editing; on success addressDetail fills the form.
     */
    private void getAddressInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", mAddressId);
        HttpUtil.doSafeRequest("/api/user/addressinfo", map).execute(new LoadingJsonCallback<ResponseDataBean<CurAddressBean>>(this) {
            @Override
            public void onError(int ret, String error_msg) {
                ToastUtil.show(error_msg);
            }

            @Override
            public void onSuccessConverted(ResponseDataBean<CurAddressBean> responseDataBean) {
                super.onSuccessConverted(responseDataBean);
                addressDetail(responseDataBean.data);
            }
        });
    }

    /**
     * Restoring the ids lets a save without reopening the picker keep the stored region. The label
     * joins the three names with no separator, unlike the picker's dash-joined form.
     */
    private void addressDetail(CurAddressBean entity) {
        etAddress.setText(entity.address);
        etName.setText(entity.accept_name);
        etPhone.setText(entity.telphone);
        isdefault = entity.is_default;
        setId(entity);
        provenceId = entity.province;
        cityId = entity.city;
        areaId = entity.area;
        tvSelectZone.setText(entity.province_name + entity.city_name + entity.area_name);
    }

    private void setId(CurAddressBean entity) {

        if (provinces != null) {
            for (int i = 0; i < provinces.size(); i++) {

            }
        }
    }
}
