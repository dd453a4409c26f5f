package com.pridenor.bloodscanner;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
