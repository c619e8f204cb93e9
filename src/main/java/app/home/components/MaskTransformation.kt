/*
 * Formats raw input for display by inserting the mask's non-'#' characters between typed
 * characters. It also maps cursor offsets between the raw and formatted text by counting '#' slots
 * in the mask.
 */
package app.home.components

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class MaskTransformation(private val mask: String) : VisualTransformation {

    private val literalPositions = mask.indices.filter { mask[it] != '#' }

    override fun filter(text: AnnotatedString): TransformedText {
        var formatted = ""
        var originalIndex = 0

        for (char in text) {
            // Any literals at the current mask position are written before the next typed
            // character, so a trailing literal appears only once a character follows it. With mask
            // "##/##", input "1234" becomes "12/34".
            while (literalPositions.contains(originalIndex)) {
                formatted += mask[originalIndex]
                originalIndex++
            }
            formatted += char
            originalIndex++
        }

        return TransformedText(AnnotatedString(formatted), object : OffsetMapping {
            override fun transformedToOriginal(offset: Int): Int {
                return mask.take(kotlin.math.abs(offset)).count { it == '#' }
            }

            override fun originalToTransformed(offset: Int): Int {
                val originalOffset = kotlin.math.abs(offset)
                if (originalOffset == 0) return 0
                var count = 0
                // With mask "##/##", offset 3 keeps "##/", which ends before the third '#', so the
                // method returns 3 + 1 = 4.
                val result = mask.takeWhile { char ->
                    if (char == '#') count++
                    count < originalOffset
                }
                return result.length + 1
            }
        })
    }


}
