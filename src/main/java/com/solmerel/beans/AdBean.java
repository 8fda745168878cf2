package com.solmerel.beans;

/**
 * 广告 (/api/app/ads). No caller reads a field of it.
 */
public class AdBean {
}
