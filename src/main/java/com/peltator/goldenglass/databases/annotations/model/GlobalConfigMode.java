/*
 * Wraps two nested references, Data and Release, both null until set; with no toString override it
 * prints as the default Object text.
 */
package com.peltator.goldenglass.databases.annotations.model;

/*
 * 全局配置模块
 */
public class GlobalConfigMode {
    private Data data;// 数据
    private Release release;// 版本发布

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Release getRelease() {
        return release;
    }

    public void setRelease(Release release) {
        this.release = release;
    }
}
