package com.syvoto.wbjj;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
