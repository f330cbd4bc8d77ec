/*
 * Serializable type without fields, so it carries no data across remote calls.
 */
package com.jalmenex.life.participant.dto;

import java.io.Serializable;

public class InstitutionConfig implements Serializable {
}
