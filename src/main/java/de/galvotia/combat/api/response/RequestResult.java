/*
 * The two outcomes a request can have; a Response starts at ERROR until it is set to SUCCESS.
 */
package de.galvotia.combat.api.response;

public enum RequestResult {
  SUCCESS,
  ERROR
}
