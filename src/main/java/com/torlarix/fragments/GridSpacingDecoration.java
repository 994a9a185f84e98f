package com.torlarix.fragments;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
final GalleryFragment fragment;
	private int spanCount;
	private int spacing;
	private boolean includeEdge;

	public GridSpacingDecoration(GalleryFragment fragment, int spanCount, int spacing, boolean includeEdge) {
		this.fragment = fragment;
		this.spanCount = spanCount;
		this.spacing = spacing;
		this.includeEdge = includeEdge;
	}

	/**
	 * With 2 spans and spacing 20 and edges included, column 0 gets left 20 and right 10, and
	 * column 1 gets left 10 and right 20. Every gap is then 20. Integer division truncates uneven
	 * shares.
	 */
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view); // item position
		// This assumes every item spans exactly one column.
		int column = position % spanCount; // item column
        
		if (includeEdge) {
			outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
			outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

			// Only the first row gets top spacing. Other rows are separated by the bottom offset
			// of the row above.
			if (position < spanCount) { // top edge
				outRect.top = spacing;
			}
			outRect.bottom = spacing; // item bottom
		} else {
			outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
			outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
			if (position >= spanCount) {
				outRect.top = spacing; // item top
			}
		}
	}
}
