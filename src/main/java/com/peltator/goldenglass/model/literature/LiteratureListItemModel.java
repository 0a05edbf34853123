package com.peltator.goldenglass.model.literature;

import com.peltator.goldenglass.base.MyBaseModel;

/**
 * Description 外文文献list item model
 */

public class LiteratureListItemModel extends MyBaseModel{
    /**
     * 文献id
     */
    public String id;

    /**
     * 文献标题
     */
    public String title;

    /**
     * 作者
     */
    public String author;

    /**
     * 期刊
     */
    public String publishJournal;

    /**
     * 发表时间
     */
    public String publishDate;

    /**
     * 内容类型
     */
    public String contentType;
}
