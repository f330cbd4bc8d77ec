/*
 * Only the directory narrows findFavorites; a null filter searches with a null directory.
 */
package com.jalmenex.life.practice.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class FavoritePracticesFilter implements Serializable {
    private String directory;
}
