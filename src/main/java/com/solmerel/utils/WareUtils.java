/*
 * Static helpers that turn product titles, prices, earnings and share text into TextView content,
 * styled with SpannableString color, size and bold spans. Several of them also show or hide a view
 * depending on whether PriceUtils.isShowPrice accepts a price string. Other helpers switch an
 * XRecyclerView between a one-column list and a two-column grid, style its load-more footer, map
 * sort, brand and spec beans into TypePopupBean rows, and build the plain-text share message for a
 * product. The bind and unbind helpers call AlibcLogin and report success through
 * OnBindSuccessListener; failures are only logged.
 */
package com.solmerel.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.solmerel.beans.TaoBaoLinkBean;
import com.solmerel.beans.TaobaoGoodsBean;
import com.solmerel.beans.popup.TypePopupBean;
import com.solmerel.helper.SessionBean;
import com.solmerel.ui.search.WareListBean;
import com.solmerel.views.DividerGridItemDecoration2;
import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class WareUtils {

    /**
     * Prefix and suffix placed around the amount in getShareExplain; its red span is positioned
     * with show_before.length(), so changing these non-final statics also moves the highlighted
     * range.
     */
    public static String show_before = "分享此商品给好友，完成交易，预估能赚到\n";
    public static String show_after = "元（最终金额以实际结算为准）";
    public static final String SHARE_GOODS_DETAIL = "预估佣金";

    /**
     * Callback for bindTaobao and unBindTaobao: onBindSucc gets the session nick after a
     * successful login, and unBindSucc fires after a successful logout; neither runs on failure.
     */
    public interface OnBindSuccessListener {
        void onBindSucc(String name);

        void unBindSucc();
    }

    /**
     * Parallel arrays indexed by the type codes "0" to "4" in showTitle: entry i of ware_types is
     * the label and entry i of ware_type_colors its color, so both must keep the same length and
     * order.
     */
    public static String ware_types[] = {"【自营】", "【淘宝】", "【苏宁】", "【天猫】", "【京东】"};
    public static String ware_type_colors[] = {"#ff6600", "#fa2a3b", "#ffc600", "#ff0042", "#ff0042"};

    /**
     * Prefixes name with a bracketed type label and an optional bracketed promotion label, and
     * colors only that prefix. Example: type "3", promotion "X", name "Y" gives the fourth label +
     * "【X】Y", with the label plus 3 characters in #ff0042. An unknown type leaves the label empty
     * and the color #ff6600, and a null type throws NullPointerException at the switch.
     */
    public static void showTitle(TextView tv, String type, String promotion_type, String name) {
        String str_type = "";
        String hui_type = "";
        String color = "#ff6600";
        switch (type) {
            case "0":
                str_type = ware_types[0];
                color = ware_type_colors[0];
                break;
            case "1":
                str_type = ware_types[1];
                color = ware_type_colors[1];
                break;
            case "2":
                str_type = ware_types[2];
                color = ware_type_colors[2];
                break;
            case "3":
                str_type = ware_types[3];
                color = ware_type_colors[3];
                break;
            case "4":
                str_type = ware_types[4];
                color = ware_type_colors[4];
                break;
        }

        // Both null and "" skip the promotion label, so hui_type stays empty and adds nothing to
        // the span length.
        if (!(promotion_type == null || TextUtils.isEmpty(promotion_type))) {
            hui_type = "【" + promotion_type + "】";
        }

        String show = str_type + hui_type + name;

        SpannableString styled = new SpannableString(show);
        ForegroundColorSpan span01 = new ForegroundColorSpan(Color.parseColor(color));
        // The span ends after both labels, so only the prefix is colored; with both labels empty
        // the range 0..0 covers no text.
        styled.setSpan(span01, 0, str_type.length() + hui_type.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(styled);
    }

    public static String[] shows = {"券后价", "付款价", ""};

    /**
     * Any parse failure, including a null string, leaves coupon at 0 and hides the view; only a
     * value above 0 is shown, and the original string is displayed rather than the parsed number.
     * Example: "5.00" shows "5.00", while "0" or "abc" hides it. INVISIBLE keeps its layout space.
     */
    public static void showCoupon(TextView tv, String coupon_price) {
        double coupon = 0;
        try {
            coupon = Double.parseDouble(coupon_price);
        } catch (Exception e) {
        }
        if (coupon > 0) {
            tv.setVisibility(View.VISIBLE);
            tv.setText("" + coupon_price);
        } else {
            tv.setVisibility(View.INVISIBLE);
        }
    }

    // 判断是否为vip
    public static void showSellPrice(TextView tv, String discount_price, String sell_price, int show_type, ImageView iv_vip) {
        // show_type 1 shows sell_price with no label and reveals iv_vip; 2 shows discount_price
        // after a coupon-price label and a tab; any other value shows sell_price after a
        // market-price label. Example: type 2 with "9.9" gives label + "\t¥9.9".
        String show1 = "";
        String show2 = "¥";
        String show_price = "";
        // iv_vip is hidden first so that any earlier state is reset; only show_type 1 turns it
        // back on.
        iv_vip.setVisibility(View.GONE);
        if (show_type == 1) {
            show_price = sell_price;
            iv_vip.setVisibility(View.VISIBLE);
        } else if (show_type == 2) {
            show_price = discount_price;
            show1 = show1 + "券后价" + "\t";
        } else {
            show_price = sell_price;
            show1 = show1 + "市场价" + "\t";
        }
        boolean is_login = SessionBean.isUserLogin();
        String content = show1 + show2 + show_price;
        SpannableString styled = new SpannableString(content);
        ForegroundColorSpan span03;
        // The price is grey only when it is the coupon price and a user is logged in; every other
        // case is red.
        if (show_type == 2 && is_login) {
            span03 = new ForegroundColorSpan(Color.parseColor("#999999"));
        } else {
            span03 = new ForegroundColorSpan(Color.parseColor("#fa2a3b"));
        }
        RelativeSizeSpan span04 = new RelativeSizeSpan(1.0f);
        RelativeSizeSpan span05 = new RelativeSizeSpan(1.0f);
        // Color starts at the ¥ sign, after the label, so the label keeps the default color; both
        // 1.0f size spans leave the text size unchanged.
        styled.setSpan(span03, show1.length(), content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        styled.setSpan(span04, show1.length() + show2.length(), content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        styled.setSpan(span05, show1.length(), show1.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(styled);
    }


    /**
     * Always labels the price as a market price and greys the ¥ and the number; a null sell_price
     * is shown as the text "null" through string concatenation.
     */
    public static void showSellPrice(TextView tv, String sell_price) {
        String show1 = "市场价" + "\t";
        String show2 = "¥";
        String show_price = sell_price;
        String content = show1 + show2 + show_price;
        SpannableString styled = new SpannableString(content);
        ForegroundColorSpan span03 = new ForegroundColorSpan(Color.parseColor("#999999"));
        RelativeSizeSpan span04 = new RelativeSizeSpan(1.0f);
        RelativeSizeSpan span05 = new RelativeSizeSpan(1.0f);
        styled.setSpan(span03, show1.length(), content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        styled.setSpan(span04, show1.length() + show2.length(), content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        styled.setSpan(span05, show1.length(), show1.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        styled.setSpan(span03, show1.length(), content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(styled);
    }


    /**
     * The text is always set, but the view is visible only when PriceUtils.isShowPrice accepts
     * goods_cost.
     */
    public static void showCoastPrice(TextView tv, String goods_cost, int shoper_type) {
        if (PriceUtils.isShowPrice(goods_cost)) {
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
        tv.setText("到手价\t¥" + goods_cost);
    }


    public static void showMarketPrice(TextView tv, String market_price, int shoper_type) {
        String show = "淘宝价¥";
        String content = show + market_price;
        tv.setText(content);
        tv.getPaint().setAntiAlias(true);//抗锯齿
        // setFlags replaces every paint flag with just strike-through and anti-alias, so the call
        // above is superseded and any other paint flag is cleared.
        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        if (shoper_type == 2) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    public static void showSharePrice(TextView tv, String share_price) {
        // The text is set before the visibility check, so a hidden view still holds the latest
        // value.
        tv.setText("平台补贴¥" + share_price);
        if (PriceUtils.isShowPrice(share_price)) {
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    // 返回 1 表示列表显示，2 表示双列显示
    public static int switchTypeList(Context context, View vLine, ExpandableListView elv, XRecyclerView xRecyclerView,
                                     LinearLayout ll_shaixuan, TextView tv, boolean s) {
        // Returns 1 for the one-column list (s true) and 2 for the two-column grid (s false); the
        // tv selection, vLine, ll_shaixuan and elv visibility are set the opposite way in each
        // mode.
        int oritation = 1;
        // Every existing decoration is removed first so that repeated switching does not stack
        // dividers from earlier modes.
        while (xRecyclerView.getItemDecorationCount() > 0) {
            xRecyclerView.removeItemDecorationAt(0);
        }
        if (s) {
            //列表显示
            tv.setSelected(false);
            vLine.setVisibility(View.VISIBLE);
            ll_shaixuan.setVisibility(View.GONE);
            elv.setVisibility(View.VISIBLE);
            xRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
            xRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        } else {
            //双列显示
            tv.setSelected(true);
            vLine.setVisibility(View.GONE);
            ll_shaixuan.setVisibility(View.VISIBLE);
            elv.setVisibility(View.GONE);
            oritation = 2;
            xRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            xRecyclerView.addItemDecoration(new DividerGridItemDecoration2(context, "#eeeeee", 2));
        }
        return oritation;
    }

    /**
     * Copies id and name from each SortMethodsBean, BrandsBean or SpecsBean into a new
     * TypePopupBean as id and title, keeping order; elements of any other type are skipped, so the
     * result can be shorter than list. A null list throws at size().
     */
    public static <T> List<TypePopupBean> getPopupData(List<T> list) {
        List<TypePopupBean> data = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            T t = list.get(i);
            if (t instanceof WareListBean.SortMethodsBean) {
                WareListBean.SortMethodsBean m = (WareListBean.SortMethodsBean) t;
                TypePopupBean mBean = new TypePopupBean();
                mBean.id = m.id;
                mBean.title = m.name;
                data.add(mBean);
            } else if (t instanceof WareListBean.BrandsBean) {
                WareListBean.BrandsBean m = (WareListBean.BrandsBean) t;
                TypePopupBean mBean = new TypePopupBean();
                mBean.id = m.id;
                mBean.title = m.name;
                data.add(mBean);
            } else if (t instanceof WareListBean.SpecsBean) {
                WareListBean.SpecsBean m = (WareListBean.SpecsBean) t;
                TypePopupBean mBean = new TypePopupBean();
                mBean.id = m.id;
                mBean.title = m.name;
                data.add(mBean);
            }
        }
        return data;
    }

    public static LoadingMoreFooter setXRecyclerViewStyle(Context context, XRecyclerView rcvTypeList) {
        rcvTypeList.setRefreshProgressStyle(22);//设置下拉刷新样式
        rcvTypeList.setLoadingMoreProgressStyle(4);//设置上拉刷新样式

        // The cast requires the footer to be a LoadingMoreFooter, otherwise a ClassCastException
        // is thrown; the footer is returned so callers can change its state later.
        LoadingMoreFooter loadingMoreFooter = (LoadingMoreFooter) rcvTypeList.getFootView();//获取底部view
        loadingMoreFooter.setNoMoreHint("没有更多的数据了");//设置加载完毕文字
        //设置底部布局高度
        loadingMoreFooter.setMinimumHeight(SizeUtils.dp2px(42));

        return loadingMoreFooter;
    }

    /**
     * head is drawn bold, and the newline and the label after it are shrunk to 0.6 size. Example:
     * head "12.5" bolds characters 0 to 4 and shrinks characters 4 to the end.
     */
    public static void showInviateWards(TextView tvPurseYesterday, String head) {
        String head_content = head;
        String content = head_content + "\n累计奖励";
        SpannableString styled = new SpannableString(content);
        RelativeSizeSpan span01 = new RelativeSizeSpan(0.6f);
        StyleSpan span02 = new StyleSpan(Typeface.BOLD);
        styled.setSpan(span01, head_content.length(), styled.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        styled.setSpan(span02, 0, head_content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPurseYesterday.setText(styled);
    }


    public static void showPurseMoney(Context mContext, TextView tvPurseMonthTotal, String str, String k) {
        String header = k;
        String show = header + "\n收益¥";
        String content = show + str;
        SpannableString styled = new SpannableString(content);
        RelativeSizeSpan span01 = new RelativeSizeSpan(0.8f);
        ForegroundColorSpan span02 = new ForegroundColorSpan(Color.parseColor("#666666"));
        // Both spans start at the fixed index 2, not at header.length(), so only the first two
        // characters of k keep the default style; with a two-character k the boundary falls
        // exactly at the newline. The content is always at least 4 characters, so index 2 never
        // goes past the end.
        styled.setSpan(span01, 2, styled.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        styled.setSpan(span02, 2, styled.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPurseMonthTotal.setText(styled);
    }

    /**
     * money must be non-null, because money.length() sets the end of the red span. Example: "3.20"
     * colors the 4 characters right after show_before.
     */
    public static SpannableString getShareExplain(String money) {
        String show = show_before + money + show_after;
        SpannableString styled = new SpannableString(show);
        ForegroundColorSpan span01 = new ForegroundColorSpan(Color.parseColor("#fa2a3b"));
        styled.setSpan(span01, show_before.length(), show_before.length() + money.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return styled;
    }

    /**
     * Each field becomes a labeled line that starts with a newline, or an empty string. The lines
     * are joined in the order name, coupon, discounted price, pay price, link, tpwd, then a
     * closing phrase. When is_exclusive is "y", the pay price uses the exclusive-price label. Both
     * beans must be non-null.
     */
    public static String getShareCopyWords(TaoBaoLinkBean mLinkBean, TaobaoGoodsBean mTaobaoGoods, String share_url) {

        String tpwd = mLinkBean.tpwd;

        String name = mTaobaoGoods.name;
        String discount_price = mTaobaoGoods.discount_price;//-券后价
        String coupon_price = mTaobaoGoods.coupon_price;//-优惠券
        String sell_price = mTaobaoGoods.sell_price;//-付款价
        String is_exclusive = mTaobaoGoods.is_exclusive;//-y  n

        if (!(tpwd == null || TextUtils.isEmpty(tpwd))) {
            tpwd = "\n复制这条信息：" + tpwd;
        } else {
            tpwd = "";
        }

        if (!(name == null || TextUtils.isEmpty(name))) {
            name = "" + name;
        } else {
            name = "";
        }

        if (sell_price == null || TextUtils.isEmpty(sell_price)) {
            sell_price = "";
        } else if ("y".equals(is_exclusive)) {
            sell_price = "\n专享价：¥" + sell_price;
        } else {
            sell_price = "\n付款价：¥" + sell_price;
        }

        // This check runs after sell_price has been formatted and clears it whenever a discounted
        // price is shown, so the message holds at most one of the two prices.
        if (PriceUtils.isShowPrice(discount_price)) {
            discount_price = "\n券后价：¥" + discount_price;
            sell_price = "";
        } else {
            discount_price = "";
        }

        if (PriceUtils.isShowPrice(coupon_price)) {
            coupon_price = "\n优惠券：¥" + coupon_price;
        } else {
            coupon_price = "";
        }

        if (!(share_url == null || TextUtils.isEmpty(share_url))) {
            share_url = "\n购买链接：" + share_url;
        } else {
            share_url = "";
        }


        // No newline comes before the closing phrase, so it follows the last present line
        // directly. Example: only name "A" and link "u" gives "A" + "\n" + link label + "u" +
        // phrase.
        String value = name + coupon_price + discount_price + sell_price + share_url + tpwd + "去打开手机淘宝";
        return value;
    }


    public static void bindTaobao(Activity context, OnBindSuccessListener onBindSuccessListener) {
        final AlibcLogin alibcLogin = AlibcLogin.getInstance();
        // On success, the nick is read from the current AlibcLogin session and passed to
        // onBindSucc; on failure only the code and message are logged, so the listener is not
        // notified.
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String t1, String t2) {
                String name = AlibcLogin.getInstance().getSession().nick;
                if (onBindSuccessListener != null) {
                    onBindSuccessListener.onBindSucc(name);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.e("错误码" + code + "原因" + msg);
            }
        });
    }


    public static void unBindTaobao(Activity context, OnBindSuccessListener onBindSuccessListener) {
        final AlibcLogin alibcLogin = AlibcLogin.getInstance();
        // unBindSucc is called only after a successful logout; failures are only logged.
        alibcLogin.logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String t1, String t2) {
                if (onBindSuccessListener != null) {
                    onBindSuccessListener.unBindSucc();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.e("错误码" + code + "原因" + msg);
            }
        });
    }
}
