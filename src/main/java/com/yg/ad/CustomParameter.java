/*
 * Public, mutable fields filled for each request; placementId and key start as null.
 */
package com.yg.ad;

/**
 * What an adapter reads from a load request's custom parameters. Default ecpm is 99999 and
 * default ecpmRatio is 0.95; forceWin above 0 passes every floor.
 */
public class CustomParameter {
    public String placementId;
    public double ecpm = 99999;
    public String key;
    public int forceWin = 0;
    public double ecpmRatio = 0.95;
}
