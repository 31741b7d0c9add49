/*
 * Pages a RecyclerView as it scrolls. Each scroll reads the child count, item count and first
 * visible position. After a load is requested, the listener waits until the item count grows past
 * the last total. It then calls onLoadMore with the next page number once the end is near.
 * Example: 20 items, 5 visible, first visible at 7 gives 15 <= 15, so page 1 is requested.
 */
package com.elviza.play;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
  private int currentPage;
  private int firstVisibleItem;
  private boolean loading;
  private final LinearLayoutManager mLinearLayoutManager;
  private int previousTotal;
  private int totalItemCount;
  private int visibleItemCount;

  public abstract void onLoadMore(int page);

  public EndlessScrollListener(LinearLayoutManager mLinearLayoutManager) {
    this.mLinearLayoutManager = mLinearLayoutManager;
    // Starts true with previousTotal 0, so nothing is requested until the list holds at least one
    // item.
    loading = true;
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
    visibleItemCount = recyclerView.getChildCount();
    totalItemCount = mLinearLayoutManager.getItemCount();
    firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
    if (loading) {
      if (totalItemCount > previousTotal) {
        loading = false;
        previousTotal = totalItemCount;
      }
    }
    if (!loading) {
      int remaining = totalItemCount - visibleItemCount;
      // Load the next page once fewer than 8 items remain below the visible ones.
      if (remaining <= firstVisibleItem + 8) {
        currentPage++;
        onLoadMore(currentPage);
        // If onLoadMore adds nothing, the total never exceeds previousTotal, and no further page
        // is requested.
        loading = true;
      }
    }
  }
}
