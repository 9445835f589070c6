package com.cynovik.ai.koreassistant.models;

/**
 * The server's answer to the help request.
 */
public class KoraHelpModel {
    private FeatureUtteranceModel help;

    public FeatureUtteranceModel getHelp() {
        return help;
    }
}
