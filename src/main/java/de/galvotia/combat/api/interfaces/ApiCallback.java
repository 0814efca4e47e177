/*
 * Single no-argument callback that signals an operation has finished, carrying no result.
 */
package de.galvotia.combat.api.interfaces;

public interface ApiCallback {
  void done();
}
