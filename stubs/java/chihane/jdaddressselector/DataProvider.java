// Stand-in for JDAddressSelector (chihane.jdaddressselector.DataProvider): supplies the entries of one
// level, given the level (0 for the first) and the id of the entry chosen on the level above (0 for
// the first level). Written from this project's callers.
package chihane.jdaddressselector;

import java.util.List;

public interface DataProvider {

    void provideData(int currentDeep, int preId, DataReceiver receiver);

    interface DataReceiver {
        /**
         * Hands over the entries of the level asked for; an empty list ends the choice at the level
         * above.
         */
        void send(List<ISelectAble> data);
    }
}
