package com.talberel.pangoandroid.composable.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.text.HtmlCompat
import com.talberel.pangoandroid.composable.components.componentdata.IconModel
import com.talberel.pangoandroid.composable.theme.BodyTextStyle
import com.talberel.pangoandroid.composable.theme.DialogBackground
import com.talberel.pangoandroid.composable.theme.PrimaryColor
import com.talberel.pangoandroid.composable.theme.TitleTextStyle
import com.talberel.pangoandroid.entities.DialogData

/**
 * The message dialog of the Compose screens: an optional icon, the title, the message, optional
 * extra content, and one or two buttons. onBlur is called when the user taps outside or goes back.
 */
@Composable
fun BaseMessageDialog(
    titleText: String,
    positiveButton: String,
    onPositiveClick: () -> Unit,
    onBlur: () -> Unit,
    bodyText: String? = null,
    negativeButton: String? = null,
    onNegativeClick: () -> Unit = {},
    icon: IconModel? = null,
    content: (@Composable ColumnScope.() -> Unit)? = null,
    dismissOnClickOutside: Boolean = true,
) {
    Dialog(
        onDismissRequest = onBlur,
        properties = DialogProperties(dismissOnBackPress = dismissOnClickOutside, dismissOnClickOutside = dismissOnClickOutside),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(DialogBackground, RoundedCornerShape(16.dp))
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            icon?.let {
                Image(painter = painterResource(it.icon), contentDescription = it.contentDescription, modifier = Modifier.size(56.dp))
                Spacer(modifier = Modifier.height(16.dp))
            }
            if (titleText.isNotEmpty()) {
                Text(text = titleText, style = TitleTextStyle, textAlign = TextAlign.Center)
            }
            bodyText?.takeIf { it.isNotEmpty() }?.let {
                Spacer(modifier = Modifier.height(8.dp))
                Text(text = it, style = BodyTextStyle, textAlign = TextAlign.Center)
            }
            content?.invoke(this)
            Spacer(modifier = Modifier.height(16.dp))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                negativeButton?.takeIf { it.isNotEmpty() }?.let {
                    TextButton(onClick = onNegativeClick) { Text(text = it, color = PrimaryColor) }
                }
                TextButton(onClick = onPositiveClick) { Text(text = positiveButton, color = PrimaryColor) }
            }
        }
    }
}

/** The app's simple dialog (DialogData: title, message, icon, buttons) as a Compose dialog. */
@Composable
fun SimpleDialogX(
    data: DialogData,
    onPositiveClick: () -> Unit,
    onNegativeClick: () -> Unit,
    onDismiss: () -> Unit,
) {
    val message = data.message ?: ""
    BaseMessageDialog(
        titleText = data.title ?: "",
        bodyText = if (data.isHtmlMessage) HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY).toString() else message,
        positiveButton = data.positiveText ?: "",
        onPositiveClick = onPositiveClick,
        negativeButton = data.negativeText,
        onNegativeClick = onNegativeClick,
        onBlur = onDismiss,
        icon = if (data.isShowIcon && data.iconRes != 0) IconModel(data.iconRes) else null,
        dismissOnClickOutside = data.isCancelable,
    )
}
