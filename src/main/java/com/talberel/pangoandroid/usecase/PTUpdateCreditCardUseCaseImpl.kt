package com.talberel.pangoandroid.usecase

import com.talberel.pangoandroid.repos.MainRepoCoroutines
import javax.inject.Inject

class PTUpdateCreditCardUseCaseImpl @Inject constructor(private val mainRepoCoroutines: MainRepoCoroutines) :
    PTUpdateCreditCardUseCase
