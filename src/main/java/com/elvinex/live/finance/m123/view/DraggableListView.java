package com.elvinex.live.finance.m123.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.m152.util.ThemeSettings;

/**
 * ListView that supports drag to reorder.
 * <p>
 * Drag ImageView is created and moved on top of the ListView using a
 * WindowManager.
 */
public class DraggableListView extends ListView {
	/** Temporary rect for hit testing items */
	private Rect hitRect = new Rect();
	/** Touch slop in pixels, used to widen the scroll bounds around the down press */
	private final int touchSlop;
	/** Floating image of the dragged item */
	private ImageView dragView;
	/** Bitmap that is dragged around, created from the item's drawing cache at start drag */
	private Bitmap dragBitmap;
	/** Drag manager */
	private WindowManager windowManager; // create, add and remove the drag view
	/** Drag view new layout parameters */
	private WindowManager.LayoutParams dragParams;
	/** Height of an item */
	private int itemHeight;

	/**
	 * Position the user was on when the drag was initiated.
	 * They may have dragged to somewhere else since then.
	 */
	private int downPosition;

	/**
	 * Position the dragged item will be moved to.
	 * dragPosition will change while the user moves around, downPosition does not.
	 */
	private int dragPosition;

	/** Y coord of touch given to drag start method = y - downView.getTop(). */
	private int touchOffsetY;
	/** Difference between the raw Y and the local Y of the down press */
	private int rawOffsetY;
	/** Touch Y above which the list scrolls toward its start */
	private int upperBound;
	/** Touch Y below which the list scrolls toward its end */
	private int lowerBound;
	/** Height of the view */
	private int viewHeight;

	/** Drag image background color, normal & dark */
	private int normalColor, nightColor;
	/** Whether a pin or a drag is in progress */
	public boolean pinning;
	public boolean dragging;
	/** Whether the dark background may be used for the drag image */
	private boolean come4Price;
	/** Reference to drop listener */
	private DropListener dropListener;

	public interface DropListener {
		public void onItemMoved(int from, int to);
		public void onItemPinned(int position);
		public void onItemDelete(int position);
	}

