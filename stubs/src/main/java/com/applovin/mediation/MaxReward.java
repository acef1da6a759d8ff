// Plain stand-in for the AppLovin MAX SDK class MaxReward, written for this project.
package com.applovin.mediation;

/**
 * Carries no label or amount, unlike the public MaxReward.
 */
public class MaxReward {
    public MaxReward() {
    }
}
