/*
 * Renders team members from a plain list as rows with a name, a category and a circular profile
 * photo loaded by Glide. createItemView creates the rows, and bindTeam fills them after
 * onBindViewHolder casts the holder to TeamViewHolder. setTeams swaps only the list reference, so
 * the caller must notify the adapter afterwards for the RecyclerView to redraw. The team name that
 * each result carries is not shown here.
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
import net.dorrimex.getmefit.retrofit.model.TeamUserResult;
import net.dorrimex.getmefit.ui.transformation.CropCircleTransformation;
import net.dorrimex.getmefit.ui.fragment.TeamsFragment;
import net.dorrimex.getmefit.utils.Logger;

public class TeamsAdapter extends RecyclerView.Adapter {

    private Logger logger;
    private TeamsFragment fragment;
    private List<TeamUserResult> teams;

    private CropCircleTransformation circleTransform;

    public TeamsAdapter(TeamsFragment fragment, List<TeamUserResult> teams) {
        this.logger = new Logger(getClass().toString());
        this.teams = teams;
        this.fragment = fragment;
        // Built once from the fragment's context and reused for every row's photo.
        circleTransform = new CropCircleTransformation(fragment.getContext());
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }

    public TeamViewHolder createItemView(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.recycler_view_team_item, parent, false);
        return new TeamViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTeam((TeamViewHolder) holder, position);
    }

    public void setTeams(List<TeamUserResult> teams) {
        this.teams = teams;
    }

    /**
     * Position indexes the current list, which is whatever setTeams last installed.
     */
    public void bindTeam(TeamViewHolder holder, int position) {
        TeamUserResult result = teams.get(position);
        holder.nameView.setText(result.getName());
        holder.categoryView.setText(result.getCategory());
        // Cancels any pending load on the recycled ImageView before a new one starts, so a slow
        // photo from an earlier member cannot replace this one. The placeholder shows until the
        // load finishes.
        Glide.clear(holder.photoView);
        Glide.with(fragment.getContext())
                .load(result.getProfilePhoto())
                .bitmapTransform(circleTransform)
                .placeholder(R.drawable.ic_default_user)
                .into(holder.photoView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent,viewType);
    }


    class TeamViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView categoryView;
        private ImageView photoView;

        TeamViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_view_name);
            categoryView = itemView.findViewById(R.id.text_view_category);
            photoView = itemView.findViewById(R.id.image_view_photo);
        }
    }


}
