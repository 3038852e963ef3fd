package net.dorrimex.getmefit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dorrimex.getmefit.retrofit.ApiService;
import net.dorrimex.getmefit.ui.activity.MainActivity;
import net.dorrimex.getmefit.ui.activity.PlanSelectionActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Opens the main screen as plan selection does for a signed-in paid user whose event has started. */
public abstract class MainScreenBase extends BackendTestBase {

    protected ActivityController<MainActivity> main;

    protected MainActivity openMain(String userId) throws Exception {
        signIn(userId, true);
        return showMain();
    }

    /** Plan selection of the signed-in user, then the main screen it opens. */
    protected MainActivity showMain() throws Exception {
        Intent next = shadowOf(start(PlanSelectionActivity.class, null)).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        settle();
        return main.get();
    }

    /** Swipes the pager to the page and returns its fragment once its calls have answered. */
    protected <F extends Fragment> F page(int position, Class<F> type) throws Exception {
        ((ViewPager) main.get().findViewById(R.id.view_pager)).setCurrentItem(position, false);
        settle();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Runs the main looper until no HTTP call of the app is in flight and nothing is queued
     * (OkHttp names its thread "OkHttp <url>" while it runs a call).
     */
    protected static void settle() throws Exception {
        long deadline = System.nanoTime() + 10_000_000_000L;
        for (int quiet = 0; quiet < 5; Thread.sleep(20)) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                busy |= t.getName().startsWith("OkHttp http");
            }
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy ? 0 : quiet + 1;
            if (System.nanoTime() > deadline) {
                throw new AssertionError("calls still running");
            }
        }
    }

    /** The list's rows as its adapter binds them. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected static List<View> rows(Fragment fragment) {
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    protected static void select(TabLayout tabs, String text) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tabs.getTabAt(i).getText().toString().trim().equals(text)) {
                tabs.getTabAt(i).select();
                return;
            }
        }
        throw new AssertionError("no tab " + text);
    }

    /** The back end's API, called from the test thread. */
    protected static ApiService api() {
        return new Retrofit.Builder().baseUrl(server.baseUrl())
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
