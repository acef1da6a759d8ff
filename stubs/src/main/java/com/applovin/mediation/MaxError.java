// Plain stand-in for the AppLovin MAX SDK interface MaxError, written for this project.
package com.applovin.mediation;

/**
 * Only getMessage here; the public MaxError also declares getCode.
 */
public interface MaxError {
    String getMessage();
}
