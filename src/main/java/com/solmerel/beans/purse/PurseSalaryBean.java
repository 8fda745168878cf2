/*
 * Carries wallet income and withdrawal figures, all kept as Strings. Eight of the thirteen fields
 * have getter and setter pairs and are printed by toString. The other five are reached only
 * through their public fields. The accessors neither validate nor convert values.
 */
package com.solmerel.beans.purse;

/**
 * 钱包收支信息
 */
public class PurseSalaryBean {

    public String hot_money;
    /**
     * These five daily and forecast fields have no accessors and are left out of toString.
     */
    public String yesterday_bonus;
    public String today_bonus;
    public String yesterday_orders;
    public String today_orders;
    public String wait_balance;
    public String total_commission;
    public String withdraw;
    public String forecast_total;
    /**
     * The limits are text, so checking an amount against them needs numeric parsing first; a
     * direct string comparison would put "100" before "20".
     */
    public String min_withdraw;
    public String max_withdraw;
    /**
     * Nothing here parses or checks this value; it keeps whatever text was assigned.
     */
    public String withdraw_fee_rate;
    public String withdraw_time;

    /**
     * Each accessor below simply reads or replaces its public field, so setting a field directly
     * has the same effect.
     */
    public String getHot_money() {
        return hot_money;
    }

    public void setHot_money(String hot_money) {
        this.hot_money = hot_money;
    }

    public String getWithdraw() {
        return withdraw;
    }

    public void setWithdraw(String withdraw) {
        this.withdraw = withdraw;
    }

    public String getWait_balance() {
        return wait_balance;
    }

    public void setWait_balance(String wait_balance) {
        this.wait_balance = wait_balance;
    }

    public String getTotal_commission() {
        return total_commission;
    }

    public void setTotal_commission(String total_commission) {
        this.total_commission = total_commission;
    }

    public String getMin_withdraw() {
        return min_withdraw;
    }

    public void setMin_withdraw(String min_withdraw) {
        this.min_withdraw = min_withdraw;
    }

    public String getMax_withdraw() {
        return max_withdraw;
    }

    public void setMax_withdraw(String max_withdraw) {
        this.max_withdraw = max_withdraw;
    }

    public String getWithdraw_fee_rate() {
        return withdraw_fee_rate;
    }

    public void setWithdraw_fee_rate(String withdraw_fee_rate) {
        this.withdraw_fee_rate = withdraw_fee_rate;
    }

    public String getWithdraw_time() {
        return withdraw_time;
    }

    public void setWithdraw_time(String withdraw_time) {
        this.withdraw_time = withdraw_time;
    }

    @Override
    public String toString() {
        return "PurseSalaryBean{" +
                "hot_money='" + hot_money + '\'' +
                ", withdraw='" + withdraw + '\'' +
                ", wait_balance='" + wait_balance + '\'' +
                ", total_commission='" + total_commission + '\'' +
                ", min_withdraw='" + min_withdraw + '\'' +
                ", max_withdraw='" + max_withdraw + '\'' +
                ", withdraw_fee_rate='" + withdraw_fee_rate + '\'' +
                ", withdraw_time='" + withdraw_time + '\'' +
                '}';
    }
}
