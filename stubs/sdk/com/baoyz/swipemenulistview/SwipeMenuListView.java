/*
 * Stand-in for baoyz's SwipeMenuListView library, which no registry serves. Each adapter row
 * is wrapped in a horizontal layout: the row at the list's full width, then the menu the
 * creator made (one view per item, side by side). A leftward drag on a row scrolls that
 * layout to show the menu; on release it stays open if more than half the menu shows, else it
 * closes. A touch on another row, or on the open row outside its menu, closes the menu. A
 * click on a menu item calls the listener with the row position and item index, then closes
 * the menu (the listener's return value is not used).
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {
	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private static final int UNDECIDED = 0;
	private static final int SWIPING = 1;
	private static final int NOT_SWIPING = 2;
	private static final int SWALLOWED = 3;

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private ListAdapter rowsAdapter;
	private Row openRow;
	private Row touchRow;
	private float downX;
	private float downY;
	private int startOffset;
	private int dragState;
	private final int touchSlop;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		rowsAdapter = adapter;
		openRow = null;
		super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			dragState = UNDECIDED;
			touchRow = rowAt(downX, downY);
			if (openRow != null && (openRow != touchRow || downX < openRow.getRight() - openRow.menuWidth)) {
				openRow.close();
				dragState = SWALLOWED;
			}
			startOffset = touchRow == null ? 0 : touchRow.getScrollX();
		}
		if (dragState == SWALLOWED) {
			return true;
		}
		if (action == MotionEvent.ACTION_MOVE && dragState == UNDECIDED) {
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			if (dy > touchSlop && dy >= dx) {
				dragState = NOT_SWIPING;
			} else if (dx > touchSlop && canSwipe(touchRow)) {
				dragState = SWIPING;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
		}
		if (dragState != SWIPING) {
			return super.dispatchTouchEvent(ev);
		}
		int offset = (int) (startOffset + downX - ev.getX());
		offset = Math.max(0, Math.min(touchRow.menuWidth, offset));
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (offset * 2 > touchRow.menuWidth) {
				// In this stub the row jumps to fully open or closed at once through scrollTo. The
				// library animates both opening and closing with a scroller.
				touchRow.scrollTo(touchRow.menuWidth, 0);
				openRow = touchRow;
			} else {
				touchRow.close();
			}
			dragState = UNDECIDED;
		} else {
			touchRow.scrollTo(offset, 0);
		}
		return true;
	}

	private Row rowAt(float x, float y) {
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION) {
			return null;
		}
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof Row ? (Row) child : null;
	}

	private boolean canSwipe(Row row) {
		if (row == null || row.menuWidth <= 0) {
			return false;
		}
		return !(rowsAdapter instanceof BaseSwipListAdapter)
				|| ((BaseSwipListAdapter) rowsAdapter).getSwipEnableByPosition(row.position);
	}

	/** One list row: the adapter's view at full width, followed by the menu. */
	private final class Row extends LinearLayout {
		View content;
		SwipeMenu menu;
		int menuWidth;
		int position;

		Row(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
			setBaselineAligned(false);
		}

		void bind(int position, View view) {
			this.position = position;
			if (view != content) {
				if (content != null) {
					removeView(content);
				}
				content = view;
				ViewGroup.LayoutParams lp = view.getLayoutParams();
				int height = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
				addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, height));
			}
			if (menu == null && menuCreator != null) {
				menu = new SwipeMenu();
				menuCreator.create(menu);
				for (int i = 0; i < menu.items.size(); i++) {
					SwipeMenuItem item = menu.items.get(i);
					addView(itemView(item, i), new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
					menuWidth += item.width;
				}
			}
			close();
		}

		void close() {
			// Closing is an instant scroll back to offset zero in this stub. The library closes
			// the menu with an animation.
			scrollTo(0, 0);
			if (openRow == this) {
				openRow = null;
			}
		}

		private View itemView(SwipeMenuItem item, final int index) {
			LinearLayout view = new LinearLayout(getContext());
			view.setOrientation(VERTICAL);
			view.setGravity(Gravity.CENTER);
			view.setBackground(item.background);
			if (item.icon != 0) {
				ImageView icon = new ImageView(getContext());
				icon.setImageResource(item.icon);
				view.addView(icon);
			}
			if (item.title != null) {
				TextView title = new TextView(getContext());
				title.setText(item.title);
				title.setGravity(Gravity.CENTER);
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
				title.setTextColor(item.titleColor);
				view.addView(title);
			}
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (menuItemClickListener != null) {
						// This stub ignores the listener's return value and always closes the menu
						// right after the click. In the library, returning true keeps the menu
						// open, and only false closes it.
						menuItemClickListener.onMenuItemClick(position, menu, index);
					}
					close();
				}
			});
			return view;
		}
	}

	/** Passes everything to the app's adapter and wraps each of its views in a Row. */
	private final class RowAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;

		RowAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
			row.bind(position, adapter.getView(position, row.content, row));
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