	public DraggableListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DraggableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		normalColor = 0xFFFFFFFF;
		nightColor  = 0xFF1B1C21;
		halfItemHeight = 56;
		itemHeight = 112;
		v28dp = 224;
		v38dp = 336;
	}
	
	private int halfItemHeight;
	private int v28dp = 224;
	private int v38dp;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no listener or no floating image, ListView handles the touch as usual.
		if (dropListener == null || dragView == null) {
			return super.onTouchEvent(ev);
		}

		int action = ev.getAction();

		switch (action) {
			default:
				break;

			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if(!dragging || pinning)
					break;
				int x = (int) ev.getX();
				int y = (int) ev.getY();

				updateDragPosition(x, y);

				int position = findDropPosition(y);
				if (position >= 0) {
					// Rows are re-laid out on the first event, then only when the target changes.
					if (action == MotionEvent.ACTION_DOWN || position != dragPosition) {
						dragPosition = position;
						updateItemVisibility();
					}
					adjustBounds(y);
					// Scroll fast at edges, slowly otherwise
					int speed = 0;
					// For example, with height 900 and lowerBound 600, y above 750 scrolls 16 px
					// per event and 600 to 750 scrolls 4.
					if (y > lowerBound) {
						// scroll the list up a bit
						speed = y > (viewHeight + lowerBound) / 2 ? 16 : 4;
					} else if (y < upperBound) {
						// scroll the list down a bit
						speed = y < upperBound / 2 ? -16 : -4;
					}
					if (speed != 0) {
						// This scrolls by re-placing the middle row with its top moved by speed.
						// If that point falls on a divider, a point further down is tried.
						position = pointToPosition(0, viewHeight / 2);
						// Invalid if not on an item, e.g. on a divider
						if (position == AdapterView.INVALID_POSITION) {
							position = pointToPosition(0, viewHeight / 2 + getDividerHeight() + 64);
						}
						View v = getChildAt(position - getFirstVisiblePosition());
						if (v != null) {
							int pos = v.getTop();
							setSelectionFromTop(position, pos - speed);
						}
					}
				}

				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				Rect r = hitRect;
				dragView.getDrawingRect(r);
				
				stopDrag();

				// Drops outside 0 to count-1 are discarded, and the row keeps its place.
				if (dropListener != null && dragPosition >= 0 && dragPosition < getCount()) {
					if (dragging) {
						dragging = false;
						dropListener.onItemMoved(downPosition, dragPosition); 
					}
					if (pinning) {
						pinning = false;
						// A pin always targets position 0, whatever dragPosition holds.
						dropListener.onItemMoved(downPosition, 0);
					}
				}
				// This undoes updateItemVisibility: every row gets full height and is shown again.
				resetChildLayout(false);
				break;
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (dropListener != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int itemNumber = pointToPosition(x, y);
			if (itemNumber == AdapterView.INVALID_POSITION) {
				return super.onInterceptTouchEvent(ev);
			}

			ViewGroup item = (ViewGroup) getChildAt(itemNumber - getFirstVisiblePosition());
			// The real row size replaces the constructor defaults; findDropPosition and the row
			// resizing use it.
			itemHeight = item.getHeight();
			halfItemHeight = item.getHeight() / 2;
			touchOffsetY = y - item.getTop(); // touchoffset is relative to the item not to the view !
			// This offset turns list Y into screen Y. For example, with the list top at screen
			// 200, y 50 and raw 250, it is 200, so the window at y - touchOffsetY + 200 sits over
			// the row.
			rawOffsetY = (int) ev.getRawY() - y;
			
			View pinNail = item.findViewById(R.id.img_edit_delete);
			Rect r = hitRect;
			r.left = pinNail.getLeft();
			r.right = pinNail.getRight();
			r.top = pinNail.getTop();
			r.bottom = pinNail.getBottom();
			// Only x is compared, so a press anywhere down the row within the control's column
			// counts. Delete is tested first, then pin, then the drag handle.
			if (r.left < x && x < r.right) {
				dropListener.onItemDelete(itemNumber); 
				return false;
			}
			
			View top = item.findViewById(R.id.img_edit_top);
			r.left = top.getLeft();
			r.right = top.getRight();
			r.top = top.getTop();
			r.bottom = top.getBottom();
			if (r.left < x && x < r.right) {
				dropListener.onItemPinned(itemNumber);
				// The cache must be enabled and built before getDrawingCache returns a snapshot.
				item.setDrawingCacheEnabled(true);
				item.buildDrawingCache(true);
				
				// A pin sets no scroll bounds. onTouchEvent ignores moves while pinning, and
				// lifting moves the row to 0.
				pinning = true;
				Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
				startDrag(bitmap, y);

				// Starting equal keeps the drop check in range if the finger lifts without moving.
				dragPosition = itemNumber;
				downPosition = dragPosition;	
				viewHeight = getHeight();
				
				item.setDrawingCacheEnabled(false);
				return false;	// pin clicked
			}
			
			View dragHandle = item.findViewById(R.id.img_edit_drag);
			r.left = dragHandle.getLeft();
			r.right = dragHandle.getRight();
			r.top = dragHandle.getTop();
			r.bottom = dragHandle.getBottom();
			if (r.left < x && x < r.right) {
				item.setDrawingCacheEnabled(true);
				// builds a bitmap of the item
				item.buildDrawingCache(true);
				
				dragging = true;
				Bitmap bitmapfromdrawing = Bitmap.createBitmap(item.getDrawingCache());
				startDrag(bitmapfromdrawing, y);
				
				dragPosition = itemNumber;
				downPosition = dragPosition;	
				viewHeight = getHeight();
				
				int touchSlopBase = touchSlop;
				
				// Scroll zones: the top and bottom thirds of the view, kept clear of the down press.
				upperBound = Math.min(y - touchSlopBase, viewHeight / 3);
				// For example, height 900, y 100 and slop 16 give upper 84 and lower 600, so a
				// press near the top does not scroll until it moves above 84.
				lowerBound = Math.max(y + touchSlopBase, viewHeight * 2 / 3);
				item.setDrawingCacheEnabled(false);
	
				return false;	// item dragged
			}
			
			dragView = null;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Puts a snapshot of the selected list item above the list.
	 * WindowManager manages arbitrary views above current activity.
	 *  
	 * @param bm snapshot of the item
	 * @param y touch Y in the list
	 */
	private void startDrag(Bitmap bm, int y) {
		stopDrag();
		
		dragParams = new WindowManager.LayoutParams();
		dragParams.gravity = Gravity.TOP;
		dragParams.x = 0;
		dragParams.y =  y - touchOffsetY + rawOffsetY;
		dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// The window is not touchable, so touches reach the list under the image and the drag
		// keeps receiving moves.
		dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE 
							| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE 
							| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
						
		dragParams.format = PixelFormat.TRANSLUCENT;
		dragParams.windowAnimations = 0;

		ImageView v = new ImageView(getContext());
		if(come4Price && ThemeSettings.isDarkMode(getContext())){  
			v.setBackgroundColor(nightColor); // set initial background of selected item.
	    }else{
	    	v.setBackgroundColor(normalColor);
	    }
		
		v.setImageBitmap(bm);
		dragBitmap = bm;

		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(v, dragParams); // hovers on top of the current activity
		dragView = v;
	}
	
	public void setCome4Price(boolean flag) {
		come4Price = flag;
	}
	
	private void stopDrag() {
		if (dragView != null) {
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(dragView);
			// The image is cleared before the bitmap is recycled, so the view never holds a
			// recycled bitmap.
			dragView.setImageDrawable(null);
			dragView = null;
		}
		if (dragBitmap != null) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
	}

	/**
	 * When dragged by the thumb, the snapshot of the ListItem follows you (the ImageView dragView). */
	private void updateDragPosition(int x, int y) {
		dragParams.alpha = 1.0f;
		dragParams.y = y - touchOffsetY + rawOffsetY;
		windowManager.updateViewLayout(dragView, dragParams);
	}

	/**
	 * Finds the position the dragged item would be dropped at, testing the point
	 * half an item height above the top of the dragged image.
	 * @param itemY touch Y in the list
	 * @return the drop position, or -1 if none
	 */
	private int findDropPosition(int itemY) {
		// This probes half a row above the image's top. For example, itemY 500, touchOffsetY 40
		// and half height 56 give 404.
		int offsetY = itemY - touchOffsetY - halfItemHeight;
		int position = findPosition(0, offsetY);
		if (position >= 0) {
			// Rows at or above the start position shift down by one. If no row is hit above the
			// list, the result is 0; otherwise it is -1.
			if (position <= downPosition) {
				position++;
			}
		} else if (offsetY < 0) {
			// above the first item
			position = 0;
		}
		return position;
	}

	/**
	 * Resets the scroll bounds to the outer thirds once the touch has left them.
	 */
	private void adjustBounds(int y) {
		if (y >= viewHeight / 3) {
			upperBound = viewHeight / 3;
		}
		if (y <= viewHeight * 2/ 3) {
			lowerBound = viewHeight * 2/ 3;
		}
	}

	private void resetChildLayout(boolean debug) {
		// Re-set all the regular item's heights
		// Call layoutChildren after setting item height change
		View child;
		int i = 0;
		while (true) {
			child = getChildAt(i);
			// When the children run out, it lays out once and retries the same index, so rows
			// added by restoring heights are reset too. It stops when there is still none.
			if (child == null) {
				if (debug) {
					// Views are re-created when children are laid out, so scroll back to the same position.
					int 	currentPosition 	= getFirstVisiblePosition();
					View 	firstVisibleView 	= getChildAt(0);
					int 	offSet 				= firstVisibleView.getTop();
					setAdapter(getAdapter());
					setSelectionFromTop(currentPosition, offSet);
				}
				layoutChildren();

				child = getChildAt(i);
				if (child == null) {
					break;
				}
			}
			ViewGroup.LayoutParams params = child.getLayoutParams();
			params.height = itemHeight;
			child.setLayoutParams(params);
			child.setVisibility(View.VISIBLE);
			i++;
		}
	}

	/**
	 * While dragging, updates visibility on items near drag-position.
	 */
	private void updateItemVisibility() {
		View child;
		int firstVisiblePosition = getFirstVisiblePosition();
		// This is null when the start row has scrolled off; then no row is hidden.
		View downChild = getChildAt(downPosition - firstVisiblePosition);
		
		int i = 0;
		while (true) {
			child = getChildAt(i);
			if (child == null) {
				break;
			}
			int height = itemHeight;								// height of an item, set in onInterceptTouchEvent
			int visibility = View.VISIBLE;

			// Over its own place, the picked row stays a full-height blank gap; elsewhere it
			// shrinks to 1 px.
			if (child.equals(downChild)) {
				// During drag, hide dragged item (to make it look like its picked up, or it would appear as a duplicate).
				if (dragPosition != downPosition) {
					height = 1;		
				} else {
					visibility = View.INVISIBLE;	
				}
			}
			ViewGroup.LayoutParams params = child.getLayoutParams();
			params.height = height;
			child.setLayoutParams(params);

			child.setVisibility(visibility);
			i++;
		}
	}

	private int findPosition(int x, int y) {
		Rect r = hitRect;
		View child;
		int last = getChildCount() - 1;
		// This scans from the last child and returns the adapter position, first visible plus
		// index.
		for (int i = last; i >= 0; i--) {
			child = getChildAt(i);
			child.getHitRect(r);
			if (r.contains(x, y)) {
				int pos = getFirstVisiblePosition() + i;
				return pos;
			}
		}
		return AdapterView.INVALID_POSITION;
	}
	
	public void setDropListener(DropListener l) {
		dropListener = l;
	}
	
} // public class DraggableListView
