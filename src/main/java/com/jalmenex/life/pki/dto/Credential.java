package com.jalmenex.life.pki.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class Credential implements Serializable {
    private String publicKey;
}
