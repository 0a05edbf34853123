/*
 * Declares a getter and setter for each slot of shared model data, covering activities, cases,
 * comments, integral exchange and history, orders, shopping cart, tasks, hospital dictionaries,
 * information pages and sharing. A caller stores a value through a setter and later reads it back
 * through the matching getter on the same object. IMModelCase implements every pair as a direct
 * field write and read.
 */
package com.peltator.goldenglass.model.immodel;

import com.peltator.goldenglass.model.ActivitiesModel;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.CaseListItem;
import com.peltator.goldenglass.model.CommentModel;
import com.peltator.goldenglass.model.ImageLoadModel;
import com.peltator.goldenglass.model.InformationActivities;
import com.peltator.goldenglass.model.InformationClassifyList;
import com.peltator.goldenglass.model.InformationDetail;
import com.peltator.goldenglass.model.InformationWeekNews;
import com.peltator.goldenglass.model.IntegralDetailJson;
import com.peltator.goldenglass.model.IntegralExchangeList;
import com.peltator.goldenglass.model.IntegralHistoryList;
import com.peltator.goldenglass.model.OrderResult;
import com.peltator.goldenglass.model.OrderResultList;
import com.peltator.goldenglass.model.RewardItem;
import com.peltator.goldenglass.model.ShareCaseSnapshotModel;
import com.peltator.goldenglass.model.ShoppingCartList;
import com.peltator.goldenglass.model.SnapShot;
import com.peltator.goldenglass.model.TaskInfo;
import com.peltator.goldenglass.model.TaskItem;
import com.peltator.goldenglass.model.WeiXinUserInfo;
import com.peltator.goldenglass.model.dict.Item;

import java.util.List;

/**
 * 管理类，将与model有关的方法放到这个
 */
public interface IMModel {
    /**
     * Returns what setActivitiesList last stored; in IMModelCase that value lives in a field named
     * activitiesModelList.
     */
    List<ActivitiesModel> getActivitiesList();

    List<CaseListItem> getCaseList();

    /**
     * Counterpart of setCommentList despite the different name; it returns the
     * CommentModel.ListEntity list last passed there.
     */
    List<CommentModel.ListEntity> getCommentListEntity();

    IntegralDetailJson getDetailJson();

    /**
     * Returns dictionary Item entries, unlike getHospitals, which returns BaseIdName entries; the
     * two are separate slots.
     */
    List<Item> getEditHospitals();

    IntegralHistoryList getHistoryList();

    List<BaseIdName> getHospitalSections();

    List<BaseIdName> getHospitalTitles();

    List<BaseIdName> getHospitals();

    ImageLoadModel getImageLoadModel();

    InformationActivities getInformationActivities();

    InformationClassifyList getInformationClassifyList();

    InformationDetail getInformationDetail();

    InformationWeekNews getInformationWeekNews();

    /**
     * Separate slot from getIntegralExchangeList even though both return IntegralExchangeList;
     * each is written only by its own setter.
     */
    IntegralExchangeList getIntegralExchangeActivitiesList();

    IntegralExchangeList getIntegralExchangeList();

    List<BaseIdName> getMedicines();

    OrderResult getOrderResult();

    OrderResultList getOrderResultList();

    List<RewardItem> getRewardList();

    /**
     * Returns the Item list written by setSecondList; in IMModelCase it is null until that setter
     * runs.
     */
    List<Item> getSecondList();

    ShareCaseSnapshotModel getShareCaseSnapshotModel();

    ShoppingCartList getShoppingCartList();

    SnapShot getSnapshot();

    TaskInfo getTaskInfo();

    TaskItem getTaskItem();

    /**
     * Single free-text slot paired with setTip.
     */
    String getTip();

    WeiXinUserInfo getWeiXinUserInfo();

    /**
     * Each setter replaces the stored value for its slot; IMModelCase keeps the reference it is
     * given rather than a copy.
     */
    void setActivitiesList(List<ActivitiesModel> activitiesList);

    void setCaseList(List<CaseListItem> caseList);

    void setCommentList(List<CommentModel.ListEntity> commentList);

    void setDetailJson(IntegralDetailJson detailJson);

    void setEditHospitals(List<Item> editHospitals);

    void setHistoryList(IntegralHistoryList historyList);

    void setHospitalSections(List<BaseIdName> hospitalSections);

    void setHospitalTitles(List<BaseIdName> hospitalTitles);

    void setHospitals(List<BaseIdName> hospitals);

    void setImageLoadModel(ImageLoadModel imageLoadModel);

    void setInformationActivities(InformationActivities informationActivities);

    void setInformationClassifyList(InformationClassifyList informationClassifyList);

    void setInformationDetail(InformationDetail informationDetail);

    void setInformationWeekNews(InformationWeekNews informationWeekNews);

    void setIntegralExchangeActivitiesList(IntegralExchangeList integralExchangeActivitiesList);

    void setIntegralExchangeList(IntegralExchangeList integralExchangeList);

    void setMedicines(List<BaseIdName> medicines);

    void setOrderResult(OrderResult orderResult);

    void setOrderResultList(OrderResultList orderResultList);

    /**
     * Replaces the reward list as a whole rather than appending to it; the parameter is named list
     * rather than after the slot.
     */
    void setRewardList(List<RewardItem> list);

    void setSecondList(List<Item> secondList);

    void setShareCaseSnapshotModel(ShareCaseSnapshotModel shareCaseSnapshotModel);

    void setShoppingCartList(ShoppingCartList shoppingCartList);

    void setSnapshot(SnapShot snapshot);

    void setTaskInfo(TaskInfo taskInfo);

    void setTaskItem(TaskItem taskItem);

    void setTip(String tip);

    void setWeiXinUserInfo(WeiXinUserInfo weiXinUserInfo);
}
