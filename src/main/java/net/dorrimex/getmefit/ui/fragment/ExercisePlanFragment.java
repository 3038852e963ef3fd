package net.dorrimex.getmefit.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.dorrimex.getmefit.R;
import net.dorrimex.getmefit.retrofit.RetrofitClient;
import net.dorrimex.getmefit.retrofit.model.ExercisePlan;
import net.dorrimex.getmefit.retrofit.model.UserInformation;
import net.dorrimex.getmefit.ui.adapter.ExercisePlanAdapter;
import net.dorrimex.getmefit.utils.AppStatusHelper;
import net.dorrimex.getmefit.utils.Logger;
import net.dorrimex.getmefit.utils.NetworkUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the stored exercise plans and refreshes them from the server. A plan's file is downloaded
 * into the app's files on request and then opened with a viewer app.
 */
public class ExercisePlanFragment extends Fragment {

    //region Class Variables
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private Logger logger = new Logger(getClass().toString());
    private Realm realm;
    private UserInformation userInformation;
    private RealmResults<ExercisePlan> plans;
    private ExercisePlanAdapter adapter;
    /**
     * Ids (or urls) of plans being downloaded, so a second tap does not start a second download
     * into the same file.
     */
    private final Set<String> downloadsInProgress = new HashSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    //endregion


    //region Lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_exercise_plan, container, false);
        ButterKnife.bind(this, view);

        realm = Realm.getDefaultInstance();
        userInformation = AppStatusHelper.getSignedInUser(realm);

        // A live list: rows stored by the refresh show up in it.
        plans = realm.where(ExercisePlan.class).findAll();
        adapter = new ExercisePlanAdapter(this, plans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        refreshPlans();

        return view;
    }
    //endregion


