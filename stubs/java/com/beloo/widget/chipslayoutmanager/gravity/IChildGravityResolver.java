// Stand-in for ChipsLayoutManager (com.beloo.widget.chipslayoutmanager.gravity): tells the layout
// manager how to place an item within its row (a Gravity value). Written from this project's callers.
package com.beloo.widget.chipslayoutmanager.gravity;

public interface IChildGravityResolver {

    int getItemGravity(int position);
}
