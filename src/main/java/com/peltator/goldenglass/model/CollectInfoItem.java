package com.peltator.goldenglass.model;

public class CollectInfoItem {
    /*
    * {
      "subject": "美国ASCO大会聚焦复发转移性鼻咽癌研究",
      "previewImageUrl": "http://10.1.1.1/memoryFile.jpg",
      "url":"xxxxx",
      "summary": "近年来，我国的中老年高龄晚期肿瘤患者数量不断增加……",
      "isActivity": 0,
      "infoId": "xc001",
      "publishTime": "2016-08-15"
    },
    * */
    public String subject; // 标题
    public String summary; // 摘要
    public String previewImageUrl; // 预览图
    /**
     * isActivity is an int flag, 0 in the sample above, not a boolean.
     */
    public int isActivity; // 是否是活动稿件
    public String infoId; // 资讯ID
    public String publishTime; // 发布时间
    public String url;
}
