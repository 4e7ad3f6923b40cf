/*
 * Shows a list of ringtones in a RecyclerView, one row per item, each with a title, a formatted
 * duration, a play/pause icon and a circular progress bar. Rows are created through
 * RingtoneViewHolder and filled in onBindViewHolder from the shared ringtones list, whose playing
 * and progress fields decide how each row looks. Callers toggle a row with setItemPlaying, which
 * updates the model and asks the RecyclerView to rebind that row. One click listener serves both
 * the row and its menu icon, and both carry the row position as their tag.
 */
package com.telnobex.topringtones.best_ringtones.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telnobex.topringtones.best_ringtones.R;
import com.telnobex.topringtones.best_ringtones.model.Ringtone;
import com.telnobex.topringtones.best_ringtones.e.RingtoneUtils;
import com.jackandphantom.circularprogressbar.CircleProgressbar;

import java.util.List;

public final class RingtoneAdapter extends RecyclerView.Adapter {

    /**
     * Backing list shared with the caller; getItemCount and binding read it directly, so changes
     * made elsewhere need a notify call before they appear.
     */
    public List<Ringtone> ringtones;
    Context context;
    /**
     * Must be set before rows are bound; rows bound while it is null get no listener until they
     * are bound again.
     */
    public View.OnClickListener onItemClickListener;

    /**
     * These hold color resource ids, not color values; ContextCompat.getColor turns them into
     * colors at bind time.
     */
    private int evenColor = R.color.item_alpha_white;
    private int oddColor = R.color.item_alpha_black;

    public RingtoneAdapter(Context context, List<Ringtone> ringtones) {
        this.ringtones = ringtones;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return ringtones.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ringtones, null);
        return new RingtoneViewHolder(itemLayoutView);
    }

    public final void setItemPlaying(int position, boolean isPlaying) {
        // On an empty list nothing happens; notifyItemChanged makes onBindViewHolder run again for
        // this position, so the icon and progress bar follow the new flag.
        if (ringtones.size() > 0) {
            ringtones.get(position).playing = isPlaying;
            notifyItemChanged(position);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RingtoneViewHolder viewHolder = (RingtoneViewHolder) holder;
        // The position is stored as the tag so the shared listener can call getTag to learn which
        // row was clicked.
        viewHolder.itemLayout.setTag(position);
        viewHolder.menuButton.setTag(position);

        if (onItemClickListener != null) {
            viewHolder.itemLayout.setOnClickListener(onItemClickListener);
            viewHolder.menuButton.setOnClickListener(onItemClickListener);
        }

        Ringtone ringtone = ringtones.get(position);
        viewHolder.nameText.setText(ringtone.title);
        viewHolder.timeText.setText(RingtoneUtils.formatDuration(context, ringtone.getDurationSeconds()));
        viewHolder.progressBar.setProgress(ringtone.progress);

        if (ringtone.playing) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.playPauseButton.setImageResource(R.drawable.ic_pause);
        } else {
            // Only the view's progress is cleared here; the model's progress field keeps its
            // value.
            viewHolder.progressBar.setProgress(0);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.playPauseButton.setImageResource(R.drawable.ic_play);
        }

        // Even positions use evenColor and odd ones use oddColor, so position 0 gets
        // item_alpha_white and position 3 gets item_alpha_black, giving alternating stripes.
        viewHolder.itemLayout.setBackgroundColor(ContextCompat.getColor(context, position % 2 == 0 ? evenColor : oddColor));
    }

    public final class RingtoneViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView playPauseButton;
        CircleProgressbar progressBar;
        TextView nameText;
        TextView timeText;
        ImageView menuButton;

        /**
         * Looks up the row's child views once, so later binds reuse them instead of searching the
         * layout again.
         */
        public RingtoneViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.rl_item);
            playPauseButton = view.findViewById(R.id.iv_play_pause);
            progressBar = view.findViewById(R.id.circularProgress);
            nameText = view.findViewById(R.id.tv_ringtone_name);
            timeText = view.findViewById(R.id.tv_ringtone_time);
            menuButton = view.findViewById(R.id.iv_line_menu);
        }
    }
}
