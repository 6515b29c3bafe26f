package com.soldebex.ui;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
