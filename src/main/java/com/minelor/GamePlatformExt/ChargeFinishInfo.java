package com.minelor.GamePlatformExt;

/**
 * Passed to ChargeFinish; no platform reads it yet.
 */
public class ChargeFinishInfo {
}
