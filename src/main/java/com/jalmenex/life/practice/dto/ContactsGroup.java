package com.jalmenex.life.practice.dto;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import lombok.Data;

@Data
public class ContactsGroup implements Serializable {
    private String id;
    private String cgmId;
    private String name;
    private Set<String> members = new HashSet<>();
}
