// Stand-in for CityPicker (com.zaaach.citypicker): a dialog listing the located city and the hot cities; a tap picks one.
package com.zaaach.citypicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a plain Dialog of buttons, without the full alphabetical city list, search box and side
 * index bar of the library's full-screen DialogFragment.
 */
public class CityPicker {
    /** locateComplete states */
    public static final int SUCCESS = 132;
    public static final int FAILURE = 321;

    private final FragmentActivity activity;
    private boolean animation;
    private int animationStyle;
    private LocatedCity locatedCity;
    private List<HotCity> hotCities = new ArrayList<>();
    private OnPickListener listener;
    private Dialog dialog;
    private TextView locatedView;

    private CityPicker(FragmentActivity activity) {
        this.activity = activity;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    public CityPicker enableAnimation(boolean enable) {
        animation = enable;
        return this;
    }

    public CityPicker setAnimationStyle(int style) {
        animationStyle = style;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity city) {
        locatedCity = city;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> cities) {
        hotCities = cities == null ? new ArrayList<HotCity>() : cities;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog = new Dialog(activity);
        dialog.setTitle("选择城市");
        // Animation needs an explicit style here; the library falls back to its own default
        // animation style when none is given.
        if (animation && animationStyle != 0 && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(animationStyle);
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);

        content.addView(label("定位城市"));
        locatedView = new Button(activity);
        locatedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locatedCity != null) {
                    pick(0, locatedCity);
                } else {
                    locate();
                }
            }
        });
        content.addView(locatedView);

        content.addView(label("热门城市"));
        for (int i = 0; i < hotCities.size(); i++) {
            final int position = i + 1;
            final HotCity city = hotCities.get(i);
            Button button = new Button(activity);
            button.setText(city.getName());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(position, city);
                }
            });
            content.addView(button);
        }
        dialog.setContentView(content);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        dialog.show();
        if (locatedCity == null) {
            locate();
        } else {
            locatedView.setText(locatedCity.getName());
        }
    }

    /** Answer to OnPickListener.onLocate: the located city and whether locating succeeded. */
    public void locateComplete(LocatedCity city, int state) {
        if (state == SUCCESS) {
            locatedCity = city;
            if (locatedView != null) {
                locatedView.setText(city.getName());
            }
        } else if (locatedView != null) {
            locatedView.setText("定位失败，点击重试");
        }
    }

    private void locate() {
        if (locatedView != null) {
            locatedView.setText("正在定位…");
        }
        if (listener != null) {
            listener.onLocate();
        }
    }

    private void pick(int position, City city) {
        dialog.dismiss();
        if (listener != null) {
            listener.onPick(position, city);
        }
    }

    private TextView label(String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        return view;
    }
}
