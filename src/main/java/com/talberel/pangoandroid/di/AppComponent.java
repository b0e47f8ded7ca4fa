package com.talberel.pangoandroid.di;

import android.app.Application;

import com.talberel.pangoandroid.App;

import dagger.BindsInstance;
import dagger.Component;

import javax.inject.Singleton;

@Component
@Singleton
public interface AppComponent {

    void inject(App application);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder application(Application App);

        AppComponent build();
    }


}
