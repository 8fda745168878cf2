/*
 * Pairs question and answer titles with an expand flag that defaults to false.
 */
package com.solmerel.beans.search;

public class QuesAnswerBean {

    public boolean expand;

    public String a_title;
    public String q_title;

}
