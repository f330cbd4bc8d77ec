package com.jalmenex.life.practice.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class ImportConfigurator implements Serializable {
    private boolean refresh;
    private boolean geocode;
}
