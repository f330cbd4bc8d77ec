/*
 * Inclusive bounds of dotted addresses, which AccessInterceptor converts to numbers before
 * comparing them with the caller's address.
 */
package com.jalmenex.life.practice.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class IpRange implements Serializable {
    private String from;
    private String to;
}
