package com.jalmenex.life.practice.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class ContactsGroupFilter implements Serializable {
    private String cgmId;
    private String name;
}
