/*
 * Criteria for findByFilter. A null cgmUids lets every cgmUid through, and discriminator is
 * compared with the practice's value, which defaults to "practice".
 */
package com.jalmenex.life.practice.dto;

import java.io.Serializable;
import java.util.Collection;

import lombok.Data;

@Data
public class PracticeFilter implements Serializable {
    private String directory;
    private String discriminator;
    private Collection<String> cgmUids;
    private String name;
    private Boolean deleted;
}
