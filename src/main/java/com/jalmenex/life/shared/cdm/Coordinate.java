/*
 * Serializable latitude and longitude pair; Lombok generates the accessors, equality and both
 * constructors.
 */
package com.jalmenex.life.shared.cdm;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class Coordinate implements Serializable {
    private double latitude;
    private double longitude;
}
