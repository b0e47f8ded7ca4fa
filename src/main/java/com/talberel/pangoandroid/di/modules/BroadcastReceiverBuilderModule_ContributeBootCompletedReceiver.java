/*
 * Member-injection subcomponent for BootCompletedReceiver, generated from
 * contributeBootCompletedReceiver.
 */
package com.talberel.pangoandroid.di.modules;

import com.talberel.pangoandroid.zazti.BootCompletedReceiver;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class BroadcastReceiverBuilderModule_ContributeBootCompletedReceiver {
   private BroadcastReceiverBuilderModule_ContributeBootCompletedReceiver() {}

   /**
    * No modules or scope are declared, so it sees only bindings inherited from AppComponent plus
    * the seeded receiver.
    */
   @Subcomponent
   public interface BootCompletedReceiverSubcomponent extends AndroidInjector<BootCompletedReceiver> {
      @Subcomponent.Builder
      abstract class Builder extends AndroidInjector.Builder<BootCompletedReceiver> {
      }
   }
}
