/*
 * A centre coordinate with a search radius; the radius is boxed, so it may be null.
 */
package com.jalmenex.life.shared.cdm;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class SearchLocation implements Serializable {
    private Coordinate coordinate;
    private Double radius;
}
