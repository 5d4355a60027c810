/*
 * Spaces a grid so every gap between neighbouring columns equals spacing, while the outer left and
 * right edges get none, and puts verticalSpacing above every row except the first.
 */
package card.uuqirt.edit.d;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * GridRecyclerView 左右间距、上下间距统一
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;              //    每一行 item 个数
    private int spacing;                //    左右间距
    private int verticalSpacing;        //    上下间距

    public GridSpacingItemDecoration(int spanCount, int verticalSpacing, int spacing) {
        this.spanCount = spanCount;
        this.verticalSpacing = verticalSpacing;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // position和column
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        // 计算每个格子应该处理的左和右各是多少spacing
        outRect.left = column * spacing / spanCount;
        // Each cell's left and right insets change with its column so that neighbours always add
        // up to spacing; with spanCount 3 and spacing 30, columns 0, 1 and 2 get 0/20, 10/10 and
        // 20/0.
        outRect.right = spacing - (column + 1) * spacing / spanCount;

        if (position >= spanCount) {
            // 只处理除了第一行以外的其他行，行间距处理
            outRect.top = verticalSpacing;
        }
    }
}
