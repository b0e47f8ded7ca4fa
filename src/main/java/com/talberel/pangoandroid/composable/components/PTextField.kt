package com.talberel.pangoandroid.composable.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talberel.pangoandroid.composable.theme.BodyTextStyle
import com.talberel.pangoandroid.composable.theme.DisabledTextFieldColor

/** The colours of a form field: its text, and its text while it can't be edited. */
@Composable
fun pTextFieldColors(textColor: Color, disabledTextColor: Color = textColor.copy(alpha = 0.6f)): TextFieldColors =
    TextFieldDefaults.textFieldColors(
        textColor = textColor,
        disabledTextColor = disabledTextColor,
        backgroundColor = Color.Transparent,
    )

/**
 * A form field of the Compose screens: the hint over the value, and under it a helper text (the
 * field's error while isError).
 */
@Composable
fun PTextField(
    value: String,
    onValueChange: (String) -> Unit,
    hint: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    helperText: String? = null,
    isError: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    colors: TextFieldColors = pTextFieldColors(BodyTextStyle.color),
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    Column(modifier = modifier.fillMaxWidth().padding(horizontal = 28.dp)) {
        TextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            label = { Text(text = hint) },
            isError = isError,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            colors = colors,
        )
        helperText?.takeIf { it.isNotEmpty() }?.let {
            Text(
                text = it,
                style = BodyTextStyle.copy(color = if (isError) MaterialTheme.colors.error else DisabledTextFieldColor),
            )
        }
    }
}

/** The colours of a form's main button, in the given colour (paler while it can't be pressed). */
@Composable
fun keyboardAwareButtonColors(color: Color): ButtonColors = ButtonDefaults.buttonColors(
    backgroundColor = color,
    contentColor = Color.White,
    disabledBackgroundColor = color.copy(alpha = 0.4f),
    disabledContentColor = Color.White,
)

/**
 * A form's main button at the bottom of the screen. While the keyboard is up it spans the whole
 * width right above it; while a field is in error it shows the error text and can't be pressed.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun KeyboardAwareButton(
    text: String,
    errorText: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 0.dp,
    bottomPadding: Dp = 0.dp,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    enabled: Boolean = true,
    isError: Boolean = false,
) {
    val keyboardUp = WindowInsets.isImeVisible
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = if (keyboardUp) 0.dp else horizontalPadding,
                end = if (keyboardUp) 0.dp else horizontalPadding,
                bottom = if (keyboardUp) 0.dp else bottomPadding,
            )
            .height(56.dp),
        enabled = enabled && !isError,
        shape = if (keyboardUp) RectangleShape else RoundedCornerShape(28.dp),
        colors = colors,
    ) {
        Text(text = if (isError) errorText else text)
    }
}
