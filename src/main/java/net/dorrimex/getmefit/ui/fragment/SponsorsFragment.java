/*
 * Shows the sponsors of the signed-in user's event by loading one of three fixed pages into a
 * WebView. The page is chosen by exact match on the event name, and an unknown name leaves the
 * WebView blank. A Realm instance is opened for each created view and closed when that view is
 * destroyed.
 */
package net.dorrimex.getmefit.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.realm.Realm;

import net.dorrimex.getmefit.R;
import net.dorrimex.getmefit.retrofit.model.UserInformation;
import net.dorrimex.getmefit.utils.AppStatusHelper;
import net.dorrimex.getmefit.utils.Logger;

public class SponsorsFragment extends Fragment {

    private Logger logger = new Logger(getClass().toString());

    @BindView(R.id.web_view_sponsors)
    WebView sponsorsWebView;
    private Realm realm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sponsors, container, false);
        ButterKnife.bind(this, view);

        realm = Realm.getDefaultInstance();

        UserInformation userInformation = AppStatusHelper.getSignedInUser(realm);
        // String.equals is case-sensitive and exact, so an event name with different spelling or
        // spacing matches no branch.
        if (userInformation.getEventName().equals("Makeover 2019")) {
            sponsorsWebView.loadUrl("http://fitness-events.example/sponsors/html/makeover_sponsors.html");
        } else if (userInformation.getEventName().equals("Fit Pune 2017")) {
            sponsorsWebView.loadUrl("http://fitness-events.example/sponsors/html/fit_pune_sponsors.html");
        } else if (userInformation.getEventName().equals("MG Nigdi 2018")) {
            sponsorsWebView.loadUrl("http://fitness-events.example/sponsors/html/sports_nursery_sponsors.html");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the instance opened in onCreateView, so each opened view holds exactly one Realm
        // instance.
        realm.close();
    }

}
