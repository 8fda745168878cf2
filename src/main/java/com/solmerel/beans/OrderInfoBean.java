/*
 * Holds an order's payment summary and the list of payment methods offered for it. Every field is
 * a string, including amounts, timestamps and flags such as can_use and need_password, so callers
 * compare or parse them as text.
 */
package com.solmerel.beans;

import java.util.List;

public class OrderInfoBean {

    /**
     * order_sn : T1504196919797
     * final_sum : 12.00
     * end_time : 1504797359
     * current_time : 1504196559
     * pay_prompt :
     * jump_order : 1
     * timestamp : 1504196559
     */

    public String order_sn;
    public String final_sum;
    public String accept_name;
    public String address;
    public String end_time;
    public String current_time;
    public String pay_prompt;
    public String jump_order;
    public String timestamp;
    public String create_time;
    public List<PaymentsBean> payments;

    /**
     * A static nested class, so payment entries exist without an enclosing OrderInfoBean;
     * payment_logo and logo are separate fields.
     */
    public static class PaymentsBean {
        /**
         * payment_name : 支付宝支付
         * payment_id : 11
         * is_default : default
         * payment_code : alipay
         * need_password : enable
         * can_use : 1
         * pay_tips :
         */

        public String payment_name;
        public String payment_id;
        public String is_default;
        public String payment_logo;
        public String logo;
        public String payment_code;
        public String need_password;
        public String can_use;
        public String pay_tips;
    }
}
