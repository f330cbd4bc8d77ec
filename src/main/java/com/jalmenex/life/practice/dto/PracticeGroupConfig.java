package com.jalmenex.life.practice.dto;

import java.io.Serializable;
import java.util.Set;

import lombok.Data;

@Data
public class PracticeGroupConfig implements Serializable {
    private String parentId;
    private Set<String> childIds;
    private Set<PracticeGroupJoinOption> options;
}
