/*
 * Role of an uploaded image; deleteImage removes images by role together with priority.
 */
package com.jalmenex.life.practice.dto;

public enum ImageRole {
    LOGO, PHOTO
}
