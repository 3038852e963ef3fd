/*
 * Lists user accounts from a Realm query as cards showing full name, event name and a circular
 * profile photo. Tapping a card stores that account's user id as the signed-in user through
 * AppStatusHelper. It then starts PlanSelectionActivity from the hosting SelectAccountActivity.
 * The activity given to the constructor supplies the application context for Glide and the
 * transformation, and it also launches the next screen.
 */
package net.dorrimex.getmefit.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.realm.Realm;
import io.realm.RealmResults;

import net.dorrimex.getmefit.R;
import net.dorrimex.getmefit.retrofit.model.UserInformation;
import net.dorrimex.getmefit.ui.activity.PlanSelectionActivity;
import net.dorrimex.getmefit.ui.activity.SelectAccountActivity;
import net.dorrimex.getmefit.ui.transformation.CropCircleTransformation;
import net.dorrimex.getmefit.utils.AppStatusHelper;
import net.dorrimex.getmefit.utils.Logger;

public class SelectAccountAdapter extends RecyclerView.Adapter {

    private Logger logger;

    private RealmResults<UserInformation> accounts;
    private SelectAccountActivity activity;
    private CropCircleTransformation circleTransform;

    public SelectAccountAdapter(SelectAccountActivity activity, RealmResults<UserInformation> accounts) {
        this.logger = new Logger(getClass().toString());
        this.activity = activity;
        this.accounts = accounts;
        // Built from the application context, like the Glide requests below, so image loading is
        // tied to the application rather than to the activity's lifecycle.
        circleTransform = new CropCircleTransformation(activity.getApplicationContext());
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    public SelectAccountViewHolder createItemView(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.recycler_view_select_account_item, parent, false);
        return new SelectAccountViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAccount((SelectAccountViewHolder) holder, position);
    }

    /**
     * Fills the avatar, name and event name for the account at position, then sets the card's
     * click handler.
     */
    public void bindAccount(SelectAccountViewHolder holder, int position) {
        final UserInformation account = accounts.get(position);
        // Sets the default avatar before this account's Glide request starts.
        holder.imageView.setImageResource(R.drawable.ic_default_user);
        // First and last name are joined by one space; Java string concatenation prints a null
        // part as the text null.
        holder.nameView.setText(account.getFirstName()+" "+account.getLastName());
        holder.eventNameView.setText(account.getEventName());

        Glide.with(activity.getApplicationContext())
                .load(account.getProfilePhotoURL())
                .bitmapTransform(circleTransform)
                .placeholder(R.drawable.ic_default_user)
                .into(holder.imageView);

        // A new listener is attached on each bind and captures this position's account through the
        // final local.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logger.logDebug("Clicked card view");
                // The signed-in id is written before the next activity starts, so the choice is
                // stored ahead of that screen's launch.
                AppStatusHelper.setSignedInUserId(Realm.getDefaultInstance(),account.getUserID());
                // The explicit intent carries no extras; the chosen account reaches the next
                // screen only through the stored signed-in id.
                Intent intent = new Intent(activity,PlanSelectionActivity.class);
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent,viewType);
    }


    /**
     * Caches the card's views once when the holder is created.
     */
    class SelectAccountViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameView;
        private TextView eventNameView;
        private CardView cardView;

        SelectAccountViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view_profile);
            nameView = itemView.findViewById(R.id.text_view_name);
            eventNameView = itemView.findViewById(R.id.text_view_event_name);
            cardView = itemView.findViewById(R.id.card_view_select_account);
        }
    }
}
