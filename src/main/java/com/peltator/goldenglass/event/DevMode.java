package com.peltator.goldenglass.event;

/**
 * 项目环境
 *
 */

public enum DevMode {
    /**
     * Three environments only; any code that switches on this enum must handle each of them.
     */
    MODE_TEST, // 测试环境
    MODE_DEV, // 开发环境
    MODE_RELEASE // 发布环境
}
