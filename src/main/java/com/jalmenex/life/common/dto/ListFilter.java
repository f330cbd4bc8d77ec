/*
 * Single field and value pair that searchSorted turns into one SearchFilter.
 */
package com.jalmenex.life.common.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class ListFilter implements Serializable {
    private String field;
    private String value;
}
