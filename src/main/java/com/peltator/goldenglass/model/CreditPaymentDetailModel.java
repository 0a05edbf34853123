/*
 * Credit payment summary. Total and remaining points are text, and the paged list of paid projects
 * sits inside detailPage.
 */
package com.peltator.goldenglass.model;

import com.peltator.goldenglass.base.MyBaseModel;

import java.util.List;

public class CreditPaymentDetailModel extends MyBaseModel {

    /**
     * detailPage : {"totalPage":"1","lastPage":true,"list":[{"projectTitle":"姓名80从PDK2到PDK3","payCash":"0","registerDate":"2017-08-24 15:19:38","paidPoints":"600","points":"600","deadline":"2018-08-24","pointsRemanent":"0"},{"projectTitle":"酷队都因为后台刚开始吗","payCash":"0","registerDate":"2017-08-23 20:22:29","paidPoints":"442","points":"442","deadline":"2018-08-23","pointsRemanent":"0"}],"pageNo":"1"}
     * totalPointsRemanent : 0
     * totalPoints : 1042
     */

    public DetailPage detailPage;
    /**
     * Totals across all entries. In the sample, entries of 600 and 442 points add up to
     * totalPoints 1042, with 0 remaining.
     */
    public String totalPointsRemanent;
    public String totalPoints;

    /**
     * Paging wrapper. Unlike lastPage in CreditDetailListModel, lastPage here is a real boolean,
     * while the page count and page number stay strings.
     */
    public class DetailPage extends MyBaseModel {
        /**
         * totalPage : 1
         * lastPage : true
         * list : [{"projectTitle":"姓名80从PDK2到PDK3","payCash":"0","registerDate":"2017-08-24 15:19:38","paidPoints":"600","points":"600","deadline":"2018-08-24","pointsRemanent":"0"},{"projectTitle":"酷队都因为后台刚开始吗","payCash":"0","registerDate":"2017-08-23 20:22:29","paidPoints":"442","points":"442","deadline":"2018-08-23","pointsRemanent":"0"}]
         * pageNo : 1
         */

        public String totalPage;
        public boolean lastPage;
        public List<DetailList> list;
        public String pageNo;
        /**
         * One paid project. points, paidPoints, payCash and pointsRemanent are numeric strings: in
         * the sample, points 600 less paidPoints 600 leaves pointsRemanent 0. This class is nested
         * two levels deep in non-static inner classes, so an instance needs an enclosing
         * DetailPage.
         */
        public class DetailList extends MyBaseModel {
            /**
             * projectTitle : 姓名80从PDK2到PDK3
             * payCash : 0
             * registerDate : 2017-08-24 15:19:38
             * paidPoints : 600
             * points : 600
             * deadline : 2018-08-24
             * pointsRemanent : 0
             */

            public String projectTitle;
            public String payCash;
            public String registerDate;
            public String paidPoints;
            public String points;
            public String deadline;
            public String pointsRemanent;
        }
    }
}
