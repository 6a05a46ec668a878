/*
 * Adapts a composable tab row into a plain Function2 of Composer and change flags, so the row can
 * be handed on wherever such a function is expected. The row reads the host's selectedTab flow to
 * style each tab. A click on the other tab writes the host's productType and selectedTab, then
 * calls show(false) so that the picker is built again. The host controller is the only state
 * involved, and the row both reads and writes it.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.selrivio.checkers.R
import com.selrivio.inappmarket.data.entity.IAMProductType

/**
 * The board/piece picker's tabs (kind 0): tab 0 lists boards, tab 1 piece sets. Choosing a tab
 * shows the picker again with that product type.
 */
class TabsContent(private val host: PieceSelectionController, private val kind: Int) : Function2<Composer, Int, Unit> {
    /**
     * The composable lambda is created once, so every invoke forwards to the same content. The
     * cast in invoke depends on a composable lambda being called with the Composer and the change
     * flags as its arguments.
     */
    private val content: @Composable () -> Unit = { SelectionTabs(host) }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}

@Composable
private fun SelectionTabs(host: PieceSelectionController) {
    // Collecting the flow as state makes the row recompose whenever selectedTab changes, including
    // after the write that a click below makes.
    val selected by host.selectedTab.collectAsState()
    val theme = Theme.current()
    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp)) {
        // The list index is the tab number, 0 for boards and 1 for pieces. The click handler maps
        // index 1 to PIECE and any other index to BOARD, so a third label would also map to BOARD.
        listOf(R.string.picker_tab_boards, R.string.picker_tab_pieces).forEachIndexed { index, label ->
            val isSelected = selected == index
            Box(
                Modifier.weight(1f)
                    .padding(4.dp)
                    .background(
                        colorResource(if (isSelected) theme.primaryColor() else theme.secondaryColor()),
                        RoundedCornerShape(8.dp)
                    )
                    .clickable {
                        // Tapping the tab that is already selected does nothing, so the picker is
                        // not rebuilt when nothing has changed.
                        if (!isSelected) {
                            // The product type and the tab are both written before show(false), so
                            // the picker that show builds already sees the new type.
                            host.productType = if (index == 1) IAMProductType.PIECE else IAMProductType.BOARD
                            host.selectedTab.value = index
                            host.show(false)
                        }
                    }
                    .padding(vertical = 8.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    stringResource(label),
                    color = colorResource(if (isSelected) theme.ctaTextColor() else theme.textColor())
                )
            }
        }
    }
}
