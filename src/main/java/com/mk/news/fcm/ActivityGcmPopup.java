/*
 * Shows a push notification as a full-screen popup. The header shows the intent's text and time,
 * and a list shows the group items fetched over HTTP for the intent's parameter. onCreate binds
 * the views and passes the launch intent to applyIntent, and onNewIntent sends later intents down
 * the same path. Each new push therefore resets the list, shows the progress view and starts a
 * fresh load. The network callback runs off the UI thread and posts every view change back through
 * runOnUiThread. Tapping an item with a non-blank link opens it in a web view, and the refresh
 * button repeats the load with the stored parameter.
 */
package com.mk.news.fcm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mk.news.R;
import com.mk.news.activity.IntroActivity;
import com.mk.news.data.PushGroupData;

import com.mk.news.parser.Parsers;

import adapter.PushGroupAdapter;

import app.core.Network;

import app.news.util.NewsUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class ActivityGcmPopup extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private PushGroupAdapter adapter;

    private TextView timeView;
    private TextView titleView;

    private View refreshButton;
    private View progressView;

    /**
     * Parameter from the latest intent, kept so the refresh button can repeat the same request.
     * When the intent has no such extra it is null, and loadPushGroup then sends no request.
     */
    private String param;

    /**
     * With openIntro true, the intro screen is started with call type 100001 before this popup
     * finishes; with false the popup only closes. Every path shown here passes false.
     */
    private void closePopup(boolean openIntro) {

        if (openIntro) {
            Intent intent = new Intent(this, IntroActivity.class);
            intent.putExtra("extra_call_type", 100001);
            startActivity(intent);
        }
        finish();

    }

    /**
     * Appends param to the push-group path and enqueues an asynchronous GET on the shared client.
     * The callback below reports back through the popup's views.
     */
    private void loadPushGroup(String param) {

        if(param == null){
            return;
        }

        String uri = "https://m.dailypaper.example/pushgroup/" + param;

        Network.getClient().newCall(new Request.Builder().url(uri).build()).enqueue(new Callback() {

            // Keeps the title taken from the intent unless the server sends a non-blank one, then
            // replaces the adapter's items with the fetched list.
            private void showData(final PushGroupData data){
                if(NewsUtils.isBlank(data.getTitle()) == false){
                    titleView.setText(data.getTitle());
                }
                adapter.setItems(data.getItems());
            }

            private void showRefresh(){
                refreshButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Views may only be touched on the UI thread, so this goes through runOnUiThread
                // like the other updates.
                runOnUiThread(() -> progressView.setVisibility(View.INVISIBLE));

                // Reads the whole body as a string and parses it into PushGroupData. A null parse
                // result shows the refresh button instead of data.
                String json = response.body().string();
                final PushGroupData data = (PushGroupData) Parsers.parser.fromJson(PushGroupData.class, json);

                if(data != null) {
                    runOnUiThread(() -> showData(data));
                }else{
                    runOnUiThread(() -> showRefresh());
                }

            }

            // On a network failure the progress view is hidden and the refresh button shown, so
            // the user can retry.
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    progressView.setVisibility(View.INVISIBLE );
                    showRefresh();
                });
            }
        });

    }

    /**
     * Resets the popup for one push. A null intent closes it. Otherwise the header, list, progress
     * and refresh states are restored before the load starts.
     */
    private void applyIntent(Intent intent) {

        if(intent == null){
            finish();
            return;
        }

        String title = intent.getStringExtra("extra_content");
        param = intent.getStringExtra("extra_param");
        long datetime = intent.getLongExtra("extra_date", 0);

        // A missing date extra reads as 0, so the current time is shown instead. For example, a
        // push without extra_date shows the moment the popup opened.
        if(datetime == 0){
            datetime = System.currentTimeMillis();
        }

        // Korean-locale pattern of month, day and 24-hour time, with the minutes zero-padded to
        // two digits.
        timeView.setText(new SimpleDateFormat("M월 d일 HH:mm", Locale.KOREA).format(new Date(datetime)));
        titleView.setText(title);
        // Old items are cleared before the new request, so a reused popup does not keep showing
        // the previous push's group while it loads.
        adapter.clearItems();
        progressView.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.INVISIBLE);

        loadPushGroup(param);

    }

    @Override
    public void onBackPressed() {
        closePopup(false);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_close){
            closePopup(false);
        }
        else if(view.getId() == R.id.btn_refresh){
            loadPushGroup(param);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature is requested before setContentView, which the window feature API
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_popup_push);

        View closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);

        timeView = (TextView) findViewById(R.id.text_time);
        titleView = (TextView) findViewById(R.id.text_title);

        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter = new PushGroupAdapter(this));
        listView.setOnItemClickListener(this);

        progressView = findViewById(R.id.progress);

        refreshButton = findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);
        // Starts GONE. applyIntent switches it to INVISIBLE, and a failed or unparsable load makes
        // it VISIBLE.
        refreshButton.setVisibility(View.GONE);

        // When the smallest width is above 320dp, the popup is fixed at 300dp wide, converted to
        // pixels by the display density. For example, density 2.0 gives 600px. Narrower screens
        // keep the layout's own width.
        if(getResources().getConfiguration().smallestScreenWidthDp > 320){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) (300 * getResources().getDisplayMetrics().density), LinearLayout.LayoutParams.WRAP_CONTENT );
            findViewById(R.id.area_popup).setLayoutParams(params);
        }

        // Runs last because applyIntent writes to the views and the adapter bound above.
        applyIntent(getIntent());

    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {

        // A position with no item returns null, and that tap is ignored.
        PushGroupData.PopupItem item = adapter.getItem(position);
        if(item != null) {

            String linkUrl = item.getLink_url();

            if(NewsUtils.isBlank(linkUrl)) {
                return;
            }

            NewsUtils.openWebView(this, linkUrl);

        }

    }

    /**
     * A new intent delivered to the running popup goes through the same reset-and-load path as the
     * launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        applyIntent(intent);

    }
}
