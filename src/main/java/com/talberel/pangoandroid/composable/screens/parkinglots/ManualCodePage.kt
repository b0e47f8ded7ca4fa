package com.talberel.pangoandroid.composable.screens.parkinglots

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import com.talberel.pangoandroid.composable.theme.Last3

/**
 * The page for typing the ticket's code, under the tabs (containerHeight from the page's top): the
 * icon, the field, the service charge and the button that sends the code. When the pager settles
 * on this page, onPageSelected is called.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun ManualCodePageScreen(
    containerHeight: Dp,
    pageType: UiStateParkingLotPageType.ManualCodePage,
    onSubmitCode: (String) -> Unit,
    isFlashOn: Boolean,
    pageIndex: Int,
    pagerState: PagerState,
    onPageSelected: () -> Unit,
) {
    var code by remember { mutableStateOf("") }
    LaunchedEffect(pagerState.currentPage) {
        if (pagerState.currentPage == pageIndex) {
            onPageSelected()
        }
    }
    Column(
        modifier = Modifier.fillMaxSize().padding(top = containerHeight, start = 30.dp, end = 30.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Image(painter = painterResource(pageType.iconRes), contentDescription = null, modifier = Modifier.size(48.dp))
        Spacer(modifier = Modifier.height(16.dp))
        TextField(
            value = code,
            onValueChange = { code = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = pageType.manualCodeTitle) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(text = pageType.serviceCharge, style = Last3)
        Spacer(modifier = Modifier.height(24.dp))
        Button(onClick = { onSubmitCode(code) }, enabled = code.isNotBlank(), modifier = Modifier.fillMaxWidth()) {
            Text(text = pageType.buttonText)
        }
    }
}
