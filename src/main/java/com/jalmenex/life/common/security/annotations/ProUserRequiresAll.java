/*
 * Role names the caller must all hold; this annotation is read only from the method, never from
 * the interface.
 */
package com.jalmenex.life.common.security.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ProUserRequiresAll {
    String[] value();
}
