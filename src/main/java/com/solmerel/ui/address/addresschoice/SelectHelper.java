/*
 * Maps stored province, city and district ids back to wheel positions by searching the nested
 * lists level by level.
 */
package com.solmerel.ui.address.addresschoice;

import android.text.TextUtils;

import com.galvero.baseproject.beans.CityModelBean;
import com.galvero.baseproject.beans.DistrictModelBean;
import com.galvero.baseproject.beans.ProvinceModelBean;

import java.util.ArrayList;

public class SelectHelper {

    /**
     * 根据选中的区域 逐级找到其position
     * @return 分别是 省：int[0] 市：int[1] 区：int[2]
     */
    public static int[] selectPositions(ArrayList<ProvinceModelBean> provinceModelBeen,String pid,String cid,String aid){
        // All slots start at zero. An empty province or city id returns {0,0,0} at once, and any
        // level without a match keeps its slot at 0. Example: a pid matching item 3, a cid
        // matching that province's child 5 and an unmatched aid give {3,5,0}.
        int[] position=new int[3];
        if (TextUtils.isEmpty(pid)||TextUtils.isEmpty(cid))
            return position;
        int p_index = 0;
        for (int i = 0; i < provinceModelBeen.size(); i++) {
            if (TextUtils.equals(provinceModelBeen.get(i).getArea_id(),pid)) {
                p_index = i;
                // Only the first province with a matching id is searched; the method returns after
                // it whether or not the city is found.
                position[0]=p_index;
                //省中的市
                for(int j=0;j<provinceModelBeen.get(i).getChild().size();j++){
                    if (TextUtils.equals(provinceModelBeen.get(i).getChild().get(j).getArea_id(),cid)) {
                        //市中的区
                        position[1]=j;
                        for(int k=0;k<provinceModelBeen.get(i).getChild().get(j).getChild().size();k++){
                            if (TextUtils.equals(provinceModelBeen.get(i).getChild().get(j).getChild().get(k).getArea_id(),aid)) {
                                position[2]=k;
                                return position;
                            }
                        }
                        return position;
                    }
                }
                return position;
            }
        }

        return position;
    }
}
