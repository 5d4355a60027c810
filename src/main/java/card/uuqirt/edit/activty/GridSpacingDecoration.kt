/*
 * Gives items in a grid's first row a bottom offset of bottomSpace and all others none; the row is
 * the adapter position divided by spanCount, so with 7 columns positions 0 to 6 get it.
 */
package card.uuqirt.edit.activty

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(
    private val spanCount: Int,
    private val bottomSpace: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // 获取当前 View 在 RecyclerView 中的位置索引
        val itemPosition = parent.getChildAdapterPosition(view)
        // 根据 spanCount 计算当前 View 的行索引
        val rowIndex = itemPosition / spanCount

        // 如果是第一行，则设置底部间距
        if (rowIndex == 0) {
            outRect.bottom = bottomSpace
        }
    }
}
