/*
 * Enum that declares no constants, so null is its only possible value.
 */
package com.jalmenex.life.practice.dto;

public enum PracticeGroupJoinOption {
}
