/*
 * Field and value of a search filter; searchPractices understands only "flag" and "eservice", and
 * any other field matches nothing.
 */
package com.jalmenex.life.common.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class SearchFilter implements Serializable {
    private String field;
    private String value;
}
