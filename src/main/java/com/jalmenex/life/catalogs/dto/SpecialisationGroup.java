/*
 * Group of specialisations counted by getTopSpecialisationGroups, which skips null groups.
 */
package com.jalmenex.life.catalogs.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class SpecialisationGroup implements Serializable {
    private String id;
    private String name;
}
