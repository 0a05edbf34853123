/*
 * Plain key/value string pair with public fields and no behavior.
 */
package com.peltator.goldenglass.model.dict;

public class KeyValueModel {
    public String key;
    public String value;
}
