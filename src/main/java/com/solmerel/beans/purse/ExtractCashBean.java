/*
 * Declares no fields or methods and holds no data.
 */
package com.solmerel.beans.purse;

public class ExtractCashBean {
}
