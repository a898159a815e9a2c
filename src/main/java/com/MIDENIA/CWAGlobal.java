package com.MIDENIA;

/**
 * 全局常量接口
 */
public interface CWAGlobal {
}
