/*
 * Lists exercise plans from a Realm query in a RecyclerView, showing each plan's name, date and an
 * action label. The label and the tap action both depend on whether the plan has a non-empty local
 * path. Plans that have one are opened through the owning fragment, and the rest are passed to it
 * for download. The fragment given to the constructor therefore receives every row tap.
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
import net.dorrimex.getmefit.retrofit.model.ExercisePlan;
import net.dorrimex.getmefit.ui.fragment.ExercisePlanFragment;

public class ExercisePlanAdapter extends RecyclerView.Adapter {
    /**
     * Turns dates such as 2018-03-05 into 05 Mar 2018 for display.
     */
    final SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
    final SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
    private RealmResults<ExercisePlan> plans;
    private ExercisePlanFragment fragment;

    public ExercisePlanAdapter(ExercisePlanFragment fragment, RealmResults<ExercisePlan> plans) {
        this.fragment = fragment;
        this.plans = plans;
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    public ExercisePlanViewHolder createItemView(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.recycler_view_exercise_plan_item, parent, false);
        return new ExercisePlanViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlan((ExercisePlanViewHolder) holder, position);
    }

    /**
     * Fills the name, action label and date for the plan at position, then replaces the row's
     * click listener.
     */
    public void bindPlan(ExercisePlanViewHolder holder, int position) {
        final ExercisePlan plan = plans.get(position);

        holder.nameView.setText(plan.getName());
        // A null local path and an empty one are treated alike as not downloaded, so the label
        // reads Download. Any other path makes it read Open.
        if(plan.getLocalPath() == null || plan.getLocalPath().isEmpty()){
            holder.optionView.setText("Download");
        }
        else {
            holder.optionView.setText("Open");
        }

        // On a parse failure the stack trace is printed and the date view keeps its previous text,
        // which may come from a recycled row.
        try {
            String formattedDate = outputFormat.format(inputFormat.parse(plan.getDate()));
            holder.dateView.setText(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A new listener is attached on every bind, replacing the one left by the row's earlier
        // plan; it captures this position's plan through the final local.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is checked again at tap time with the same rule as the label, so the
                // choice follows the plan's state at the moment of the tap.
                if(plan.getLocalPath() != null && !plan.getLocalPath().isEmpty()){
                    fragment.openPlan(plan);
                }
                else {
                    fragment.requestDownload(plan);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent,viewType);
    }


    /**
     * Caches the row's views once so that each bind only sets text and listeners.
     */
    class ExercisePlanViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView optionView;
        private TextView dateView;
        private LinearLayout container;

        ExercisePlanViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_view_name);
            optionView = itemView.findViewById(R.id.text_view_option);
            dateView = itemView.findViewById(R.id.text_view_date);
            container = itemView.findViewById(R.id.linear_layout);
        }
    }
}
