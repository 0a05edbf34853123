/*
 * Implements IMModel by keeping one private field per slot and making each getter and setter a
 * direct field read or write, with no copying, validation or defaults. A setter stores the
 * caller's reference, and the matching getter returns that same object. Any change made to a
 * returned list or model is therefore seen by every other holder of it. Every field starts as
 * null, so a getter called before its setter returns null, and passing null to a setter clears the
 * slot.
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
import com.peltator.goldenglass.model.ShareModel;
import com.peltator.goldenglass.model.ShoppingCartList;
import com.peltator.goldenglass.model.SnapShot;
import com.peltator.goldenglass.model.TaskInfo;
import com.peltator.goldenglass.model.TaskItem;
import com.peltator.goldenglass.model.WeiXinUserInfo;
import com.peltator.goldenglass.model.dict.Item;

import java.util.List;

public class IMModelCase implements IMModel{

    /**
     * Backs getRewardList and setRewardList; null until the setter runs.
     */
    private List<RewardItem> RewardList;

    // 案例流程
    private IntegralExchangeList integralExchangeList;
    private IntegralDetailJson detailJson; // 任务详情
    /**
     * Backs getActivitiesList and setActivitiesList even though its name differs from theirs.
     */
    private List<ActivitiesModel> activitiesModelList; // 活动页
    private InformationActivities informationActivities;
    private SnapShot snapshot;// 渲染图片弹框
    private List<CaseListItem> caseList;
    private ImageLoadModel imageLoadModel;// 渲染服务器与本地照片
    private TaskItem taskItem;
    private ShoppingCartList shoppingCartList;//购物车数据
    private OrderResultList orderResultList;//订单
    private OrderResult orderResult;
    /**
     * Written by setCommentList and read by getCommentListEntity, the one pair whose method names
     * do not match.
     */
    private List<CommentModel.ListEntity> commentList;
    private IntegralHistoryList historyList;
    private WeiXinUserInfo weiXinUserInfo;
    private TaskInfo taskInfo;
    private ShareModel shareModel;
    /**
     * Same type as integralExchangeList but a separate slot, so setting one never changes what the
     * other's getter returns.
     */
    private IntegralExchangeList integralExchangeActivitiesList;
    private List<Item> secondList;
    private List<BaseIdName> medicines;
    /**
     * Holds BaseIdName entries, while editHospitals holds dictionary Item entries; the two
     * hospital lists are set and read independently.
     */
    private List<BaseIdName> hospitals;
    private List<BaseIdName> hospitalTitles;
    private List<BaseIdName> hospitalSections;
    /**
     * Kept apart from hospitals; filling one leaves the other null until its own setter is called.
     */
    private List<Item> editHospitals;
    private InformationDetail informationDetail;
    private InformationClassifyList informationClassifyList;
    private InformationWeekNews informationWeekNews;// 资讯
    private ShareCaseSnapshotModel shareCaseSnapshotModel;
    /**
     * Single string slot, null until setTip is called.
     */
    private String tip;

    @Override
    public ImageLoadModel getImageLoadModel() {
        // Returns the same ImageLoadModel instance last given to setImageLoadModel, not a fresh
        // copy.
        return imageLoadModel;
    }

    @Override
    public void setImageLoadModel(ImageLoadModel imageLoadModel) {
        this.imageLoadModel = imageLoadModel;
    }

    @Override
    public void setCommentList(List<CommentModel.ListEntity> commentList) {
        // Stores into commentList, so reading it back requires getCommentListEntity rather than a
        // getCommentList method.
        this.commentList = commentList;
    }

    @Override
    public List<CommentModel.ListEntity> getCommentListEntity() {
        return commentList;
    }

    @Override
    public String getTip() {
        return tip;
    }

    @Override
    public void setTip(String tip) {
        this.tip = tip;
    }

    @Override
    public List<BaseIdName> getMedicines() {
        return medicines;
    }

    @Override
    public void setMedicines(List<BaseIdName> medicines) {
        // The list is kept by reference, so entries the caller adds after this call also appear in
        // what getMedicines returns.
        this.medicines = medicines;
    }

    @Override
    public List<Item> getSecondList() {
        return secondList;
    }

    @Override
    public void setSecondList(List<Item> secondList) {
        // Replaces secondList outright; the previous list is dropped, not merged.
        this.secondList = secondList;
    }

    @Override
    public TaskItem getTaskItem() {
        return taskItem;
    }

    @Override
    public void setTaskItem(TaskItem taskItem) {
        this.taskItem = taskItem;
    }

    @Override
    public SnapShot getSnapshot() {
        return snapshot;
    }

    @Override
    public void setSnapshot(SnapShot snapshot) {
        this.snapshot = snapshot;
    }

    @Override
    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    @Override
    public void setTaskInfo(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    @Override
    public IntegralHistoryList getHistoryList() {
        return historyList;
    }

    @Override
    public void setHistoryList(IntegralHistoryList historyList) {
        this.historyList = historyList;
    }

    @Override
    public OrderResult getOrderResult() {
        return orderResult;
    }

    @Override
    public void setOrderResult(OrderResult orderResult) {
        this.orderResult = orderResult;
    }

    @Override
    public WeiXinUserInfo getWeiXinUserInfo() {
        return weiXinUserInfo;
    }

    @Override
    public void setWeiXinUserInfo(WeiXinUserInfo weiXinUserInfo) {
        this.weiXinUserInfo = weiXinUserInfo;
    }

    @Override
    public IntegralExchangeList getIntegralExchangeActivitiesList() {
        return integralExchangeActivitiesList;
    }

    @Override
    public void setIntegralExchangeActivitiesList(IntegralExchangeList integralExchangeActivitiesList) {
        // Writes only integralExchangeActivitiesList; getIntegralExchangeList still returns
        // whatever setIntegralExchangeList last stored.
        this.integralExchangeActivitiesList = integralExchangeActivitiesList;
    }

    @Override
    public List<BaseIdName> getHospitalSections() {
        return hospitalSections;
    }

    @Override
    public void setHospitalSections(List<BaseIdName> hospitalSections) {
        this.hospitalSections = hospitalSections;
    }

    @Override
    public List<BaseIdName> getHospitalTitles() {
        return hospitalTitles;
    }

    @Override
    public void setHospitalTitles(List<BaseIdName> hospitalTitles) {
        this.hospitalTitles = hospitalTitles;
    }

    @Override
    public List<BaseIdName> getHospitals() {
        return hospitals;
    }

    @Override
    public void setHospitals(List<BaseIdName> hospitals) {
        // Writes only hospitals; getEditHospitals is unaffected and keeps returning its own Item
        // list.
        this.hospitals = hospitals;
    }

    @Override
    public List<Item> getEditHospitals() {
        return editHospitals;
    }

    @Override
    public void setEditHospitals(List<Item> editHospitals) {
        // Fills the Item-based hospital list read by getEditHospitals, separate from the
        // BaseIdName list behind getHospitals.
        this.editHospitals = editHospitals;
    }

    @Override
    public ShoppingCartList getShoppingCartList() {
        return shoppingCartList;
    }

    @Override
    public void setShoppingCartList(ShoppingCartList shoppingCartList) {
        this.shoppingCartList = shoppingCartList;
    }

    @Override
    public OrderResultList getOrderResultList() {
        return orderResultList;
    }

    @Override
    public void setOrderResultList(OrderResultList orderResultList) {
        this.orderResultList = orderResultList;
    }

    @Override
    public IntegralDetailJson getDetailJson() {
        return detailJson;
    }

    @Override
    public void setDetailJson(IntegralDetailJson detailJson) {
        this.detailJson = detailJson;
    }

    @Override
    public IntegralExchangeList getIntegralExchangeList() {
        return integralExchangeList;
    }

    @Override
    public void setIntegralExchangeList(IntegralExchangeList integralExchangeList) {
        // Writes only integralExchangeList; the activities exchange slot keeps its earlier value.
        this.integralExchangeList = integralExchangeList;
    }

    @Override
    public InformationActivities getInformationActivities() {
        return informationActivities;
    }

    @Override
    public void setInformationActivities(InformationActivities informationActivities) {
        this.informationActivities = informationActivities;
    }

    @Override
    public InformationDetail getInformationDetail() {
        return informationDetail;
    }

    @Override
    public void setInformationDetail(InformationDetail informationDetail) {
        this.informationDetail = informationDetail;
    }

    @Override
    public InformationWeekNews getInformationWeekNews() {
        return informationWeekNews;
    }

    @Override
    public void setInformationWeekNews(InformationWeekNews informationWeekNews) {
        this.informationWeekNews = informationWeekNews;
    }

    @Override
    public InformationClassifyList getInformationClassifyList() {
        return informationClassifyList;
    }

    @Override
    public void setInformationClassifyList(InformationClassifyList informationClassifyList) {
        this.informationClassifyList = informationClassifyList;
    }

    @Override
    public List<ActivitiesModel> getActivitiesList() {
        // Returns activitiesModelList, the field that setActivitiesList fills.
        return activitiesModelList;
    }

    @Override
    public void setActivitiesList(List<ActivitiesModel> activitiesList) {
        this.activitiesModelList = activitiesList;
    }

    @Override
    public void setShareCaseSnapshotModel(ShareCaseSnapshotModel shareCaseSnapshotModel) {
        this.shareCaseSnapshotModel = shareCaseSnapshotModel;
    }

    @Override
    public ShareCaseSnapshotModel getShareCaseSnapshotModel() {
        return shareCaseSnapshotModel;
    }

    @Override
    public void setCaseList(List<CaseListItem> caseList) {
        this.caseList = caseList;
    }

    @Override
    public List<CaseListItem> getCaseList() {
        return caseList;
    }

    @Override
    public List<RewardItem> getRewardList() {
        // Returns the RewardList field, or null if setRewardList has not been called yet.
        return RewardList;
    }

    @Override
    public void setRewardList(List<RewardItem> list) {
        // Swaps in the new list reference instead of merging with the old one, so earlier entries
        // are gone unless the caller includes them again.
        this.RewardList=list;
    }
}
