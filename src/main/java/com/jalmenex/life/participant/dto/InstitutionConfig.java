package com.jalmenex.life.participant.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Data
public class InstitutionConfig implements Serializable {
    private Map<String, String> properties = new HashMap<>();
}
