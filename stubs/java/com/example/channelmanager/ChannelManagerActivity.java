// Stand-in for the channel manager module's channel editor: lists the channels it is given; picking one
// finishes with result 789 and the picked position under "NewTabPostion".
package com.example.channelmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class ChannelManagerActivity extends Activity {

    public static final String EXTRA_CHANNELS = "channels";
    public static final int RESULT_CODE = 789;

    public static void start(Activity activity, ArrayList<ProjectChannelBean> channels, int requestCode) {
        Intent intent = new Intent(activity, ChannelManagerActivity.class);
        intent.putExtra(EXTRA_CHANNELS, channels);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        @SuppressWarnings("unchecked")
        List<ProjectChannelBean> channels = (List<ProjectChannelBean>) getIntent().getSerializableExtra(EXTRA_CHANNELS);
        List<String> names = new ArrayList<>();
        for (ProjectChannelBean channel : channels) {
            names.add(channel.getTname());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_CODE, new Intent().putExtra("NewTabPostion", position));
                finish();
            }
        });
        setContentView(listView);
    }
}
