package com.talberel.pangoandroid.di.modules;

import dagger.Module;

@Module
public abstract class RepoModule {
}
