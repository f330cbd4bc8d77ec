/*
 * Named treatment; its names feed the "treatments" part of a practice's searchable text.
 */
package com.jalmenex.life.practice.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class OfferedTreatment implements Serializable {
    private String name;
}
