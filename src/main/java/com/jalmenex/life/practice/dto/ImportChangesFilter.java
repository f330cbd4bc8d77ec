package com.jalmenex.life.practice.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class ImportChangesFilter implements Serializable {
    private String directory;
    private String cgmUid;
}
