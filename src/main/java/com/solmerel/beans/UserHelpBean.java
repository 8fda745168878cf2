package com.solmerel.beans;

import java.util.List;

/**
 * 用户帮助: one category of questions and answers.
 */
public class UserHelpBean {
    public String cat_name;
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String title;
        public String content;
        /** Client state: whether the answer is shown. */
        public boolean expand;
    }
}
