package com.solmerel.ui.search;

/**
 * One of the filter headers (价格, 类别, 品牌, 规格) and whether its filter panel is chosen.
 */
public class ChoiceBean {
    public int type;
    public String name;
    public boolean choice;

    public ChoiceBean(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }
}
