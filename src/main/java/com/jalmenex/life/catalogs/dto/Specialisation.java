/*
 * Specialisation with an optional group. Searches match its id exactly or its name ignoring case,
 * and top counts equal instances.
 */
package com.jalmenex.life.catalogs.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class Specialisation implements Serializable {
    private String id;
    private String name;
    private SpecialisationGroup group;
}
