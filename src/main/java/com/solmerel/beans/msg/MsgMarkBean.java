/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.solmerel.beans.msg;

public class MsgMarkBean {

}
