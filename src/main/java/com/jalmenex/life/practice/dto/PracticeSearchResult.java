/*
 * One search hit. Distance stays null when there is no search coordinate or the practice has no
 * coordinate.
 */
package com.jalmenex.life.practice.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class PracticeSearchResult implements Serializable {
    private Practice practice;
    private Double distance;
}
