package com.jalmenex.life.practice.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class InitConfig implements Serializable {
    private String cgmUid;
    private String directory;
    private Practice practice;
}
