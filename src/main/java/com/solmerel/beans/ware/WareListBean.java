/*
 * Declares no fields or methods and carries no data.
 */
package com.solmerel.beans.ware;

public class WareListBean {
}
