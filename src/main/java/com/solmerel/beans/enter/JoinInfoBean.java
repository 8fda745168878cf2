/*
 * Holds the options for joining: a join flag and label, a background image, a list of levels and a
 * list of payment methods, with every value kept as text.
 */
package com.solmerel.beans.enter;

import java.util.List;

public class JoinInfoBean {

    public String can_join;
    public String join_label;
    public String background_img;
    public List<LevelBean> levels;
    public List<PaymentBean> payments;

    /**
     * This is a non-static inner class, so creating one directly needs an enclosing JoinInfoBean
     * instance.
     */
    public class LevelBean{

        public String group_id;
        public String is_recommend;
        public String fee;
        public String name;
        public String description;
        public String note;

        /**
         * Local selection state, false until the code sets it.
         */
        public boolean isChecked = false;
    }

    public class PaymentBean{
        public String payment_id;
        public String payment_name;
        public String payment_code;
        public String payment_logo;
        public String pay_tips;
        public String is_default;
        public String can_use;

    }
}
