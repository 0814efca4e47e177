package de.galvotia.combat.constant;

/**
 * Define what Tags on fragment it should be
 */
public class Tags {
    public static final String TEST_FRAGMENT_TAG = "test";
}
