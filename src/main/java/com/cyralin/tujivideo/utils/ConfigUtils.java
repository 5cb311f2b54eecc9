/*
 * Two mutable global switches, both false until code assigns them.
 */
package com.cyralin.tujivideo.utils;

/**
 * 配置的工具类，是否是测试版本
 */
public abstract class ConfigUtils {
    public static boolean isDebug = false;
    public static boolean isWindControl = false;//风控
}
