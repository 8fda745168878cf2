/*
 * Holds an id and the freight choices for shipping goods; each choice shows its text in a picker
 * through IPickerViewData and carries its id.
 */
package com.solmerel.beans;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class SendGoodsBean {

    /**
     * id : 114
     * freight : [{"text":"圆通快递","id":2},{"text":"顺丰快递","id":1}]
     */

    public String id;
    public List<FreightBean> freight;

    public class FreightBean implements IPickerViewData {
        /**
         * text : 圆通快递
         * id : 2
         */

        public String text;
        public String id;

        @Override
        public String getPickerViewText() {
            return text;
        }
    }
}
