/*
 * Result of one search: total counts every hit before paging, while results holds only the
 * requested page.
 */
package com.jalmenex.life.practice.dto;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ExtendedPracticeSearchResult implements Serializable {
    private long total;
    private List<PracticeSearchResult> results;
}
