package com.att.halox.plugin.core;

/**
 *The processor for handling eap AKA procedure.
 *
 */
public interface EapProcessor {

    /**
     * Runs the EAP-AKA exchange for the given parameters.
     */
    public void process(EapAkaParameter eapAkaParam);

}
