package com.garnoto.freemusic;

/**
 * Build flags: this is the free version, which shows ads (through the ad stand-in) and offers the
 * pro version.
 */
public class AppConfig {
    public static final boolean SHOW_ADS = true;
    public static final boolean IS_PRO_VERSION = false;
    /** Ask for test ads, with this device registered as a test device. */
    public static final boolean testMode = false;
}
