package com.talberel.pangoandroid.utils_and_helpers.navcommander

import androidx.lifecycle.LiveData
import com.talberel.pangoandroid.base.SingleLiveEvent
import com.talberel.pangoandroid.entities.NavCommand
import javax.inject.Inject

/** Lets a view model ask for a navigation step; the screen that owns it takes the step. */
interface NavCommander {
    val navCommands: LiveData<NavCommand>
    fun navigate(command: NavCommand)
}

class NavCommanderImpl @Inject constructor() : NavCommander {
    private val commands = SingleLiveEvent<NavCommand>()
    override val navCommands: LiveData<NavCommand> get() = commands

    override fun navigate(command: NavCommand) {
        commands.value = command
    }
}

/** Hands the steps of the commanders attached to it on to the screen that observes it. */
interface NavCommanderMediator {
    val navCommands: LiveData<NavCommand>
    fun attach(navCommander: NavCommander)
}

class NavCommanderMediatorImpl @Inject constructor() : NavCommanderMediator {
    private val commands = androidx.lifecycle.MediatorLiveData<NavCommand>()
    override val navCommands: LiveData<NavCommand> get() = commands

    override fun attach(navCommander: NavCommander) {
        commands.addSource(navCommander.navCommands) { commands.value = it }
    }
}

/** A view model whose navigation steps go through a mediator. */
interface NavCommanderMediatorOwner {
    fun getNavCommanderMediator(): NavCommanderMediator
}
