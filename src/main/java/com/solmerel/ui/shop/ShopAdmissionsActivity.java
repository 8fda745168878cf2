/*
 * Lets a shop owner view and edit their store details. On start it fetches the saved info from
 * /api/shop/info and fills the form, including three picture strips, then on submit it checks
 * every field and posts the values to /api/shop/saveinfo. Picture URLs are kept only as view tags
 * on the rows inside those strips, so the layout itself is the state that saveStoreInfo reads
 * back. The region ids and address_zera are shared by loadStoreInfo, the area chooser result and
 * the submit checks. Tapping an add icon records its parent strip in currentImgLayout before the
 * picker opens, and onActivityResult adds the uploaded picture to that strip.
 */
package com.solmerel.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Registered with ARouter under this path, so other screens open it by route rather than by class.
 */
@Route(path = "/mine/store_admissions")
public class ShopAdmissionsActivity extends BaseActivity {
    @BindView(R.id.tv_store_submit)
    TextView tvStoreSubmit;
    @BindView(R.id.ll_address_choice)
    LinearLayout llAddressChoice;
    @BindView(R.id.tv_zyyw)
    EditText tv_zyyw;

    private String shop_img;
    /**
     * Strip that the next uploaded picture goes into. onViewClicked sets it before the picker
     * starts and onActivityResult reads it, so it must be set before any pick result arrives.
     */
    private LinearLayout currentImgLayout;
    private boolean is_pic;
    /**
     * Region ids sent as province, city and area. They come from the server in loadStoreInfo or
     * from the chooser result, and they also choose where the chooser starts.
     */
    private String provenceId;
    private String cityId;
    private String areaId;
    /**
     * Nonempty only once a region is known; saveStoreInfo uses it only to decide whether a region
     * was chosen.
     */
    private String address_zera;
    private AddressBean currenAddress;
    /**
     * Area tree for the chooser, read from the app cache in initView. It is null or empty when
     * nothing was cached, in which case chooseAddressZera downloads it first.
     */
    private ArrayList<ProvinceModelBean> provinces;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_store_name)
    EditText etStoreName;
    @BindView(R.id.et_store_telphone)
    EditText etStoreTelphone;
    @BindView(R.id.tv_store_address_choice)
    TextView tvStoreAddressChoice;
    @BindView(R.id.et_store_address_detail)
    EditText etStoreAddressDetail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_shop_info_new);
        initTitlebar();
    }

    @Override
    protected void initView() {
        tv_title.setText("\u95e8\u5e97\u4fe1\u606f");
        provinces = (ArrayList<ProvinceModelBean>) MainApp.mAcache.getAsObject("MallAreaData");
        // Runs once per screen creation; the form is filled later, when the response arrives.
        getStoreInfo();
    }

    //获取门店信息
    private void getStoreInfo() {
        // On success the payload goes to loadStoreInfo, which does nothing when data is null. On
        // error only a toast is shown and the form stays empty.
        HttpUtil.doSafeRequest("/api/shop/info", null)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<StoreInfoBean>>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccessConverted(ResponseDataBean<StoreInfoBean> responseDataBean) {
                        StoreInfoBean data = responseDataBean.data;
                        loadStoreInfo(data);
                    }
                });
    }
    //加载门店信息
    private void loadStoreInfo(StoreInfoBean storeInfoBean) {
        // Each text field is filled only when checkNullnoToast accepts its value, so an empty
        // server value leaves that input untouched.
        if (storeInfoBean != null) {
            if (CheckNullUtil.checkNullnoToast(this,storeInfoBean.shop_name)){
                etStoreName.setText(storeInfoBean.shop_name);
            }
           if ( CheckNullUtil.checkNullnoToast(this,storeInfoBean.telphone)){
               etStoreTelphone.setText(storeInfoBean.telphone);//门店电话
           }
            if ( CheckNullUtil.checkNullnoToast(this,storeInfoBean.business)){
                tv_zyyw.setText(storeInfoBean.business);//主营业务
            }
            if ( CheckNullUtil.checkNullnoToast(this,storeInfoBean.true_name)){
                etName.setText(storeInfoBean.true_name);//姓名
            }

            // The region label is joined with spaces, so names A, B and C show as "A B C"; the
            // chooser result uses dashes instead.
            if (!TextUtils.isEmpty(storeInfoBean.province)) {
                String address = storeInfoBean.province_name+" "+storeInfoBean.city_name+" "+storeInfoBean.area_name;
                tvStoreAddressChoice.setText(address);
            }
            // The ids are copied even when null; saveStoreInfo turns null into "" before sending.
            provenceId = storeInfoBean.province;
            cityId = storeInfoBean.city;
            areaId = storeInfoBean.area;
            // Ids 11, 1101 and 110105 give "111101110105" here; only whether it is empty matters
            // to the submit check.
            address_zera = TextUtils.isEmpty(storeInfoBean.province) ? "" : storeInfoBean.province + storeInfoBean.city + storeInfoBean.area;//地区
            if ( CheckNullUtil.checkNullnoToast(this,storeInfoBean.address)){
                etStoreAddressDetail.setText(storeInfoBean.address);//详细地址
            }

            // Each stored picture field becomes an array of URLs, and editShowImgLayout turns each
            // URL into a row.
            String shop_imgs[] = StoreInfoBean.getImgUrlArray(storeInfoBean.shop_pic);//营业执行照图片,多张用","隔开
            String paper_imgs[] = StoreInfoBean.getImgUrlArray(storeInfoBean.paper_img);//名片或身份证照片
            String head_imgs[] = StoreInfoBean.getImgUrlArray(storeInfoBean.head_img);//门头照照片,多张用","隔开

            // These strips are looked up by id, the same way saveStoreInfo finds the views it
            // reads the URLs back from.
            LinearLayout ll_yyzz_pic = (LinearLayout) findViewById(R.id.ll_yyzz_pic);
            LinearLayout rl_mtz_pic = (LinearLayout) findViewById(R.id.rl_mtz_pic);
            LinearLayout rl_sfz_pic = (LinearLayout) findViewById(R.id.rl_sfz_pic);
            //营业执照
            editShowImgLayout(shop_imgs, ll_yyzz_pic);
            //身份证
            editShowImgLayout(paper_imgs, rl_sfz_pic);
            //门头照
            editShowImgLayout(head_imgs, rl_mtz_pic);
        }
    }
    //图片显示全部代码
    private void editShowImgLayout(String[] head_imgs, LinearLayout rl_mtz_pic) {
        // Each URL gets its own inflated row whose tag holds the URL, and that tag is what
        // saveStoreInfo collects. The row's close button removes the row, which drops its URL from
        // the next save.
        for (String url : head_imgs) {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.layout_img_choose, null);
            view.findViewById(R.id.ivImgClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl_mtz_pic.removeView(view);
                }
            });
            ImageView imageView = view.findViewById(R.id.ivChooseImg);
            view.setTag(url);
            GlideUtil.load(this, url, imageView);
            // Rows are inserted at index 0, so they end up reversed: URLs [a, b] become rows b, a,
            // placed ahead of whatever the strip already held.
            rl_mtz_pic.addView(view, 0);
        }
    }
    //保存商家信息
    public void saveStoreInfo(){
        // These start empty, so a strip with no tagged rows leaves its string as "" and fails its
        // picture check below.
        String new_shop_img ="";//营业执照图片
        String paper_img ="";//身份证
        String head_img ="";//门头照
        // 页面编辑的值
        String name = etName.getText().toString().trim();
        String store_name = etStoreName.getText().toString().trim();
        String store_telphone = etStoreTelphone.getText().toString().trim();
        String store_business = tv_zyyw.getText().toString().trim();
        String address_detail = etStoreAddressDetail.getText().toString().trim();
        // The checks run in this order and stop at the first failure. CheckNullUtil.checkNull is
        // given the message to show, and every early return re-enables the submit button that
        // onViewClicked disabled.
        if (!CheckNullUtil.checkNull(this,name,"\u8bf7\u8f93\u5165\u771f\u5b9e\u59d3\u540d")){
            tvStoreSubmit.setEnabled(true);
            return;
        }
        if (!CheckNullUtil.checkNull(this,store_name,"\u8bf7\u8f93\u5165\u95e8\u5e97\u540d\u79f0")){
            tvStoreSubmit.setEnabled(true);
            return;
        }
        if (!CheckNullUtil.checkNull(this,store_telphone,"\u8bf7\u8f93\u5165\u56fa\u5b9a\u7535\u8bdd")){
            tvStoreSubmit.setEnabled(true);
            return;
        }
        if (!CheckNullUtil.checkNull(this, store_business, "\u8bf7\u8f93\u5165\u4e3b\u8425\u4e1a\u52a1")) {
            tvStoreSubmit.setEnabled(true);
            return;
        }
        // address_zera is checked rather than the ids, so a region counts as chosen once
        // loadStoreInfo or onActivityResult has set it.
        if (!CheckNullUtil.checkNull(this, address_zera, "\u8bf7\u9009\u62e9\u6240\u5728\u5730\u533a")) {
            tvStoreSubmit.setEnabled(true);
            return;
        }
        if (!CheckNullUtil.checkNull(this, address_detail, "\u8bf7\u8f93\u5165\u8be6\u7ec6\u5730\u5740")) {
            tvStoreSubmit.setEnabled(true);
            return;
        }
        // Null ids become "" so that none of the request values is null.
        if (provenceId == null){
            provenceId = "";
        }
        if (cityId == null){
            cityId = "";
        }
        if (areaId == null){
            areaId = "";
        }
        LinearLayout ll_yyzz_pic = (LinearLayout) findViewById(R.id.ll_yyzz_pic);
        LinearLayout rl_mtz_pic = (LinearLayout) findViewById(R.id.rl_mtz_pic);
        LinearLayout rl_sfz_pic = (LinearLayout) findViewById(R.id.rl_sfz_pic);
        // Only children with a tag contribute, so untagged children such as the add icon are
        // skipped. Each URL gets a trailing comma and the last comma is then cut: tags a and b
        // give "a,b," and then "a,b".
        if (ll_yyzz_pic.getChildCount() > 0) {
            for (int i = 0; i < ll_yyzz_pic.getChildCount(); i++) {
                if (ll_yyzz_pic.getChildAt(i).getTag() != null) {
                    new_shop_img+=ll_yyzz_pic.getChildAt(i).getTag()+",";
                }
            }
            if (!TextUtils.isEmpty(new_shop_img)) new_shop_img = new_shop_img.substring(0,new_shop_img.length()-1);
        }
        if (rl_mtz_pic.getChildCount() > 0) {
            for (int i = 0; i < rl_mtz_pic.getChildCount(); i++) {
                if (rl_mtz_pic.getChildAt(i).getTag() != null) {
                    head_img+=rl_mtz_pic.getChildAt(i).getTag()+",";
                }
            }
            if (!TextUtils.isEmpty(head_img)) head_img =  head_img.substring(0,head_img.length()-1);
        }
        if (rl_sfz_pic.getChildCount() > 0) {
            for (int i = 0; i < rl_sfz_pic.getChildCount(); i++) {
                if (rl_sfz_pic.getChildAt(i).getTag() != null) {
                    paper_img+=rl_sfz_pic.getChildAt(i).getTag()+",";
                }
            }
            if (!TextUtils.isEmpty(paper_img)) paper_img = paper_img.substring(0,paper_img.length()-1);
        }
        // The picture checks run only after all the text checks have passed, in the order given
        // here.
        if (!CheckNullUtil.checkNull(this, new_shop_img, "\u8bf7\u4e0a\u4f20\u8425\u4e1a\u6267\u884c\u7167\u7247")) {
            tvStoreSubmit.setEnabled(true);
            return;
        }
        if (!CheckNullUtil.checkNull(this, head_img, "\u8bf7\u4e0a\u4f20\u95e8\u5934\u7167\u7247")) {
            tvStoreSubmit.setEnabled(true);
            return;
        }
        if (!CheckNullUtil.checkNull(this, paper_img, "\u8bf7\u4e0a\u4f20\u540d\u7247\u6216\u8eab\u4efd\u8bc1")) {
            tvStoreSubmit.setEnabled(true);
            return;
        }
        // The keys are the same field names that loadStoreInfo reads from StoreInfoBean, so saved
        // values come back the same way on the next load.
        HashMap<String, String> map = new HashMap<>();
        map.put("shop_name",store_name);
        map.put("telphone",store_telphone);
        map.put("business",store_business);
        map.put("province",provenceId);
        map.put("city",cityId);
        map.put("area",areaId);
        map.put("address",address_detail);
        map.put("true_name",name);
        map.put("shop_pic",new_shop_img);
        map.put("paper_img",paper_img);
        map.put("head_img",head_img);
        HttpUtil.doSafeRequest("/api/shop/saveinfo", map)
                .tag(this)
                .execute(new LoadingJsonCallback<ResponseDataBean<StoreSavaBean>>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        // On error the button is re-enabled and a result screen is opened through
                        // MyRouter.EXTRACT_EXAMINE, with the server message appended.
                        tvStoreSubmit.setEnabled(true);
                        MyRouter.EXTRACT_EXAMINE("\u4fdd\u5b58\u5931\u8d25", "\u5546\u5bb6\u4fe1\u606f\u4fdd\u5b58\u5931\u8d25~\n"+msg);
                    }
                    @Override
                    public void onSuccessConverted(ResponseDataBean<StoreSavaBean> storeSavaBeanResponseDataBean) {
                        ToastUtil.show("\u4fdd\u5b58\u6210\u529f~");
                        tvStoreSubmit.setEnabled(true);
                        // The form is closed first, and then the result route is opened.
                        finish();
                        MyRouter.EXTRACT_EXAMINE("\u4fdd\u5b58\u6210\u529f", "\u5546\u5bb6\u4fe1\u606f\u4fdd\u5b58\u6210\u529f~");
                    }
                });
    }
    @OnClick({R.id.iv_mtz_pic, R.id.iv_sfz_pic, R.id.tv_store_submit, R.id.ll_address_choice,R.id.iv_yyzz_pic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_mtz_pic://门头照
            case R.id.iv_sfz_pic://名片或身份证
            case R.id.iv_yyzz_pic://营业执行照
                // All three picture icons share this path. The icon's parent strip is remembered
                // so that the upload result lands in the strip whose icon was tapped.
                currentImgLayout = (LinearLayout) view.getParent();
                ChoosePicUtil.chooseHeadPic(this);
                break;
            case R.id.tv_store_submit:
                // Disabled before saving so repeated taps cannot send twice; every exit of
                // saveStoreInfo and both of its callbacks enable it again.
                tvStoreSubmit.setEnabled(false);
                saveStoreInfo();
                break;
            case R.id.ll_address_choice:
                chooseAddressZera();
                break;
        }
    }
    private void chooseAddressZera() {
        // Without cached areas the tree is downloaded first, stored in provinces for later taps,
        // and the chooser opens from the callback.
        if (provinces == null || provinces.size() == 0) {
            ToastUtil.show("\u5730\u5740\u521d\u59cb\u5316...");
            AreaAddressUtil.getAreaData(new AreaAddressUtil.AreaCallback() {
                @Override
                public void onSuccess(ArrayList<ProvinceModelBean> areaList) {
                    provinces = areaList;
                    // SelectHelper.selectPositions turns the current ids into the three starting
                    // positions of the chooser.
                    int[] position = SelectHelper.selectPositions(provinces, provenceId, cityId, areaId);
                    MyRouter.chooseArea(provinces, ShopAdmissionsActivity.this, position[0], position[1], position[2]);
                }
                @Override
                public void onfinish() {
                }
            });
        } else {
            // Opening is skipped when the foreground activity already is the chooser (compared by
            // simple class name), so repeated taps do not stack a second chooser.
            Activity activity = AppManager.getAppManager().currentActivity();
            if (TextUtils.equals(activity.getClass().getSimpleName(), AddressChoiceActivity.class.getSimpleName()))
                return;
            // The current ids pick the chooser's starting province, city and district positions.
            int[] position = SelectHelper.selectPositions(provinces, provenceId, cityId, areaId);
            MyRouter.chooseArea(provinces, this, position[0], position[1], position[2]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("requestCode = " + requestCode + ",resultCode = " + resultCode);
        // 10001: 地区选择结果
        if (resultCode == RESULT_OK && requestCode == MyRouter.REQUEST_CHOOSE_AREA&&data!=null) {
            // A missing city is stored as "" and only the province is shown. A missing district is
            // stored as "" and "Province-City" is shown. Otherwise all three names are shown
            // joined by dashes.
            currenAddress = (AddressBean) data.getSerializableExtra("address");
            if (currenAddress != null) {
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
                provenceId = currenAddress.getProvinceId();
                cityId = currenAddress.getCityId();
                areaId = currenAddress.getDistrictId();
                // Built from the province and city ids only, so 11 and 1101 give "11-1101". That
                // value is never empty here, so the region check in saveStoreInfo passes.
                address_zera = provenceId + "-" + cityId;
            }
        }
        if (requestCode == ChoosePicUtil.REQUEST_CODE_PICK) {//选择照片结果
            // chooseHeadPicResult handles the picked image; onSuccess receives the uploaded URL
            // and onError only shows a toast.
            ChoosePicUtil.chooseHeadPicResult(requestCode, resultCode, data, this, new ChoosePicUtil.OnUploadResult() {
                @Override
                public void onError(int code, String msg) {
                    ToastUtil.show(msg);
                }
                @Override
                public void onSuccess(final String url) {
                    LogUtils.e("url = " + url);
                    shop_img = url;
                    // The tapped icon is itself a child of currentImgLayout. If the strip holds
                    // only that icon and picture rows, this allows at most three pictures added by
                    // picking. Rows loaded from the server in editShowImgLayout have no such
                    // limit.
                    if (currentImgLayout != null && currentImgLayout.getChildCount() <= 3) {
                        // A final local copy makes the close button remove the row from the strip
                        // it was added to, even after currentImgLayout points at another strip.
                        final LinearLayout imgLayout = currentImgLayout;
                        final View view = LayoutInflater.from(mContext).inflate(R.layout.layout_img_choose, null);
                        view.findViewById(R.id.ivImgClose).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imgLayout.removeView(view);
                            }
                        });
                        ImageView imageView = view.findViewById(R.id.ivChooseImg);
                        // The URL tag is what saveStoreInfo collects; the row goes in at index 0,
                        // so the newest picture comes first.
                        view.setTag(url);
                        GlideUtil.load(ShopAdmissionsActivity.this, url, imageView);
                        currentImgLayout.addView(view, 0);
                        is_pic = true;
                    }
                }
            });
        }
    }
}
