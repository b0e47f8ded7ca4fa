package com.talberel.pangoandroid.extentions

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavController
import com.talberel.pangoandroid.entities.NavCommand
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import java.text.MessageFormat

/** Runs block each time the sheet is hidden again after it was shown. */
@OptIn(ExperimentalMaterialApi::class)
suspend fun ModalBottomSheetState.onHidden(block: () -> Unit) {
    snapshotFlow { currentValue }
        .distinctUntilChanged()
        .drop(1)
        .filter { it == ModalBottomSheetValue.Hidden }
        .collect { block() }
}

/** The server text with its {0}, {1} ... filled in. */
fun String.formatWith(vararg args: Any?): String = MessageFormat.format(this, *args)

/** The text with the parts inside <tag>...</tag> in the given style (the tags themselves left out). */
fun String.bold(tag: String, style: SpanStyle): AnnotatedString = buildAnnotatedString {
    val open = "<$tag>"
    val close = "</$tag>"
    var rest = this@bold
    while (true) {
        val start = rest.indexOf(open)
        val end = if (start < 0) -1 else rest.indexOf(close, start + open.length)
        if (end < 0) {
            append(rest)
            break
        }
        append(rest.substring(0, start))
        withStyle(style) { append(rest.substring(start + open.length, end)) }
        rest = rest.substring(end + close.length)
    }
}

/** Takes each navigation step a view model asks for, on the screen's NavController. */
@Composable
fun LiveData<NavCommand>.ObserveNavCommands(navController: NavController) {
    val owner = LocalLifecycleOwner.current
    DisposableEffect(this, owner, navController) {
        val observer = Observer<NavCommand> { step ->
            if (step is NavCommand.To) {
                navController.navigate(step.directions)
            }
        }
        observe(owner, observer)
        onDispose { removeObserver(observer) }
    }
}
