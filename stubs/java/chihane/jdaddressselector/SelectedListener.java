// Stand-in for JDAddressSelector (chihane.jdaddressselector.SelectedListener): receives the chosen
// entries, one per level from the first. Written from this project's callers.
package chihane.jdaddressselector;

import java.util.ArrayList;

public interface SelectedListener {

    void onAddressSelected(ArrayList<ISelectAble> selectAbles);
}
