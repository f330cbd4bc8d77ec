/*
 * Serializable type without fields, so it carries no data across remote calls.
 */
package com.jalmenex.life.pki.dto;

import java.io.Serializable;

public class Participant implements Serializable {
}
