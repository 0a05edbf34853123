/*
 * Paged credit history. The page count, last-page flag and page number are kept as strings, with
 * one PageList entry for each credit change.
 */
package com.peltator.goldenglass.model;

import com.peltator.goldenglass.base.MyBaseModel;

import java.util.List;

public class CreditDetailListModel extends MyBaseModel{
    /**
     * totalPage : 1
     * lastPage : true
     * list : [{"offset":"+20","remarks":"爆菊时，dvcaaaaaaaaaaaaaav","businessType":"6","createDate":"2017-09-23 18:01"},{"offset":"-20","remarks":"九死一生，121212","businessType":"2","createDate":"2017-09-22 13:45"},{"offset":"+30","remarks":"67653+","businessType":"3","createDate":"2017-09-20 20:14"},{"offset":"+34","remarks":"把匣","businessType":"8","createDate":"2017-09-20 00:13"},{"offset":"+40","remarks":"11","businessType":"9","createDate":"2016-11-16 14:42"},{"offset":"+35","remarks":"骄傲,啧啧啧cde 我错了操操吃饭","businessType":"11","createDate":"2016-09-22 00:26"},{"offset":"+10","remarks":"far","businessType":"10","createDate":"2016-08-16 13:09"},{"offset":"+13","remarks":"测试i","businessType":"99","createDate":"2016-08-15 22:28"},{"offset":"+100","remarks":"轻提i","businessType":"96","createDate":"2016-08-15 22:20"},{"offset":"+23","remarks":"测试会员积分","businessType":"12","createDate":"2016-08-15 20:15"}]
     * pageNo : 1
     */

    public String totalPage;
    /**
     * Kept as text, not a boolean, so callers must compare its string value.
     */
    public String lastPage;
    /**
     * The credit changes on this page, one PageList per change.
     */
    public List<PageList> list;
    public String pageNo;

    /**
     * One credit change. offset keeps its sign in the text, so "+20" adds 20 points and "-20"
     * deducts 20; the sign must be kept when parsing. businessType and createDate are strings as
     * well. This is a non-static inner class, tied to an enclosing list object.
     */
    public class PageList extends MyBaseModel {
        /**
         * offset : +20
         * remarks : 爆菊时，dvcaaaaaaaaaaaaaav
         * businessType : 6
         * createDate : 2017-09-23 18:01
         */

        public String offset;
        public String remarks;
        public String businessType;
        public String createDate;
    }
}
