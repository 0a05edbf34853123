package com.peltator.goldenglass.model.literature;

import com.peltator.goldenglass.base.MyBaseModel;

/**
 * Description 期刊文献model
 */

public class LiteratureJournalModel extends MyBaseModel{
    /**
     * 期刊ID
     */
    public String id;

    /**
     * 期刊名称
     */
    public String journalName;

    /**
     * 期刊封面图地址
     */
    public String journalImg;

    /**
     * 期刊文献内含文献数量
     */
    public int literatureCount;
}
