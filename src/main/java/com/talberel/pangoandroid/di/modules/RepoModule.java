package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLoggerImpl;

import dagger.Binds;
import dagger.Module;

/** Binds the interfaces the app injects to the implementations it uses. */
@Module
public abstract class RepoModule {

    @Binds
    abstract PLogger bindPLogger(PLoggerImpl logger);
}
