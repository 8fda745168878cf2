/*
 * Shows and edits a merchant's store profile: on start it fetches the saved profile from
 * /api/shop/info and fills the form, and the submit button validates every field and posts them to
 * /api/shop/saveinfo. The region and store picture are not typed in but chosen in other screens.
 * Their results come back through onActivityResult, which updates the label and stores the ids or
 * image URL in fields that saveStoreInfo later reads. Region data comes from the app cache, or is
 * fetched the first time the picker is opened without it. The submit button is disabled while a
 * save runs and re-enabled on each validation failure and on either network result.
 */
package com.solmerel.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.solmerel.MainApp;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.store.StoreInfoBean;
import com.solmerel.beans.store.StoreSavaBean;
import com.solmerel.helper.AppManager;
import com.solmerel.http.AreaAddressUtil;
import com.solmerel.http.HttpUtil;
import com.solmerel.http.LoadingJsonCallback;
import com.solmerel.http.ResponseDataBean;
import com.solmerel.router.MyRouter;
import com.solmerel.ui.address.addresschoice.SelectHelper;
import com.solmerel.utils.CheckNullUtil;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.glide.GlideUtil;
import com.solmerel.utils.pic.ChoosePicUtil;
import com.galvero.baseproject.activities.AddressChoiceActivity;
import com.galvero.baseproject.beans.AddressBean;
import com.galvero.baseproject.beans.ProvinceModelBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商家信息
 */
@Route(path = "/mine/store_info")
public class ShopInfoActivity extends BaseActivity {
    @BindView(R.id.et_store_name)
    EditText etStoreName;
    @BindView(R.id.et_store_telphone)
    EditText etStoreTelphone;
    @BindView(R.id.et_store_business)
    EditText etStoreBusiness;

    @BindView(R.id.tv_store_address_choice)
    TextView tvStoreAddressChoice;
    @BindView(R.id.et_store_address_detail)
    EditText etStoreAddressDetail;
    @BindView(R.id.iv_store_pic)
    ImageView ivStorePic;
    @BindView(R.id.iv_icon_show)
    ImageView ivIconShow;
    @BindView(R.id.tv_store_show)
    TextView tvStoreShow;
    @BindView(R.id.ll_address_choice)
    LinearLayout llAddressChoice;
    @BindView(R.id.rl_store_pic)
    RelativeLayout rlStorePic;

