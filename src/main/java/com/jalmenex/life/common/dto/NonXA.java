/*
 * Runtime-retained marker annotation without members, readable through reflection while running.
 */
package com.jalmenex.life.common.dto;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NonXA {
}
