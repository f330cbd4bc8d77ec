/*
 * Uploaded image data with role, priority and content type. uploadImage appends these, and role
 * plus priority pick the images deleteImage removes.
 */
package com.jalmenex.life.practice.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class PracticeImage implements Serializable {
    private ImageRole role;
    private int priority;
    private String contentType;
    private byte[] data;
}
