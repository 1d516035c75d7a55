package com.SydaTro.hajjumrah;

/**
 * Events posted on EventBus.
 */
public class HajjUmrahEvents {

    /**
     * Posted once the remove-ads purchase is completed.
     */
    public static class PurchasedEvents {
    }
}
