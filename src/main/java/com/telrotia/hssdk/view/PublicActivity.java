/*
 * An activity that shows a list with a title, a back icon and an adapter chosen by the integer
 * "type" intent extra. The back icon finishes the activity. onPause and onResume only call the
 * superclass.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.zenvario.ResourceIds;

import com.telrotia.hssdk.util.ActivityAdp;

public class PublicActivity extends Activity {
    public ListView listView;
    public ActivityAdp adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.getLayoutId(getApplicationContext(),"public_frame"));
        listView = (ListView) findViewById(ResourceIds.getViewId(getApplicationContext(),"publicListView"));

        TextView t = (TextView) findViewById(ResourceIds.getViewId(getApplicationContext(),"title"));

        findViewById(ResourceIds.getViewId(getApplicationContext(),"iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicActivity.this.finish();
            }
        });


        // If the extra is missing, type defaults to 0.
        int type = getIntent().getIntExtra("type", 0);

        // ActivityAdp receives the same type value that selects the title below.
        adapter = new ActivityAdp(getApplicationContext(), type);
        listView.setAdapter(adapter);
        // Only type 2 gets the "guide" title; every other value, including the default 0, gets
        // "announcement".
        t.setText(type == 2 ? "攻略" : "公告");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
