package de.galvotia.combat.constant;

/**
 * Define what Tags on fragment it should be
 */
public class Tags {
    /**
     * Inlined constant; callers need recompiling when this value changes.
     */
    public static final String TEST_FRAGMENT_TAG = "test";
}
