package com.peltator.goldenglass.model.literature;

import com.peltator.goldenglass.base.MyBaseModel;

/**
 * Description 文献详情模型
 */

public class LiteratureDetailModel extends MyBaseModel{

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
     * 期刊名称
     */
    public String publishJournal;

    /**
     * 发表日期
     */
    public String publishDate;

    /**
     * 是否收藏(收藏为1，没有收藏为0)
     */
    public Integer isCollect;

    /**
     * 预览内容
     */
    public String previewRead;

    /**
     * 原文链接
     */
    public String originalUrl;

    /**
     * 文献阅读所需学币
     */
    public int payValue;

    /**
     * 文献类型 0-外文文献 1-中文文献 2-期刊(专家已购买时)
     */
    public int literatureCategoryType;

    /**
     * 期刊价格
     */
    public String magazinePrice;

    /**
     * 内容类型
     */
    public String contentType;
}
