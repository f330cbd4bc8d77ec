/*
 * Criteria for findMatchesByFilter. The Boolean confirmed field can be null, unlike the primitive
 * in Match.
 */
package com.jalmenex.life.practice.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class MatchFilter implements Serializable {
    private String physicianId;
    private String practiceCgmId;
    private Boolean confirmed;
}
