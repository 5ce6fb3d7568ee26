/*
 * Loads the stored WeatherModelInfo rows that have city info, ordered by index, into a card list.
 * Tapping a card finishes with that card's position. Dragging only marks the data as changed; the
 * index column is rewritten from list order when the screen is left. Adding a city opens
 * CityChooseActivity, looks the choice up through QWeatherManager, saves the result as the last
 * row and appends a card.
 */
package com.ralnoren.weather.ui.weather;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnoren.weather.App;
import com.ralnoren.weather.R;
import com.ralnoren.weather.http.api.weather.QWeatherManager;
import com.ralnoren.weather.model.weather.WeatherModelInfo;
import com.ralnoren.weather.ui.weather.adapter.CardWeatherAdapter;
import com.ralnoren.weather.util.ToastUtil;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The stored cities as cards, in page order. A card tap returns its page; a dragged card moves its
 * page; a city chosen in CityChooseActivity is looked up and stored as the last page. The result
 * holds "extra_selected_item" (the page, -1 for none) and "extra_data_changed".
 */
public class CityManageActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult checks before reading the chosen city.
     */
    private static final int REQUEST_CHOOSE_CITY = 1;

    private final List<WeatherModelInfo> cities = new ArrayList<>();
    private CardWeatherAdapter adapter;
    /**
     * Set by a drag or by an added city; it decides whether saveOrder runs and what
     * "extra_data_changed" reports.
     */
    private boolean dataChanged = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_manage);

        // Same rows and order as WeatherFragment's pages: rows without city info get no page.
        for (WeatherModelInfo info : DataSupport.order("index").find(WeatherModelInfo.class, true)) {
            if (info.getCityInfo() != null) {
                cities.add(info);
            }
        }
        RecyclerView recyclerView = findViewById(R.id.city_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CardWeatherAdapter(R.layout.item_city_card, cities);
        adapter.a(new BaseQuickAdapter.f_2() {
            @Override
            public void a(BaseQuickAdapter quickAdapter, View view, int position) {
                // The tapped card's position is returned as the page to show, e.g. the third card
                // gives 2.
                finishWithResult(position);
            }
        });
        adapter.enableDragItem(recyclerView, new BaseItemDraggableAdapter.OnItemDragListener() {
            @Override
            public void onItemMoved(int from, int to) {
                // Only the flag is set here; index values are written later by saveOrder, not on
                // every move.
                dataChanged = true;
            }
        });
        recyclerView.setAdapter(adapter);

        findViewById(R.id.add_city_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(CityManageActivity.this, CityChooseActivity.class), REQUEST_CHOOSE_CITY);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, a cancelled pick or a missing intent is ignored.
        if (requestCode != REQUEST_CHOOSE_CITY || resultCode != RESULT_OK || data == null) {
            return;
        }
        String code = data.getStringExtra("code");
        // The "code" extra is used when it is present and non-empty; a null or empty code falls
        // back to the "name" extra.
        String query = TextUtils.isEmpty(code) ? data.getStringExtra("name") : code;
        // The lookup fills the city info (id, name, coordinates) that the new page is built from.
        QWeatherManager.getInstance().getGeoCityLookup(App.getAppContext(), query, new WeatherModelInfo())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WeatherModelInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure only shows a toast: nothing is saved and dataChanged keeps its
                        // value.
                        ToastUtil.showLongToast("添加城市失败");
                    }

                    @Override
                    public void onNext(WeatherModelInfo model) {
                        // The new row's index equals the current count, so with three cards it
                        // gets index 3 and becomes the fourth and last page.
                        model.setIndex(cities.size());
                        // The city info is saved only after the model row saved successfully, but
                        // the card is appended either way.
                        if (model.save()) {
                            model.getCityInfo().save();
                        }
                        cities.add(model);
                        // notifyItemInserted adds just the new last card instead of rebinding the
                        // whole list.
                        adapter.notifyItemInserted(cities.size() - 1);
                        dataChanged = true;
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // With no change no result is set, so the caller receives RESULT_CANCELED and no extras.
        if (dataChanged) {
            saveOrder();
            Intent data = new Intent();
            data.putExtra("extra_selected_item", -1);
            data.putExtra("extra_data_changed", true);
            setResult(RESULT_OK, data);
        }
        super.onBackPressed();
    }

    private void finishWithResult(int position) {
        // Indices are saved before the result is set, so the stored order already matches the card
        // positions when the caller gets the result.
        if (dataChanged) {
            saveOrder();
        }
        Intent data = new Intent();
        data.putExtra("extra_selected_item", position);
        data.putExtra("extra_data_changed", dataChanged);
        setResult(RESULT_OK, data);
        finish();
    }

    /** Stores each city's card position as its page index. */
    private void saveOrder() {
        // Only rows whose stored index differs from their list position are written, e.g. if
        // positions 0 and 1 hold indices 1 and 0, only those two rows are saved.
        for (int i = 0; i < cities.size(); i++) {
            WeatherModelInfo info = cities.get(i);
            if (info.getIndex() != i) {
                info.setIndex(i);
                info.save();
            }
        }
    }
}
