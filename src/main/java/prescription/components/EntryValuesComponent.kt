/*
 * Draws the grid of eye values used on prescription entry screens. entryContainer lays out one or
 * two EntryItem columns, and entryPair splits each one into a top value that lines up with the
 * right-eye label and a bottom value that lines up with the left-eye label. Optional titles and
 * help icons sit above the values, and rightLeftColumn supplies the labels beside them. Every
 * field goes through EntryValueBox, which adds the gray rounded border and the tap handler, so
 * values are chosen through the item's callbacks rather than typed in place. Only axisTextField
 * accepts typed text, and it filters that text to digits.
 */
package prescription.components

import com.telrivan.mimera.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.clickable
import androidx.compose.foundation.border
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * Lays out item1, and item2 when given, as two equal-width columns. showRightLeftColumn adds the
 * eye labels at the start, and showHelp applies to both titles alike. When item2 is null, item1
 * still takes only half the width.
 */
@Composable
fun entryContainer(
    item1: EntryItem,
    item2: EntryItem? = null,
    showRightLeftColumn: Boolean = true,
    showHelp: Boolean,
){
    // The minimum intrinsic height gives the row one shared height, so the right/left labels can
    // be bottom-aligned against the value fields.
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Min)
            .fillMaxWidth()
    ) {
        // When this is false, the value columns start at the row's own start edge plus the
        // column's 8dp padding.
        if (showRightLeftColumn){
            rightLeftColumn(
                Modifier.align(Alignment.Bottom)
            )
        }

        Column(
            modifier = Modifier.padding(start = 8.dp)
        ) {
            // The title row depends only on item1's title; when it is empty, item2's title is
            // never shown either.
            if(item1.title.isNotEmpty()){
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start= 8.dp, top = 0.dp, end = 0.dp, bottom = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ){
                    // The arguments after the title are positional: showHelp controls the help
                    // icon, and onTitleClick becomes its click handler.
                    entryTitleText(
                        title = item1.title,
                        Modifier
                            .align(Alignment.Bottom)
                            .weight(1f)
                        ,
                        showHelp,
                        item1.onTitleClick
                    )
                    // Without a second item, an empty weighted slot keeps the columns aligned
                    item2?.let {
                        // item2's title gets the same showHelp flag, so help icons appear on both
                        // titles or on neither; each icon calls its own item's onTitleClick.
                        entryTitleText(
                            title = it.title,
                            Modifier
                                .align(Alignment.Bottom)
                                .weight(1f)
                            ,
                            showHelp,
                            it.onTitleClick
                        )
                    } ?: Spacer(modifier = Modifier.weight(1f))
                }
            }

            // The value row has the same 8dp start padding as the title row, so titles and fields
            // share a left edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp)
            ) {

                entryPair(
                    topText = item1.topText,
                    bottomText = item1.bottomText,
                    onTopItemClick = item1.onTopItemClick,
                    onBottomItemClick = item1.onBottomItemClick,
                    modifier = Modifier.weight(1f),
                )
                // Without a second item, an equal-weight spacer keeps item1's pair at half the row
                // width, in line with the titles above.
                item2?.let {
                    entryPair(
                        topText = it.topText,
                        bottomText = it.bottomText,
                        onTopItemClick = it.onTopItemClick,
                        onBottomItemClick = it.onBottomItemClick,
                        modifier = Modifier.weight(1f),
                    )
                } ?: Spacer(modifier = Modifier.weight(1f))

            }
        }
    }
}

/**
 * Stacks the top and bottom value fields with a 16dp gap between them, and each field has its own
 * click callback. The caller's modifier, a weight in entryContainer, sets the pair's width.
 */
@Composable
fun entryPair(
    topText: String,
    bottomText: String,
    onTopItemClick: () -> Unit,
    onBottomItemClick: () -> Unit,
    modifier: Modifier
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The same horizontal padding on both fields keeps the top and bottom values in one
        // column.
        entryValueField(topText,onTopItemClick, Modifier.padding(horizontal = 4.dp))
        Spacer(modifier = Modifier.height(16.dp))
        entryValueField(bottomText,onBottomItemClick, Modifier.padding(horizontal = 4.dp))
    }
}

