package com.jalmenex.life.pki.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class Participant implements Serializable {
    private String id;
}
