/*
 * Empty Serializable base class that model subclasses extend to become serializable.
 */
package com.peltator.goldenglass.base;

import java.io.Serializable;

public class MyBaseModel implements Serializable {
}
