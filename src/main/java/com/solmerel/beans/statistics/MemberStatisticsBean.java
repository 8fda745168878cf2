/*
 * Carries one member's username, commission, order count and order amount, all as Strings.
 */
package com.solmerel.beans.statistics;

public class MemberStatisticsBean {

    public String username;
    public String commission_amount;
    public String order_num;
    public String order_amount;
}
