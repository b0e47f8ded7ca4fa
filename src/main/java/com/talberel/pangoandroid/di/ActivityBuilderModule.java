package com.talberel.pangoandroid.di;

import dagger.Module;

@Module
public abstract class ActivityBuilderModule
{
}
