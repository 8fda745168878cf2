/*
 * Serializable category node: child nests subcategories, and checked records which entry the
 * category list currently highlights.
 */
package com.solmerel.ui.main.classify;

import java.io.Serializable;
import java.util.List;

public class CategoryEntity implements Serializable {

    public String	id;
    public String	seller_id;
    public String	name;
    public String	visibility;
    public String	parent_id;
    public String	sort;
    public String	pic;

    public boolean checked = false;
    public List<CategoryEntity> child;

}
