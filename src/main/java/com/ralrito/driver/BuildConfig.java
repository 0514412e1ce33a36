package com.ralrito.driver;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
