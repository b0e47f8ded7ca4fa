package com.talberel.pangoandroid.usecase

/** The public transport payment card's update. Nothing in the app calls it yet. */
interface PTUpdateCreditCardUseCase
