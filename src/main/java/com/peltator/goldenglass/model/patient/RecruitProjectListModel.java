/*
 * Groups a recruitment page's banner items and project items into one response model.
 */
package com.peltator.goldenglass.model.patient;

import com.peltator.goldenglass.base.MyBaseModel;

import java.util.List;

/**
 * Description 招募项目列表
 */

public class RecruitProjectListModel extends MyBaseModel{

    public List<RecruitBannerItem> bannerList;

    public List<RecruitProjectItem> projectList;
}
