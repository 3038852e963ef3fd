/*
 * Keeps a local copy of the user's exercise plans and refreshes it from the server. It also
 * downloads and opens a plan's file when the list adapter asks. onCreateView opens the Realm,
 * builds the adapter over a live query of all plans and starts the refresh, whose callback
 * replaces every stored plan while carrying over each plan's saved file path. requestDownload
 * fetches the file on an OkHttp thread, and postDownloadResult hands the outcome back to the main
 * thread to record the path. openPlan passes the saved file to a viewer.
 */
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
import java.io.OutputStream;
import java.util.List;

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
    /**
     * Unfiltered, so the list shows every stored plan, not only one event's.
     */
    private RealmResults<ExercisePlan> plans;
    private ExercisePlanAdapter adapter;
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
     * Replaces the stored plans with the server's list. A plan that was downloaded before keeps
     * its local path, so its file stays reachable.
     */
    private void refreshPlans() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            RetrofitClient.createService().getExercisePlans(userInformation.getUserID(), userInformation.getToken())
                    .enqueue(new Callback<List<ExercisePlan>>() {
                        @Override
                        public void onResponse(Call<List<ExercisePlan>> call, Response<List<ExercisePlan>> response) {
                            if (response.isSuccessful()) {
                                List<ExercisePlan> newPlans = response.body();
                                // Runs before the transaction, while the rows about to be deleted
                                // can still be read. The paths are copied onto the unmanaged
                                // server objects.
                                for (ExercisePlan plan : newPlans) {
                                    ExercisePlan stored = realm.where(ExercisePlan.class).equalTo("id", plan.getId()).findFirst();
                                    if (stored != null) {
                                        // For example, a plan stored with a path under files/plans
                                        // keeps that path after the refresh, so openPlan can still
                                        // find the file. New plans get no path, so the adapter
                                        // treats them as needing a download.
                                        plan.setLocalPath(stored.getLocalPath());
                                    }
                                }

                                realm.beginTransaction();
                                // Clears all plans, not only those in the new list, so a plan the
                                // server no longer sends disappears from the list.
                                realm.delete(ExercisePlan.class);
                                realm.copyToRealmOrUpdate(newPlans);
                                realm.commitTransaction();

                                // Redraws the list; the live results already hold the committed
                                // rows.
                                adapter.notifyDataSetChanged();
                            } else {
                                // Catch unsuccessful calls
                                try {
                                    logger.logWarning("Unsuccessful call " + response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<List<ExercisePlan>> call, Throwable t) {
                            logger.logWarning("Total fail " + t.getLocalizedMessage());
                        }
                    });
        } else {
            Toast.makeText(getContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called by ExercisePlanAdapter for a plan with no local path. Downloads the plan's url into
     * files/plans/ and stores the file's path on the plan.
     */
    public void requestDownload(ExercisePlan plan) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        final String planId = plan.getId();
        // For example, plan id 7 with a url ending in /week1.pdf is saved as
        // files/plans/7_week1.pdf. The id prefix keeps apart plans whose urls share a file name.
        final File file = new File(new File(getContext().getFilesDir(), "plans"),
                planId + "_" + Uri.parse(plan.getUrl()).getLastPathSegment());
        // Uses a fresh client for each download. The callback runs off the main thread, so it only
        // writes the file there and leaves Realm and UI work to postDownloadResult.
        new OkHttpClient().newCall(new Request.Builder().url(plan.getUrl()).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // Stays false for a non-success status, so the download is reported as failed and
                // no path is stored.
                boolean saved = false;
                if (response.isSuccessful()) {
                    // Creates files/plans on the first download. The result is ignored; a failure
                    // would show up when the stream opens.
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        out.write(response.body().bytes());
                    }
                    saved = true;
                }
                response.close();
                postDownloadResult(planId, saved ? file : null);
            }

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                logger.logWarning("Download failed " + e.getLocalizedMessage());
                postDownloadResult(planId, null);
            }
        });
    }

    /**
     * Back on the main thread: stores the local path on the plan and redraws the list. A null
     * file means the download failed.
     */
    private void postDownloadResult(final String planId, final File file) {
        // A Realm instance can only be used on the thread that opened it. The result is therefore
        // posted to the main looper before it touches the fragment's Realm, adapter or toasts.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (file == null) {
                    Toast.makeText(getContext(), "Could not download the plan", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Looked up again by id instead of holding the plan object, because a refresh may
                // have replaced the rows while the download ran.
                ExercisePlan stored = realm.where(ExercisePlan.class).equalTo("id", planId).findFirst();
                realm.beginTransaction();
                stored.setLocalPath(file.getAbsolutePath());
                realm.commitTransaction();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Called by ExercisePlanAdapter for a downloaded plan. Opens the file with an app that can
     * show it.
     */
    public void openPlan(ExercisePlan plan) {
        File file = new File(plan.getLocalPath());
        // For example, a file named 7_week1.pdf gives the extension pdf, which the platform's type
        // map turns into application/pdf.
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mimeType != null ? mimeType : "*/*");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Shown when no installed app accepts the view intent.
            Toast.makeText(getContext(), "No app found to open this plan", Toast.LENGTH_SHORT).show();
        }
    }
    //endregion
}
