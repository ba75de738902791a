/*
 * Keeps radio buttons exclusive across nested layouts. Every RadioButton added below this layout
 * gets the shared childListener, which records the one checked button in checked and unchecks the
 * previous one through setChecked. The updating flag silences childListener while the group itself
 * unchecks a button.
 */
package com.jalvovio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * LinearLayout that works as a RadioGroup for RadioButtons at any depth below it (for example
 * inside RelativeLayouts that also hold badges). Checking one button unchecks the previously
 * checked one and calls the listener with the new button's id. The group takes over each
 * button's CompoundButton.OnCheckedChangeListener.
 */
public class AndPointsRadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(AndPointsRadioGroup group, int checkedId);
	}

	private OnCheckedChangeListener onCheckedChangeListener;
	private CompoundButton checked;
	private boolean updating;

	private final CompoundButton.OnCheckedChangeListener childListener =
			new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean isChecked) {
					if (updating) {
						return;
					}
					// A button unchecked from outside the group clears checked, so a later check
					// does not try to uncheck it again.
					if (!isChecked) {
						if (button == checked) {
							checked = null;
						}
						return;
					}
					// Checking the current button again neither unchecks anything nor calls the
					// listener.
					if (button == checked) {
						return;
					}
					setChecked(button);
					if (onCheckedChangeListener != null) {
						onCheckedChangeListener.onCheckedChanged(AndPointsRadioGroup.this,
								button.getId());
					}
				}
			};

	public AndPointsRadioGroup(Context context) {
		super(context);
	}

	public AndPointsRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AndPointsRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		onCheckedChangeListener = listener;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		register(child);
	}

	private void register(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			button.setOnCheckedChangeListener(childListener);
			// A button already checked in the layout becomes the group's checked one and unchecks
			// any earlier one, without calling the listener.
			if (button.isChecked() && button != checked) {
				setChecked(button);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				register(group.getChildAt(i));
			}
		}
	}

	private void setChecked(CompoundButton button) {
		updating = true;
		if (checked != null) {
			checked.setChecked(false);
		}
		updating = false;
		checked = button;
	}
}
