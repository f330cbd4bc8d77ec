/*
 * Serializable type without fields, so it carries no data across remote calls.
 */
package com.jalmenex.life.practice.dto;

import java.io.Serializable;

public class ContactsGroup implements Serializable {
}
