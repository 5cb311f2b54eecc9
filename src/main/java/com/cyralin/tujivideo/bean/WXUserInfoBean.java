/*
 * Declares no fields, so Gson maps any JSON onto it as an empty object.
 */
package com.cyralin.tujivideo.bean;

public class WXUserInfoBean {
}
