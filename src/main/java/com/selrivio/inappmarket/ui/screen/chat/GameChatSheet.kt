/*
 * Renders the chat panel. The history is filtered through the block state, the list is kept
 * scrolled to the newest visible entry, and the header and composer buttons are routed to the
 * listener. The draft text is owned by the caller: it comes in as draft and edits go out through
 * onDraftChanged. Sending trims the draft, ignores it if empty, and reports a blocked send to the
 * listener instead of calling onSend. ChatBubble draws each entry, aligned by sender.
 */
package com.selrivio.inappmarket.ui.screen.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.ui.res.stringResource
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.sdk.client.chat.GameChatBlock
import com.selrivio.sdk.client.chat.GameChatUiConfig
import com.selrivio.sdk.client.chat.GameChatUiListener
import com.selrivio.sdk.entity.GameChatEntry

/**
 * The in-game text chat: the match's messages (the opponent's hidden while blocked), a field to
 * write one, and the close, emoji and block buttons.
 */
@Composable
internal fun GameChatSheet(
    config: GameChatUiConfig,
    history: List<GameChatEntry>,
    block: GameChatBlock,
    listener: GameChatUiListener,
    draft: String,
    onDraftChanged: (String) -> Unit,
    onSend: (String) -> Unit,
) {
    // The list and the auto-scroll both use this filtered list, never the raw history.
    val visible = block.visible(history)
    val listState = rememberLazyListState()
    // The hosting view is captured so the emoji request can pass it to the listener.
    val view = LocalView.current
    // The effect is keyed on the visible count, so it reruns only when that count changes, as when
    // a message arrives or a block is lifted. It then jumps without animation to the last index.
    // The isNotEmpty guard avoids scrolling to index -1.
    LaunchedEffect(visible.size) {
        if (visible.isNotEmpty()) listState.scrollToItem(visible.size - 1)
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(config.panelBackgroundColor), RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
            .border(1.dp, Color(config.panelBorderColor), RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
            .padding(12.dp),
    ) {
        // The title takes the remaining width through weight, which pushes the block label and
        // close icon to the end of the row.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = config.title,
                color = Color(config.titleColor),
                style = TextStyle(fontSize = 16.sp),
                modifier = Modifier.weight(1f),
            )
            // Tapping only notifies the listener; the visible entries change only when the caller
            // passes a new block.
            Text(
                text = config.blockLabel,
                color = Color(config.blockButtonTextColor),
                style = TextStyle(fontSize = 13.sp),
                modifier = Modifier
                    .background(Color(config.blockButtonBackground), RoundedCornerShape(50))
                    .bouncyClickable { listener.onBlockRequested() }
                    .padding(horizontal = 10.dp, vertical = 4.dp),
            )
            Image(
                painter = painterResource(config.closeIcon),
                contentDescription = stringResource(R.string.sdk_close),
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(28.dp)
                    .bouncyClickable { listener.onCloseRequested() },
            )
        }
        // Height is bounded between 80 and 220 dp, so longer histories scroll inside the list.
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxWidth().heightIn(min = 80.dp, max = 220.dp).padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Keying on sequence keeps each bubble's identity across updates; sequences must be
            // unique among visible entries, because LazyColumn rejects duplicate keys.
            items(visible, key = { it.sequence }) { entry -> ChatBubble(config, entry) }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A text emoji serves as the button that asks the listener for the emoji picker.
            Text(
                text = "\uD83D\uDE00",
                style = TextStyle(fontSize = 22.sp),
                modifier = Modifier.padding(end = 8.dp).bouncyClickable { listener.onEmojiRequested(view) },
            )
            Box(
                modifier = Modifier
                    .weight(1f)
                    .background(Color(config.composerBackgroundColor), RoundedCornerShape(50))
                    .padding(horizontal = 12.dp, vertical = 8.dp),
            ) {
                // The hint and the field share the Box and overlap, so the hint shows under an
                // empty field and disappears once any text is typed.
                if (draft.isEmpty()) {
                    Text(text = config.inputHint, color = Color(config.inputHintColor), style = TextStyle(fontSize = 14.sp))
                }
                // The field is fully controlled: unless the caller feeds the edited value back as
                // draft, typing has no visible effect.
                BasicTextField(
                    value = draft,
                    onValueChange = onDraftChanged,
                    singleLine = true,
                    textStyle = TextStyle(color = Color(config.inputTextColor), fontSize = 14.sp),
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            Image(
                painter = painterResource(config.sendIcon),
                contentDescription = stringResource(R.string.sdk_send),
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(32.dp)
                    .bouncyClickable {
                        // Trimming means "  hi " is sent as "hi" and whitespace-only input counts
                        // as empty; the draft is not cleared here.
                        val message = draft.trim()
                        when {
                            message.isEmpty() -> Unit
                            // The empty check comes first, so tapping send with nothing typed
                            // never reports a blocked send.
                            !block.canSend -> listener.onSendWhileBlocked()
                            else -> onSend(message)
                        }
                    },
            )
        }
    }
}

/**
 * Own messages go to the end of the row and the opponent's to the start, each with its own
 * colours; emoji entries use 24 sp instead of 14 sp.
 */
@Composable
private fun ChatBubble(config: GameChatUiConfig, entry: GameChatEntry) {
    val mine = entry.sender == GameChatEntry.Sender.ME
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = if (mine) Arrangement.End else Arrangement.Start) {
        Text(
            text = entry.content,
            color = Color(if (mine) config.myMessageColor else config.opponentMessageColor),
            style = TextStyle(fontSize = if (entry.type == GameChatEntry.Type.EMOJI) 24.sp else 14.sp),
            modifier = Modifier
                .background(Color(if (mine) config.myBubbleColor else config.opponentBubbleColor), RoundedCornerShape(10.dp))
                .padding(horizontal = 10.dp, vertical = 6.dp),
        )
    }
}
