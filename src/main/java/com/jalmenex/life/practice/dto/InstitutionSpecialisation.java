/*
 * Pairs a practice's cgmUid with its specialisations. findSpecialisationsByCgmUids fills it with
 * the practice's own list rather than a copy.
 */
package com.jalmenex.life.practice.dto;

import com.jalmenex.life.catalogs.dto.Specialisation;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class InstitutionSpecialisation implements Serializable {
    private String cgmUid;
    private List<Specialisation> specialisations;
}
