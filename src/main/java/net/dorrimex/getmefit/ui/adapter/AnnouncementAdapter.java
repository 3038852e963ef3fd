/*
 * Feeds a RecyclerView with announcements from a Realm query result, giving each announcement one
 * inflated row. onCreateViewHolder hands off to createItemView, which inflates the row and caches
 * its views in an AnnouncementViewHolder. onBindViewHolder casts the holder back and fills it
 * through bindAnnouncement. The row count is read from the Realm results on each call.
 */
package net.dorrimex.getmefit.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import net.dorrimex.getmefit.R;
import net.dorrimex.getmefit.retrofit.model.Announcement;
import net.dorrimex.getmefit.ui.fragment.AnnouncementsFragment;
import net.dorrimex.getmefit.utils.Logger;

public class AnnouncementAdapter extends RecyclerView.Adapter {
    /**
     * Dates arrive as year-month-day text, such as 2018-03-05, and are shown as 05 Mar 2018, with
     * the month abbreviation taken from the default locale.
     */
    final SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
    final SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");

    private Logger logger;
    private RealmResults<Announcement> announcements;
    private AnnouncementsFragment fragment;
    
    public AnnouncementAdapter(AnnouncementsFragment fragment, RealmResults<Announcement> announcements) {
        this.logger = new Logger(getClass().toString());
        this.fragment = fragment;
        this.announcements = announcements;
    }

    @Override
    public int getItemCount() {
        return announcements.size();
    }

    public AnnouncementViewHolder createItemView(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.recycler_view_announcement_item, parent, false);
        return new AnnouncementViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAnnouncement((AnnouncementViewHolder) holder, position);
    }

    /**
     * Looks up the announcement at position and fills the date, text and link views of a holder
     * that may be recycled.
     */
    public void bindAnnouncement(AnnouncementViewHolder holder, int position) {
        final Announcement announcement = announcements.get(position);

        // If the date does not match yyyy-MM-dd, the stack trace is printed and the date view
        // keeps the text left by its previous binding.
        try {
            String formattedDate = outputFormat.format(inputFormat.parse(announcement.getDate()));
            holder.dateView.setText(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Leading and trailing whitespace is trimmed from the body text before it is shown.
        holder.textView.setText(announcement.getText().trim());

        holder.linkView.setText(announcement.getLink());
        // An empty link hides the view so it takes no space. The else branch is needed because a
        // recycled holder may have been hidden by an earlier row.
        if(announcement.getLink().isEmpty()){
            holder.linkView.setVisibility(View.GONE);
        }
        else {
            holder.linkView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent,viewType);
    }


    /**
     * Looks up the row's child views once, when the holder is created, so binding does not repeat
     * findViewById.
     */
    class AnnouncementViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView;
        private TextView textView;
        private TextView linkView;
        private LinearLayout container;

        AnnouncementViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.text_view_date);
            textView = itemView.findViewById(R.id.text_view_text);
            linkView = itemView.findViewById(R.id.text_view_link);
            container = itemView.findViewById(R.id.linear_layout);
        }
    }


}
