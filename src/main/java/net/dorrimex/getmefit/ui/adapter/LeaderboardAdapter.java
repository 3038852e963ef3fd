/*
 * Shows leaderboard results from a plain list, each row holding a rank, a name, a team, a value
 * with its unit and a circular photo. Unlike the Realm-backed adapters, its list and unit can be
 * swapped with setEntries and setUnit. Those setters only replace the fields, so the caller must
 * still notify the adapter before visible rows change. Photos load through Glide with one
 * CropCircleTransformation, built from the fragment's context and shared by all rows.
 */
package net.dorrimex.getmefit.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.dorrimex.getmefit.R;
import net.dorrimex.getmefit.retrofit.model.LeaderboardResult;
import net.dorrimex.getmefit.ui.transformation.CropCircleTransformation;
import net.dorrimex.getmefit.ui.fragment.LeaderboardsFragment;
import net.dorrimex.getmefit.utils.Logger;

public class LeaderboardAdapter extends RecyclerView.Adapter {

    private Logger logger;
    private LeaderboardsFragment fragment;
    private List<LeaderboardResult> entries;
    /**
     * Unit label appended to every value; it is read at bind time, not stored per row.
     */
    private String unit;
    private CropCircleTransformation circleTransform;

    public LeaderboardAdapter(LeaderboardsFragment fragment, List<LeaderboardResult> entries, String unit) {
        this.logger = new Logger(getClass().toString());
        this.unit = unit;
        this.entries = entries;
        this.fragment = fragment;
        circleTransform = new CropCircleTransformation(fragment.getContext());
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    public LeaderboardViewHolder createItemView(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.recycler_view_leaderboard_item, parent, false);
        return new LeaderboardViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEntry((LeaderboardViewHolder) holder, position);
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Replaces the list reference only; getItemCount and bindEntry read the new list from then on.
     */
    public void setEntries(List<LeaderboardResult> entries) {
        this.entries = entries;
    }

    public void bindEntry(LeaderboardViewHolder holder, int position) {
        LeaderboardResult result = entries.get(position);
        // A rank of 3 is shown as #3.
        holder.rankView.setText("#"+result.getRank());
        holder.nameView.setText(result.getName());
        holder.teamNameView.setText(result.getTeamName());
        // The unit follows the value after one space, so a value of 12.5 with unit km shows as
        // 12.5 km.
        holder.valueView.setText(result.getValue()+" "+unit);
        // Cancels any load still aimed at this recycled ImageView, so a slow image from an earlier
        // row cannot land here. The placeholder shows until the new photo arrives.
        Glide.clear(holder.photoView);
        Glide.with(fragment.getContext())
                .load(result.getPhoto())
                .bitmapTransform(circleTransform)
                .placeholder(R.drawable.ic_default_user)
                .into(holder.photoView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent,viewType);
    }


    class LeaderboardViewHolder extends RecyclerView.ViewHolder {
        private TextView rankView;
        private TextView valueView;
        private TextView nameView;
        private TextView teamNameView;
        private ImageView photoView;

        LeaderboardViewHolder(View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.text_view_rank);
            valueView = itemView.findViewById(R.id.text_view_value);
            nameView = itemView.findViewById(R.id.text_view_name);
            teamNameView = itemView.findViewById(R.id.text_view_team_name);
            photoView = itemView.findViewById(R.id.image_view_photo);
        }
    }


}
