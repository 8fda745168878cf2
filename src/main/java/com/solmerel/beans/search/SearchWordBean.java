/*
 * Keeps a search history in SPHelper under "history_search" as Gson JSON of a whole
 * SearchWordBean. getSearchWord reads and parses it through fromjson. addSearchWords builds a new
 * bean with the entry appended and the list capped, and saveSearchWords writes it back; nothing is
 * stored until saveSearchWords runs. clearSearchWords deletes the key. Duplicates are detected
 * only by calling checkSampleSearch.
 */
package com.solmerel.beans.search;

import com.solmerel.helper.SPHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SearchWordBean {

    /**
     * Title given to every bean built by addSearchWords; it is saved with the list, but fromjson
     * discards it on reading.
     */
    public static final String HISTORY_SEARCH = "历史搜索";

    public String title;
    public List<HotWordBean> data;

    public static class HotWordBean {

        public String id;
        public String tag;

        /**
         * Selection flag that defaults to false; toString omits it and the id.
         */
        public boolean check;

        @Override
        public String toString() {
            return "HotWordBean{" +
                    "tag='" + tag + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "SearchWordBean{" +
                "title='" + title + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * 转化为List
     *
     * @param json
     * @return
     */
    public static List<HotWordBean> fromjson(String json){
        // Only the data list of the parsed bean is returned; if parsing throws, the empty list
        // created here is returned instead.
        SearchWordBean demoBean = new SearchWordBean();
        List<HotWordBean> hotWordBeenList=new ArrayList<>();
        try {
            Gson gson = new Gson();
            demoBean = gson.fromJson(json, SearchWordBean.class);
            hotWordBeenList=demoBean.data;
        } catch (Exception e) {
        }
        return hotWordBeenList;
    }
    /**
     * 转化为josn
     *
     * @param demoBean
     * @return
     */
    public static String toJson(SearchWordBean demoBean) {
        // If serialization throws, this empty string is returned and would be saved as is.
        String json = "";
        try {
            Gson gson = new Gson();
            json = gson.toJson(demoBean);
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * 获取搜索记录
     * @return
     */
    public static List<HotWordBean> getSearchWord(){
        List<HotWordBean> hotWordBeenList=new ArrayList<>();
        String json="";
        try {
            // Any exception from reading the preference is swallowed, leaving the empty list.
            json=SPHelper.getInstance().getString("history_search");
            hotWordBeenList=fromjson(json);
        }catch (Exception e){
        }
        return hotWordBeenList;
    }


    /**
     * 加关键字
     * @return
     */
    public static SearchWordBean addSearchWords(HotWordBean hotWordBean){
        List<HotWordBean> hotWordBeenList=getSearchWord();
        SearchWordBean demoBean=new SearchWordBean();
        demoBean.title=SearchWordBean.HISTORY_SEARCH;
        try {
            // Caps the list at ten. With ten stored entries, index 0 (the oldest) is dropped
            // before appending, leaving ten. With nine, nothing is dropped and the result is ten.
            if (hotWordBeenList.size()>9){
                hotWordBeenList.remove(0);
            }
            // The entry is appended even if its tag is already present.
            hotWordBeenList.add(hotWordBean);
            demoBean.data=hotWordBeenList;
        }catch (Exception e){

        }
        return demoBean;
    }

    /**
     * 保存搜索词
     * @param demoBean
     * @return
     */
    public static boolean saveSearchWords(SearchWordBean demoBean){
        try {
            String json=toJson(demoBean);
            // Stores the whole bean, title included; the method returns false only if the store
            // call throws.
            SPHelper.getInstance().put("history_search",json);
            return true;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * 检查是否重复
     * @param hotWordBean
     * @return
     */
    public static boolean checkSampleSearch(HotWordBean hotWordBean){
        List<HotWordBean> hotWordBeanList=getSearchWord();
        for (int i = 0; i <hotWordBeanList.size() ; i++) {
            HotWordBean wordBean=hotWordBeanList.get(i);
            // Matches on tag alone with case-sensitive equals; ids and check flags are ignored.
            if (hotWordBean.tag.equals(wordBean.tag)){
                return true;
            }
        }
        return false;
    }

    /**
     * 清除搜索记录
     * @return
     */
    public static boolean clearSearchWords(){
        try {
            SPHelper.getInstance().remove("history_search");
            return true;
        }catch (Exception e){
            return false;
        }
    }
}
