/*
 * The download id passed to launch travels to onCreate as an intent extra. It is resolved in
 * AdInfoCache to a model id and a list of name pairs, and only then are the views wired. The back
 * arrow and the system back key report an event for the model id and close the screen. The
 * download button reports its own event, asks AdDownloadHandler to resume the download, and closes
 * both this screen and the activity that AdDownloadHandler hands back. loadDownloadInfo must run
 * before initViews, because initViews and the adapter read the list it stores.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.model.AdInfo;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.xiaomi.ad.mediation.mimonew.R;

import java.util.List;

/**
 * Shows the permission list of an app taken from AdInfoCache; open it through launch. It
 * finishes at once when no cached info exists for the id.
 */
public class AppDetailInfoActivity extends Activity {
    private ImageView backButton;
    private TextView emptyView;
    private RecyclerView permissionList;
    private List<Pair<String, String>> permissionPairs;
    private LinearLayout downloadLayout;
    private long downloadModelId;
    private long downloadId;

    private void initViews() {
        backButton = findViewById(R.id.iv_detail_back);
        emptyView = findViewById(R.id.tv_empty);
        permissionList = findViewById(R.id.permission_list);
        downloadLayout = findViewById(R.id.ll_download);

        // With an empty list the RecyclerView is hidden and the empty text shown, and no adapter
        // or layout manager is attached.
        if (permissionPairs.isEmpty()) {
            permissionList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            permissionList.setLayoutManager(layoutManager);
            permissionList.setAdapter(new PermissionAdapter());
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Events carry downloadModelId, the model id taken from the cached info, not the
                // download id read from the intent.
                DownloadEventSender.sendEventWithRefer(
                        decrypt_string.decrypt(new int[]{54217, 165, 185, 150, 168, 185, 185, 150, 173, 172, 189, 168, 160, 165, 150, 170, 165, 160, 170, 162, 150, 170, 165, 166, 186, 172}),
                        downloadModelId);
                finish();
            }
        });
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadEventSender.sendEventWithRefer(
                        decrypt_string.decrypt(new int[]{35947, 7, 27, 52, 10, 27, 27, 52, 15, 14, 31, 10, 2, 7, 52, 8, 7, 2, 8, 0, 52, 15, 4, 28, 5, 7, 4, 10, 15}),
                        downloadModelId);
                // The resume is requested before the screens close, and the activity returned by
                // takeActivity is closed together with this one.
                AdDownloadHandler.getInstance().resumeDownload(downloadModelId);
                AppInstallHelper.finishQuietly(AppDetailInfoActivity.this);
                AppInstallHelper.finishQuietly(AdDownloadHandler.getInstance().takeActivity());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Reports an event for the model id before the default back handling closes the screen.
        DownloadEventSender.sendEventWithRefer(
                decrypt_string.decrypt(new int[]{61904, 188, 160, 143, 177, 160, 160, 143, 180, 181, 164, 177, 185, 188, 143, 179, 188, 185, 179, 187, 143, 179, 188, 191, 163, 181}),
                downloadModelId);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttdownloader_activity_app_detail_info);
        // Views are wired only when cached info exists; otherwise the screen closes without
        // reading or binding any of its views.
        if (loadDownloadInfo()) {
            initViews();
        } else {
            AppInstallHelper.finishQuietly(this);
        }
    }

    public static void launch(Activity activity, long downloadId) {
        Intent intent = new Intent(activity, AppDetailInfoActivity.class);
        // The id is stored as a long extra under the key that loadDownloadInfo reads back.
        intent.putExtra(decrypt_string.decrypt(new int[]{13443, 226, 243, 243, 220, 234, 237, 229, 236, 220, 234, 231}), downloadId);
        activity.startActivity(intent);
    }

    private boolean loadDownloadInfo() {
        // A missing extra yields 0, which is then looked up in the cache like any other id.
        downloadId = this.getIntent().getLongExtra(decrypt_string.decrypt(new int[]{13443, 226, 243, 243, 220, 234, 237, 229, 236, 220, 234, 231}), 0L);

        AdInfo adInfo = AdInfoCache.getInstance().get(downloadId);
        if (adInfo == null) {
            return false;
        }
        this.downloadModelId = adInfo.modelId;
        this.permissionPairs = adInfo.infoPairs;
        return true;
    }

    // Lists the permission names of the app
    public class PermissionAdapter extends RecyclerView.Adapter<PermissionViewHolder> {

        private PermissionAdapter() {
        }

        @Override
        public PermissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are plain TextViews created in code rather than inflated from a layout.
            return new PermissionViewHolder(new TextView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(PermissionViewHolder holder, int position) {
            // Each row shows only the first element of its pair; the second element is never
            // displayed.
            holder.nameView.setText(permissionPairs.get(position).first);
        }

        @Override
        public int getItemCount() {
            return permissionPairs.size();
        }
    }

    static class PermissionViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        PermissionViewHolder(TextView nameView) {
            super(nameView);
            this.nameView = nameView;
        }
    }
}