    //region Methods
    /**
     * Replaces the stored plans with the server's list. A plan whose id or url matches a stored
     * plan keeps that plan's local path, so downloaded files stay reachable.
     */
    private void refreshPlans() {
        if (NetworkUtils.isNetworkAvailable2(getContext())) {
            RetrofitClient.createService().getExercisePlans(userInformation.getUserID(), userInformation.getToken())
                    .enqueue(new Callback<List<ExercisePlan>>() {
                        @Override
                        public void onResponse(Call<List<ExercisePlan>> call, Response<List<ExercisePlan>> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                List<ExercisePlan> newPlans = response.body();
                                logger.logInfo(newPlans.toString());

                                Map<String, String> pathsById = new HashMap<>();
                                Map<String, String> pathsByUrl = new HashMap<>();
                                for (ExercisePlan stored : realm.where(ExercisePlan.class).findAll()) {
                                    String path = stored.getLocalPath();
                                    if (path == null || path.isEmpty()) {
                                        continue;
                                    }
                                    if (stored.getId() != null) {
                                        pathsById.put(stored.getId(), path);
                                    }
                                    if (stored.getUrl() != null) {
                                        pathsByUrl.put(stored.getUrl(), path);
                                    }
                                }
                                for (ExercisePlan plan : newPlans) {
                                    String path = plan.getId() != null ? pathsById.get(plan.getId()) : null;
                                    if (path == null && plan.getUrl() != null) {
                                        path = pathsByUrl.get(plan.getUrl());
                                    }
                                    plan.setLocalPath(path);
                                }

                                realm.beginTransaction();
                                realm.delete(ExercisePlan.class);
                                realm.copyToRealmOrUpdate(newPlans);
                                realm.commitTransaction();

                                adapter.notifyDataSetChanged();
                            } else {
                                // Catch unsuccessful calls
                                try {
                                    logger.logWarning("Unsuccessful call " + response.errorBody().string());
                                } catch (IOException | NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<List<ExercisePlan>> call, Throwable t) {
                            logger.logWarning("Total fail " + t.getLocalizedMessage());
                        }
                    });
        } else if (getContext() != null) {
            Toast.makeText(getContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called by ExercisePlanAdapter for a plan with no local path. Downloads the plan's url on a
     * background thread into files/plans/, then stores the file's path on the plan.
     */
    public void requestDownload(ExercisePlan plan) {
        if (getContext() == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable2(getContext())) {
            Toast.makeText(getContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        // Plain values only: the Realm object is not handed to the download thread.
        final String planId = plan.getId();
        final String url = plan.getUrl();
        if (url == null || url.isEmpty()) {
            Toast.makeText(getContext(), "Could not download the plan", Toast.LENGTH_SHORT).show();
            return;
        }
        final String key = planId != null ? planId : url;
        if (!downloadsInProgress.add(key)) {
            return;
        }

        File directory = new File(getContext().getFilesDir(), "plans");
        final File file = new File(directory, buildFileName(planId, plan.getName(), url));

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean downloaded = download(url, file);
                postDownloadResult(key, planId, url, downloaded ? file : null);
            }
        }).start();
    }

    /**
     * Runs on the download thread. Writes to a temporary file first, so a failed download leaves
     * no partial plan behind.
     */
    private boolean download(String url, File file) {
        File directory = file.getParentFile();
        if (!directory.isDirectory() && !directory.mkdirs()) {
            logger.logWarning("Could not create " + directory);
            return false;
        }
        File tempFile = new File(directory, file.getName() + ".part");
        try {
            Request request = new Request.Builder().url(url).get().build();
            okhttp3.Response response = new OkHttpClient().newCall(request).execute();
            try {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    logger.logWarning("Unsuccessful download " + response.code());
                    return false;
                }
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(tempFile);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
            if (file.exists() && !file.delete()) {
                return false;
            }
            return tempFile.renameTo(file);
        } catch (IOException | IllegalArgumentException e) {
            logger.logWarning("Download failed " + e.getLocalizedMessage());
            tempFile.delete();
            return false;
        }
    }

    /**
     * Back on the main thread: stores the local path on the stored plan (found again, since a
     * refresh may have replaced the rows meanwhile) and redraws the list. A null file means the
     * download failed.
     */
    private void postDownloadResult(final String key, final String planId, final String url, final File file) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                downloadsInProgress.remove(key);
                if (file == null) {
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "Could not download the plan", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                Realm realm = Realm.getDefaultInstance();
                ExercisePlan stored = null;
                if (planId != null) {
                    stored = realm.where(ExercisePlan.class).equalTo("id", planId).findFirst();
                }
                if (stored == null) {
                    stored = realm.where(ExercisePlan.class).equalTo("url", url).findFirst();
                }
                if (stored != null) {
                    realm.beginTransaction();
                    stored.setLocalPath(file.getAbsolutePath());
                    realm.commitTransaction();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The plan's id (or name), then the last part of its url, which usually carries the file
     * extension the viewer needs. Characters unsafe in a file name become '_'.
     */
    private static String buildFileName(String planId, String name, String url) {
        String prefix = planId != null && !planId.isEmpty() ? planId : (name != null ? name : "plan");
        String last = Uri.parse(url).getLastPathSegment();
        String fileName = last == null || last.isEmpty() ? prefix : prefix + "_" + last;
        return fileName.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /**
     * Called by ExercisePlanAdapter for a downloaded plan. Opens the file with an app that can
     * show it.
     */
    public void openPlan(ExercisePlan plan) {
        File file = new File(plan.getLocalPath());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), guessMimeType(file.getName()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (getContext() != null) {
                Toast.makeText(getContext(), "No app found to open this plan", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static String guessMimeType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot == fileName.length() - 1) {
            return "*/*";
        }
        String extension = fileName.substring(dot + 1).toLowerCase(Locale.US);
        if (extension.equals("pdf")) {
            return "application/pdf";
        }
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeType != null ? mimeType : "*/*";
    }
    //endregion
}
