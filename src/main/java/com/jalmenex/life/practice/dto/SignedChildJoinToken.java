package com.jalmenex.life.practice.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class SignedChildJoinToken implements Serializable {
    private String parentId;
    private String childId;
    private String signature;
}
