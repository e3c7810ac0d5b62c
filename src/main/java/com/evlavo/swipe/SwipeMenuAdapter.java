/*
 * onCreateViewHolder is final and runs its steps in order: content view, menus from the creator,
 * optional wrapping, then onCompatCreateViewHolder with the row view. Menus are built once per
 * created holder, not per bind, so they can depend only on the view type.
 */
package com.evlavo.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * An adapter whose rows get the swipe menus of the list's {@link SwipeMenuCreator}. A row whose
 * menus take some width is wrapped, with its menus, in a {@link SwipeMenuLayout}; other rows keep
 * their content view as it is.
 */
public abstract class SwipeMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = onCreateContentView(parent, viewType);
        // Without a SwipeMenuRecyclerView parent or a creator, rows are never wrapped.
        if (parent instanceof SwipeMenuRecyclerView) {
            SwipeMenuRecyclerView recyclerView = (SwipeMenuRecyclerView) parent;
            SwipeMenuCreator creator = recyclerView.getSwipeMenuCreator();
            if (creator != null) {
                SwipeMenu leftMenu = new SwipeMenu();
                SwipeMenu rightMenu = new SwipeMenu();
                creator.onCreateMenu(leftMenu, rightMenu, viewType);
                if (leftMenu.getWidth() > 0 || rightMenu.getWidth() > 0) {
                    contentView = new SwipeMenuLayout(recyclerView, contentView, leftMenu, rightMenu);
                }
            }
        }
        return onCompatCreateViewHolder(contentView, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Closes without animation so a reused row never shows another item's menu open;
        // subclasses that override this should call super.
        if (holder.itemView instanceof SwipeMenuLayout) {
            ((SwipeMenuLayout) holder.itemView).closeMenuNow();
        }
    }

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    /**
     * realContentView is the row's view: the content view, or its {@link SwipeMenuLayout}.
     */
    public abstract RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType);
}
