/*
 * Prefix text, directory and maximum count that findSuggestions uses to pick stored suggestions.
 */
package com.jalmenex.life.common.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class SuggestionRequest implements Serializable {
    private String text;
    private String directory;
    private int limit;
}
