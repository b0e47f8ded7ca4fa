/*
 * Shows a typed car number with dashes chosen by its length, while the underlying text stays
 * unformatted. filter picks a mask, builds the dashed string and pairs it with an offset mapping
 * built from the same mask, so cursor positions move between raw and dashed text.
 */
package com.talberel.pangoandroid.composable.screens

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import kotlin.math.absoluteValue

// Inserts dashes into a car number according to its length.
internal class CarNumberVisualTransformation : VisualTransformation {

    /**
     * '#' stands for one input character; any other character is a separator.
     */
    private val mask5Digit = "##-###"
    private val mask6Digit = "###-###"
    private val mask7Digit = "##-###-##"
    private val mask8Digit = "###-##-###"

    override fun filter(text: AnnotatedString): TransformedText {

        var out = ""
        // Other lengths get an all-'#' mask, so the text shows unchanged.
        val mask = when (text.length) {
            5 -> mask5Digit
            6 -> mask6Digit
            7 -> mask7Digit
            8 -> mask8Digit
            else -> {"#".repeat(text.length)}
        }
        val separators = mutableListOf<Int>()
        for (i in mask.indices){
            if(mask[i] != '#'){
                separators.add(i)
            }
        }

        var maskIndex = 0

        // Separators at the current mask position are emitted before each character: "1234567"
        // with "##-###-##" gives "12-345-67".
        for (i in text.indices) {
            val char = text[i]
            while (separators.contains(maskIndex)){
                out += mask[maskIndex]
                maskIndex++
            }
            out += char
            maskIndex++
        }

        return TransformedText(AnnotatedString(out), createOffsetTranslator(mask))
    }

    private fun createOffsetTranslator(mask: String): OffsetMapping {
        return object : OffsetMapping {

            /**
             * For "12-345-67", offset 3 takes "##-" and maps back to 2.
             */
            override fun transformedToOriginal(offset: Int): Int {

                // Cuenta el numero de '#' en la mascara (string) hasta el indice de la letra en el texto de entrada.
                return mask.take(offset.absoluteValue).filter { it == '#' }.length
            }

            /**
             * Original offset 3 with "##-###-##" reaches three '#' at index 3 and returns 4, just
             * after "12-3".
             */
            override fun originalToTransformed(offset: Int): Int {

                //                                  handle 0        see the following for loop;
                //                                     |                          |
                if (offset.absoluteValue == 0)
                    return 0

                var counter = 0

                for ((index, char) in mask.withIndex()) {
                    if (char == '#') counter++
                    if (counter >= offset.absoluteValue) return mask.substring(0, index).length + 1
                }

                return mask.length + 1
            }
        }
    }
}
