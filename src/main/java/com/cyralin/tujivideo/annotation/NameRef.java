/*
 * Marks a field with a lookup name kept at runtime, so reflection can read it from the field.
 */
package com.cyralin.tujivideo.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 给字段起一个引用名，便于按名字查找
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NameRef {
    String name();
}
