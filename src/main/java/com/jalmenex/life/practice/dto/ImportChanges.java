package com.jalmenex.life.practice.dto;

import java.io.Serializable;

import lombok.Data;

import org.joda.time.DateTime;

@Data
public class ImportChanges implements Serializable {
    private String directory;
    private String cgmUid;
    private String change;
    private DateTime date;
}