    //实体店面的标记
    private boolean is_pic = false;
    /**
     * URL of the store picture, set from the loaded profile or after an upload succeeds;
     * saveStoreInfo refuses to submit while it is empty.
     */
    private String shop_img;
    /**
     * Province, city and area ids, taken from the loaded profile or the picker result; they
     * preselect the picker's positions and are sent on save.
     */
    private String provenceId;//省级的id
    private String cityId;
    private String areaId;
    /**
     * Only tested for being non-empty in saveStoreInfo, as the sign that a region was chosen; it
     * holds the ids joined from the server profile, or "provinceId-cityId" after a pick.
     */
    private String address_zera;
    @BindView(R.id.tv_store_submit)
    TextView tvStoreSubmit;
    /**
     * Region tree for the picker, read from the app cache in initView and replaced by the fetched
     * list when the cache had none.
     */
    private ArrayList<ProvinceModelBean> provinces;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_shop_info);
        initTitlebar();
    }

    @Override
    protected void initView() {
        tv_title.setText("商家信息");
        // The cache entry may be absent, leaving provinces null; chooseAddressZera checks for that
        // and loads the data when the picker is opened.
        provinces = (ArrayList<ProvinceModelBean>) MainApp.mAcache.getAsObject("MallAreaData");

        getStoreInfo();


    }

    /**
     * 获取商家信息
     */
    private void getStoreInfo() {
        // Sent without parameters; the response data goes straight to loadStoreInfo, which does
        // nothing when it is null.
        HttpUtil.doSafeRequest("/api/shop/info", null).tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<StoreInfoBean>>(this) {
                    @Override
                    public void onError(int errcode, String msg) {

                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<StoreInfoBean> storeInfoBeanResponseDataBean) {

                        StoreInfoBean storeInfoBean = storeInfoBeanResponseDataBean.data;

                        loadStoreInfo(storeInfoBean);
                    }
                });
    }

    /**
     * 加载商家信息
     */
    private void loadStoreInfo(StoreInfoBean storeInfoBean) {
        // Each input is filled only when checkNullnoToast accepts its value, so missing values
        // leave that input as the layout left it.
        if (storeInfoBean != null) {

            if (CheckNullUtil.checkNullnoToast(this, storeInfoBean.shop_name)) {
                etStoreName.setText(storeInfoBean.shop_name);
            }

            if (CheckNullUtil.checkNullnoToast(this, storeInfoBean.telphone)) {
                etStoreTelphone.setText(storeInfoBean.telphone);
            }
            if (CheckNullUtil.checkNullnoToast(this, storeInfoBean.business)) {
                etStoreBusiness.setText(storeInfoBean.business);
            }
            // The region block depends on the province id alone. When it passes, the label shows
            // the three names separated by spaces, e.g. "P C A". This local variable shadows the
            // field, which is set from the ids below.
            if (CheckNullUtil.checkNullnoToast(this, storeInfoBean.province)) {
                String address_zera = storeInfoBean.province_name + " " + storeInfoBean.city_name + " " + storeInfoBean.area_name;
                tvStoreAddressChoice.setText(address_zera);
                provenceId = storeInfoBean.province;
                cityId = storeInfoBean.city;
                areaId = storeInfoBean.area;
                // Ids joined without a separator, so the region check in saveStoreInfo passes
                // without picking again.
                this.address_zera = storeInfoBean.province + storeInfoBean.city + storeInfoBean.area;
            }

            if (CheckNullUtil.checkNullnoToast(this, storeInfoBean.address)) {
                etStoreAddressDetail.setText(storeInfoBean.address);
            }

            // With a saved picture the placeholder icon and hint are hidden; otherwise they are
            // shown and shop_img is cleared, so submit asks for an upload.
            if (CheckNullUtil.checkNullnoToast(this, storeInfoBean.shop_img)) {
                GlideUtil.load(this, storeInfoBean.shop_img, ivStorePic);

                ivIconShow.setVisibility(View.GONE);
                tvStoreShow.setVisibility(View.GONE);

                shop_img = storeInfoBean.shop_img;
                is_pic = true;

            } else {
                ivIconShow.setVisibility(View.VISIBLE);
                tvStoreShow.setVisibility(View.VISIBLE);
                is_pic = false;
                shop_img = "";
            }
        }
    }


    /**
     * 保存商家信息
     */
    public void saveStoreInfo() {

        // Values are trimmed, so input made only of spaces counts as empty in the checks below.
        String store_name = etStoreName.getText().toString().trim();
        String store_telphone = etStoreTelphone.getText().toString().trim();
        String store_business = etStoreBusiness.getText().toString().trim();
        String address_detail = etStoreAddressDetail.getText().toString().trim();


        // Checks run in form order and stop at the first failure, whose message is passed to
        // checkNull. The button disabled in onViewClicked is re-enabled before each return;
        // without that the form could not be submitted again.
        if (!CheckNullUtil.checkNull(this, store_name, "请输入门店名称")) {
            tvStoreSubmit.setEnabled(true);
            return;
        }

        if (!CheckNullUtil.checkNull(this, store_telphone, "请输入固定电话")) {
            tvStoreSubmit.setEnabled(true);
            return;
        }

        if (!CheckNullUtil.checkNull(this, store_business, "请输入主营业务")) {
            tvStoreSubmit.setEnabled(true);
            return;
        }

        if (!CheckNullUtil.checkNull(this, address_zera, "请选择所在地区")) {
            tvStoreSubmit.setEnabled(true);
            return;
        }

        if (!CheckNullUtil.checkNull(this, address_detail, "请输入详细地址")) {
            tvStoreSubmit.setEnabled(true);
            return;
        }


        if (!CheckNullUtil.checkNull(this, shop_img, "请上传店铺展示图")) {
            tvStoreSubmit.setEnabled(true);
            return;
        }

        // Replaces null ids with empty strings so each region key is sent with a string value.
        if (provenceId == null) {
            provenceId = "";
        }
        if (cityId == null) {
            cityId = "";
        }
        if (areaId == null) {
            areaId = "";
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("shop_name", store_name);
        params.put("telphone", store_telphone);

        params.put("business", store_business);
        params.put("province", provenceId);
        params.put("city", cityId);
        params.put("area", areaId);
        params.put("address", address_detail);
        params.put("shop_img", shop_img);

        // Both outcomes re-enable the submit button and open a result screen through
        // MyRouter.EXTRACT_EXAMINE; on error the server message is appended to the text.
        HttpUtil.doSafeRequest("/api/shop/saveinfo", params).tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<StoreSavaBean>>(this) {
                    @Override
                    public void onError(int errcode, String msg) {

                        tvStoreSubmit.setEnabled(true);
                        MyRouter.EXTRACT_EXAMINE("保存失败", "商家信息保存失败~\n" + msg);

                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<StoreSavaBean> storeSavaBeanResponseDataBean) {

                        ToastUtil.show("保存成功~");
                        tvStoreSubmit.setEnabled(true);

                        MyRouter.EXTRACT_EXAMINE("保存成功", "商家信息保存成功~");

                    }
                });

    }


    /**
     * A single handler for the three clickable views wired up by the view binding.
     */
    @OnClick({R.id.ll_address_choice, R.id.rl_store_pic, R.id.tv_store_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_address_choice:
                //地址选择
                chooseAddressZera();
                break;

            case R.id.rl_store_pic:
                //选择实体门面的照片
                ChoosePicUtil.chooseHeadPic(this);
                break;
            case R.id.tv_store_submit:
                //提交商家信息
                tvStoreSubmit.setEnabled(false);
                saveStoreInfo();
                break;
        }
    }

    /**
     * 选择区域的布局 （省，市，区）
     */
    private void chooseAddressZera() {

        // Uses the cached region tree when it has entries; an empty or missing tree triggers a
        // fetch first.
        if (provinces != null && provinces.size() != 0) {

            // Returns early if the picker screen is already on top, so a second picker is not
            // stacked over it.
            Activity topActivity = AppManager.getAppManager().currentActivity();
            if (TextUtils.equals(topActivity.getClass().getSimpleName(), AddressChoiceActivity.class.getSimpleName())) {
                return;
            }

            //进入选择界面
            int[] positions = SelectHelper.selectPositions(provinces, provenceId, cityId, areaId);
            // The picker opens at the positions SelectHelper finds for the current ids, so a
            // region already set is preselected.
            MyRouter.chooseArea(provinces, this, positions[0], positions[1], positions[2]);
        } else {

            ToastUtil.show("地址初始化...");

            //获取全国地址选择
            AreaAddressUtil.getAreaData(new AreaAddressUtil.AreaCallback() {
                @Override
                public void onSuccess(ArrayList<ProvinceModelBean> areaList) {

                    // Stored in the field so later clicks reuse the list without fetching again.
                    provinces = areaList;

                    //进入选择界面
                    int[] positions = SelectHelper.selectPositions(provinces, provenceId, cityId, areaId);
                    MyRouter.chooseArea(provinces, ShopInfoActivity.this, positions[0], positions[1], positions[2]);

                }

                @Override
                public void onfinish() {

                }
            });
        }
    }

    /**
     * Last address returned by the picker.
     */
    private AddressBean currenAddress;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // we have obtained the address and then update UI or do more something
        LogUtils.e("requestCode = " + requestCode + ",resultCode = " + resultCode);
        // Only a successful picker result that carries data updates the region; any other result
        // keeps the previous choice.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == MyRouter.REQUEST_CHOOSE_AREA) {
                if (data == null) {
                    return;
                }


                currenAddress = (AddressBean) data.getSerializableExtra("address");

                if (currenAddress != null) {
                    // Label depth follows what was chosen. With no city only the province shows;
                    // with a city but no district it shows "P-C"; with all three it shows "P-C-D".
                    // Empty parts are set to "".
                    if (TextUtils.isEmpty(currenAddress.getCity())) {
                        currenAddress.setCity("");

                        tvStoreAddressChoice.setText(currenAddress.getProvince());
                    } else {

                        if (TextUtils.isEmpty(currenAddress.getDistrict())) {
                            currenAddress.setDistrict("");

                            tvStoreAddressChoice.setText(currenAddress.getProvince() + "-" + currenAddress.getCity());
                        } else {
                            tvStoreAddressChoice.setText(currenAddress.getProvince() + "-" + currenAddress.getCity() + "-" + currenAddress.getDistrict());
                        }


                    }

                    // The ids are copied even when some are empty. address_zera becomes, for
                    // example, "11-1101" for province id 11 and city id 1101, which makes the
                    // region check pass.
                    provenceId = currenAddress.getProvinceId();
                    cityId = currenAddress.getCityId();
                    areaId = currenAddress.getDistrictId();

                    address_zera = provenceId + "-" + cityId;
                }

            }
        }

        // Checked apart from the RESULT_OK test: resultCode and data are handed to
        // chooseHeadPicResult, whose callback reports the upload's outcome.
        if (requestCode == ChoosePicUtil.REQUEST_CODE_PICK) {
            //选择店铺展示图
            ChoosePicUtil.chooseHeadPicResult(requestCode, resultCode, data, this, new ChoosePicUtil.OnUploadResult() {
                @Override
                public void onError(int errcode, String msg) {
                    ToastUtil.show(msg);
                }

                @Override
                public void onSuccess(String url) {
                    LogUtils.e("url = " + url);
                    // The uploaded URL becomes the value saveStoreInfo sends. The placeholder icon
                    // and hint are hidden, as they are for a loaded picture.
                    shop_img = url;
                    GlideUtil.load(ShopInfoActivity.this, url, ivStorePic);


                    is_pic = true;

                    ivIconShow.setVisibility(View.GONE);
                    tvStoreShow.setVisibility(View.GONE);

                }
            });
        }
    }
}
