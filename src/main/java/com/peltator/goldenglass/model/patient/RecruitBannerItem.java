package com.peltator.goldenglass.model.patient;

import com.peltator.goldenglass.base.MyBaseModel;

/**
 * Description 招募列表banner item模型
 */

public class RecruitBannerItem extends MyBaseModel{

    /**
     * 项目id
     */
    public String projectId;

    /**
     * 项目名称
     */
    public String projectName;

    /**
     * 项目轮播图片
     */
    public String projectBannerImg;
}
