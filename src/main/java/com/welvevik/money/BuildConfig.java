package com.welvevik.money;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
