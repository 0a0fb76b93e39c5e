package com.dk.obrilia;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
