/*
 * Dictionary payload made of a version number plus single and cascading dictionary lists. The
 * three values are held in private fields and exposed only through plain getters and setters.
 */
package com.peltator.goldenglass.model.dict;

import java.util.List;

public class Info {
    private int version;
    private List<SingleDict> singleDict;
    private List<CascadeDict> cascadeDict;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<SingleDict> getSingleDict() {
        return singleDict;
    }

    public void setSingleDict(List<SingleDict> singleDict) {
        this.singleDict = singleDict;
    }

    public List<CascadeDict> getCascadeDict() {
        return cascadeDict;
    }

    public void setCascadeDict(List<CascadeDict> cascadeDict) {
        this.cascadeDict = cascadeDict;
    }

    /**
     * Builds the text by concatenating each list's own toString output, so large dictionaries give
     * long strings. A list that was never set prints as "null".
     */
    @Override
    public String toString() {
        return "Info [version=" + version + ", singleDict=" + singleDict + ", cascadeDict=" + cascadeDict + "]";
    }

}
