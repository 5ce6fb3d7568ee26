/*
 * Builds tabs in code. addTab turns each TabItemBuilder into an equal-width column with an icon
 * over a label, and keeps the builder and the view in parallel lists at the same index.
 * setCurrentItem records the checked index and repaints every tab through applyState. A tap does
 * the same and then notifies the TabCheckListener with the tab view and its index.
 */
package com.ralnoren.weather.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoren.weather.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar: one icon-and-text tab per TabItemBuilder; the checked tab shows its selected icon
 * and colour, the others their normal ones.
 */
public class CustomTabView extends LinearLayout {

    public interface TabCheckListener {
        void onTabChecked(View checkedView, int index);
    }

    /**
     * Plain value holder read directly by applyState; colours left unset stay 0, which is fully
     * transparent.
     */
    public static class TabItemBuilder {
        private String text;
        private int selectedColor;
        private int normalColor;
        private int normalIcon;
        private int selectedIcon;

        public TabItemBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public TabItemBuilder setSelectedColor(int color) {
            this.selectedColor = color;
            return this;
        }

        public TabItemBuilder setNormalColor(int color) {
            this.normalColor = color;
            return this;
        }

        public TabItemBuilder setNormalIcon(int res) {
            this.normalIcon = res;
            return this;
        }

        public TabItemBuilder setSelectedIcon(int res) {
            this.selectedIcon = res;
            return this;
        }
    }

    private final List<TabItemBuilder> items = new ArrayList<>();
    private final List<View> tabs = new ArrayList<>();
    private TabCheckListener listener;
    /**
     * -1 means no tab is checked; the value may also name an index that has no tab yet.
     */
    private int current = -1;

    public CustomTabView(Context context) {
        this(context, null);
    }

    public CustomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(TabItemBuilder builder) {
        Context context = getContext();
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dpToPx(context, 4);
        tab.setPadding(0, padding, 0, padding);
        ImageView icon = new ImageView(context);
        int size = DensityUtil.dpToPx(context, 24);
        tab.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setText(builder.text);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tab.addView(text);
        // The index is the list size before this tab is added, so it equals the tab's position,
        // e.g. the third addTab gets 2.
        final int index = tabs.size();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // State is updated before the listener runs, so the listener sees the new tab
                // already checked.
                setCurrentItem(index);
                if (listener != null) {
                    listener.onTabChecked(v, index);
                }
            }
        });
        items.add(builder);
        tabs.add(tab);
        // Width 0 with weight 1 shares the bar's width equally among all tabs.
        addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // A tab added after setCurrentItem named its index comes up checked.
        applyState(index, index == current);
    }

    public void setCurrentItem(int index) {
        current = index;
        for (int i = 0; i < tabs.size(); i++) {
            // An index outside the tab range leaves every tab unchecked.
            applyState(i, i == index);
        }
    }

    public void setOnTabCheckListener(TabCheckListener listener) {
        this.listener = listener;
    }

    private void applyState(int index, boolean checked) {
        // Relies on addTab's child order: the icon is child 0 and the label is child 1.
        LinearLayout tab = (LinearLayout) tabs.get(index);
        TabItemBuilder item = items.get(index);
        tab.setSelected(checked);
        ((ImageView) tab.getChildAt(0)).setImageResource(checked ? item.selectedIcon : item.normalIcon);
        ((TextView) tab.getChildAt(1)).setTextColor(checked ? item.selectedColor : item.normalColor);
    }
}