/**
 * Centers the title, followed by a small help icon when showHelpIcon is true, inside the modifier
 * the caller gives, which is a bottom-aligned weight in entryContainer.
 */
@Composable
fun entryTitleText(
    title: String,
    modifier: Modifier,
    showHelpIcon: Boolean,
    onHelpClick: () -> Unit
) {
    Row(
        modifier = modifier
        ,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            modifier = Modifier
                .padding(vertical = 4.dp)
                .align(Alignment.CenterVertically),
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )
        // Only the icon is clickable, so onHelpClick never fires from a tap on the title text.
        if(showHelpIcon) {
            // With contentDescription null, accessibility services get no label for this icon.
            Icon(
                painter = painterResource(R.drawable.ic_outline_help_outline),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 6.dp)
                    .clickable(onClick = onHelpClick)
                    .size(18.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }
    }
}
/**
 * Stacks the right-eye label above the left-eye label. The caller's modifier places the column,
 * and entryContainer aligns it to the bottom of the row.
 */
@Composable
fun rightLeftColumn(modifier: Modifier){
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 14dp vertical padding and the 4dp spacer set the spacing of the right and left
        // labels beside the two field rows.
        Text(
            text = stringResource(R.string.right_eye),
            modifier = Modifier.padding(vertical = 14.dp),
            style = MaterialTheme.typography.bodyLarge
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = stringResource(R.string.left_eye),
            modifier = Modifier.padding(vertical = 14.dp),
            style = MaterialTheme.typography.bodyLarge
        )
    }
}


/**
 * Shows a value that cannot be typed into, inside a bordered box, and reports taps on the box
 * through onClick.
 */
@Composable
fun entryValueField(
    textValue: String,
    onClick: () -> Unit,
    modifier: Modifier
) {
    EntryValueBox(
        onClick = onClick,
        modifier = modifier
    ) {
        Text(
            text = if(textValue.isEmpty()) {
                // An empty value shows the dash resource instead, so an unset field still shows
                // text and keeps its height.
                stringResource(R.string.dash)
            } else {
                textValue
            },
            modifier = Modifier.padding(vertical = 8.dp),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Editable counterpart of entryValueField: taps on the box still go to onClick, while typed text
 * is filtered before it reaches onValueChange. The field always shows textValue, so accepted text
 * appears only once the caller passes it back in.
 */
@Composable
fun axisTextField(
    textValue: String,
    onValueChange: (String) -> Unit,
    onClick: () -> Unit,
    modifier: Modifier
) {
    EntryValueBox(
        onClick = onClick,
        modifier = modifier
    ) {
        BasicTextField(
            value = textValue,
            // Accepts at most three digits
            onValueChange = {
                if(it.length <= 3){
                    // An empty string passes this check, so the field can be cleared; any rejected
                    // edit leaves the previous value shown, because the callback is not called.
                    if (it.all { char -> char.isDigit() })
                        // For example, "180" is passed on, while "1800" (four characters) or "18a"
                        // (a letter) is dropped.
                        onValueChange(it)
                }
            },
            textStyle = LocalTextStyle.current.copy(
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center
            ),

            modifier = Modifier.padding(vertical = 8.dp),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, ),

            singleLine = true
        )
    }
}

/**
 * Wraps content in a full-width box with a 1dp gray border and 8dp rounded corners. The whole box
 * reacts to taps, not only its content, and the content is centered.
 */
@Composable
fun EntryValueBox(
    onClick: () -> Unit,
    modifier: Modifier,
    content: @Composable () -> Unit,
){
    // The caller's modifier comes first, so padding it passes sits outside both the border and the
    // click area; for example, 4dp horizontal padding insets the box by 4dp on each side.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .border(width = 1.dp, color = Color.Gray, shape = RoundedCornerShape(8.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}
