/*
 * Root Dagger graph: one singleton-scoped component built from the listed modules, which supply
 * app-wide bindings and the per-activity, service and receiver injectors. The builder must receive
 * the Application before build.
 */
package com.talberel.pangoandroid.di;

import android.app.Application;

import com.talberel.pangoandroid.App;
import com.talberel.pangoandroid.di.modules.ApplicationProvideModule;
import com.talberel.pangoandroid.di.modules.BroadcastReceiverBuilderModule;
import com.talberel.pangoandroid.di.modules.NetModule;
import com.talberel.pangoandroid.di.modules.RepoModule;
import com.talberel.pangoandroid.di.modules.ServiceBuilderModule;
import com.talberel.pangoandroid.di.modules.UtilsModule;
import com.talberel.pangoandroid.di.modules.ViewModelModule;
import com.talberel.pangoandroid.di.modules.WorkersBindsModule;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.support.AndroidSupportInjectionModule;

import javax.inject.Singleton;

@Component(modules = {
        AndroidSupportInjectionModule.class,
        ApplicationProvideModule.class,
        NetModule.class,
        RepoModule.class,
        UtilsModule.class,
        ViewModelModule.class,
        WorkersBindsModule.class,
        ActivityBuilderModule.class,
        ServiceBuilderModule.class,
        BroadcastReceiverBuilderModule.class
})
@Singleton
public interface AppComponent {

    // Fills the App's injected members from this graph, so the component must be built first.
    void inject(App application);

    @Component.Builder
    interface Builder {
        /**
         * Binds the passed Application object itself into the graph, so modules can ask for
         * Application without providing it.
         */
        @BindsInstance
        Builder application(Application App);

        AppComponent build();
    }


}
