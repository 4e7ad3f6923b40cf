/*
 * Runs the ringtone list screen: a RecyclerView shows the shared songs list, one MediaPlayer plays
 * the entry at currentIndex, and buttons give play/pause, previous, next, a countdown timer and
 * favorites. The menu refills songs in place with all ringtones or with favorites filtered from
 * allSongs, and each refill resets currentIndex to 0. playSong and stopPlayback are the only
 * places that create and release the player, and they also start or cancel the progress loop and
 * switch the play icon. Several actions go through showAd from the parent class and run either in
 * onAdClosed or at once when showAd returns false. Favorites persist in preferences as one
 * delimited string of titles.
 */
package com.telnobex.topringtones.best_ringtones;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telnobex.topringtones.best_ringtones.adapter.RingtoneAdapter;
import com.telnobex.topringtones.best_ringtones.model.Ringtone;
import com.telnobex.topringtones.best_ringtones.preferences.PreferenceUtils;
import com.telnobex.topringtones.best_ringtones.e.NetworkUtils;
import com.telnobex.topringtones.best_ringtones.e.RingtoneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnCompletionListener because playSong registers this activity on every new player, so
 * onCompletion decides what plays next.
 */
public class MainActivity extends InterstitialAdActivity implements MediaPlayer.OnCompletionListener
{
    private ImageView playPauseButton;
    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView timerButton;
    private ImageView favButton;
    LinearLayout ringtonesLayout, favoritesLayout, informationsLayout, moreAppsLayout;
    RecyclerView tunesList;
    private TextView songNameView;
    TextView timerCountView;
    private RingtoneAdapter adapter;
    /**
     * Set to 1 once a song starts and to 0 whenever playback stops.
     */
    private int playState;
    /**
     * Null whenever nothing is loaded, since stopPlayback releases and nulls it; every use checks
     * for null first.
     */
    public MediaPlayer mediaPlayer;
    public SeekBar progressBar;
    /**
     * Indexes songs, not allSongs; it is reset to 0 on every refill of songs so it stays in range
     * of the new list.
     */
    public int currentIndex;
    /**
     * The adapter holds this same list object, so it is changed in place with clear and addAll
     * followed by notifyDataSetChanged, never reassigned.
     */
    List<Ringtone> songs = new ArrayList<>();
    /**
     * Runs only countdownTask, separately from progressHandler, so stopping playback does not
     * cancel a running timer.
     */
    Handler timerHandler = new Handler();
    /**
     * Full list loaded once in onCreate; the favorites filter reads it so the current contents of
     * songs do not limit the result.
     */
    List<Ringtone> allSongs = new ArrayList<>();
    View.OnClickListener menuClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.ll_ringtones:
                    // Playback stops before the list is replaced so the player and the highlighted
                    // row never refer to an index in the old list.
                    stopPlayback();
                    currentIndex = 0;
                    songs.clear();
                    songs.addAll(RingtoneUtils.getRingtones(MainActivity.this));
                    adapter.notifyDataSetChanged();
                    updateFavoriteIcon();
                    break;
                case R.id.ll_favorites:
                    // The same steps run either inside the listener's onAdClosed() or at once when
                    // showAd returns false, so both copies must stay identical.
                    if (!showAd(new AdListener()
                    {
                        @Override
                        public void onAdClosed()
                        {
                            super.onAdClosed();
                            stopPlayback();
                            currentIndex = 0;
                            songs.clear();
                            String favs = PreferenceUtils.getString(MainActivity.this, "favorite");
                            for (int i = 0; i < allSongs.size(); i++)
                            {
                                Ringtone s = allSongs.get(i);
                                // A song counts as a favorite when its whole title stands between
                                // separators in the stored string.
                                if (isFavorite(favs, s.title) || favs.equals(s.title))
                                {
                                    songs.add(s);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            updateFavoriteIcon();
                        }
                    }))
                    {
                        stopPlayback();
                        currentIndex = 0;
                        songs.clear();
                        String favs = PreferenceUtils.getString(MainActivity.this, "favorite");
                        for (int i = 0; i < allSongs.size(); i++)
                        {
                            Ringtone s = allSongs.get(i);
                            // The equals check covers a stored string that is one bare title: favs
                            // "Bell" matches title "Bell", while isFavorite looks for
                            // "*@#&Bell*@#&" in "Bell*@#&" and fails.
                            if (isFavorite(favs, s.title) || favs.equals(s.title))
                            {
                                songs.add(s);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        updateFavoriteIcon();
                    }
                    break;
                case R.id.ll_informations:
                    // The page address goes to whatever app handles ACTION_VIEW.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/privacy-policy.html")));
                    break;
                case R.id.ll_more_apps:
                    Context c = MainActivity.this;
                    if(NetworkUtils.isNetworkAvailable(c))
                    {
                        try
                        {
                            // Tries the store link first; if no activity can open it, the catch
                            // opens the web link instead.
                            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(c.getString(R.string.allappslink))));
                        }
                        catch (ActivityNotFoundException e)
                        {
                            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(c.getString(R.string.allappsweblink))));
                        }
                    }
                    else Toast.makeText(c, c.getResources().getString(R.string.nointernet), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
    View.OnClickListener playerClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch(v.getId())
            {
                case R.id.iv_media_play_pause:
                    // Acts as a toggle: it stops a playing song, otherwise it starts
                    // songs[currentIndex] from the beginning, because stopPlayback released the
                    // old player. With an empty list it does nothing.
                    if(mediaPlayer != null && mediaPlayer.isPlaying()) stopPlayback();
                    else
                    if(songs.size() > 0)
                    {
                        playSong(songs.get(currentIndex));
                    }

                    break;
                case R.id.iv_media_back:
                    // Back and forward stop at the ends and do not wrap; at index 0 back does
                    // nothing, and on the last entry forward does nothing.
                    if(currentIndex > 0)
                    {
                        stopPlayback();
                        currentIndex--;
                        playSong(songs.get(currentIndex));
                    }
                    break;
                case R.id.iv_media_forward:
                    if(currentIndex + 1 < songs.size())
                    {
                        stopPlayback();
                        currentIndex++;
                        playSong(songs.get(currentIndex));
                    }
                    break;
                case R.id.iv_set_timer:
                    // Both lists are rebuilt each time the picker opens, and they must keep the
                    // same order and count because the picked index selects from both; index 3
                    // gives "10 mins" and 600 seconds.
                    timerLabels.clear();
                    timerSeconds.clear();
                    timerLabels.add("1 mins");
                    timerLabels.add("2 mins");
                    timerLabels.add("5 mins");
                    timerLabels.add("10 mins");
                    timerLabels.add("15 mins");
                    timerLabels.add("20 mins");
                    timerLabels.add("30 mins");
                    timerLabels.add("45 mins");
                    timerLabels.add("1 hours");
                    timerLabels.add("2 hours");
                    timerLabels.add("3 hours");
                    timerLabels.add("4 hours");
                    timerLabels.add("5 hours");
                    timerSeconds.add(60);
                    timerSeconds.add(2 * 60);
                    timerSeconds.add(5 * 60);
                    timerSeconds.add(10 * 60);
                    timerSeconds.add(15 * 60);
                    timerSeconds.add(20 * 60);
                    timerSeconds.add(30 * 60);
                    timerSeconds.add(45 * 60);
                    timerSeconds.add(60 * 60);
                    timerSeconds.add(2 * 60 * 60);
                    timerSeconds.add(3 * 60 * 60);
                    timerSeconds.add(4 * 60 * 60);
                    timerSeconds.add(5 * 60 * 60);
                    OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(MainActivity.this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int index) {
                            // The value is stored even when nothing plays, but the countdown
                            // starts only in the playing branch.
                            timerRemaining = timerSeconds.get(index);
                            if(mediaPlayer != null && mediaPlayer.isPlaying())
                            {
                                if(!showAd(new AdListener()
                                {
                                    @Override
                                    public void onAdClosed()
                                    {
                                        super.onAdClosed();
                                        timerCountView.setText(RingtoneUtils.formatDuration(MainActivity.this, timerRemaining));
                                        // Removing any pending tick before posting makes a new
                                        // choice restart one countdown instead of running two that
                                        // each subtract a second.
                                        timerHandler.removeCallbacks(countdownTask);
                                        timerHandler.postDelayed(countdownTask, 1000);
                                        // This flag puts onCompletion into timer mode, where
                                        // playback continues until timerRemaining reaches 0.
                                        stopAfterTrack = true;
                                    }
                                }))
                                {
                                    timerCountView.setText(RingtoneUtils.formatDuration(MainActivity.this, timerRemaining));
                                    timerHandler.removeCallbacks(countdownTask);
                                    timerHandler.postDelayed(countdownTask, 1000);
                                    stopAfterTrack = true;
                                }

                            }
                            else
                            {
                                new SweetAlertDialog(MainActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Play the Ringtone First!").show();
                            }
                        }
                    });
                    OptionsPickerView picker = new OptionsPickerView<>(pickerBuilder.pickerOptions);
                    // The title view is found by the picker library's id; if it is absent the
                    // default title stays.
                    TextView titleView = (TextView) picker.findViewById(com.bigkoo.pickerview.R.id.tvTitle);
                    if(titleView != null)
                    {
                        titleView.setText("Timer");
                    }
                    picker.setPicker(timerLabels);
                    picker.show();
                    break;
                case R.id.iv_set_fav:
                    if(mediaPlayer != null && mediaPlayer.isPlaying())
                    {
                        // This is the playing entry, since playSong is always called with
                        // songs.get(currentIndex).
                        String song = songs.get(currentIndex).title;
                        // Favorites are stored as one string of titles joined by "*@#&"
                        String current = PreferenceUtils.getString(MainActivity.this, "favorite");
                        // Removing deletes the separator plus that whole title; adding appends one.
                        if(isFavorite(current, song))
                        {
                            // Appending a separator first lets the last title match too: current
                            // "*@#&A*@#&B" with song "A" becomes "*@#&A*@#&B*@#&", then
                            // "*@#&B*@#&", then trimming the final separator leaves "*@#&B".
                            String newfavs = (current + "*@#&").replace("*@#&" + song + "*@#&", "*@#&");
                            newfavs = newfavs.substring(0, newfavs.length() - "*@#&".length());
                            PreferenceUtils.putString(MainActivity.this, "favorite", newfavs);
                            updateFavoriteIcon();
                            Toast.makeText(MainActivity.this, "Removed from Favorite!", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            String newfavs = current + "*@#&" + song;
                            PreferenceUtils.putString(MainActivity.this, "favorite", newfavs);
                            updateFavoriteIcon();
                            Toast.makeText(MainActivity.this, "Added to Favorite!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    new SweetAlertDialog(MainActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Play the Ringtone First!").show();
                    break;
            }
        }
    };
    View.OnClickListener itemClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The row position is read from the view's tag as an Integer and is captured for the
            // ad callback below.
            final int position = (Integer) v.getTag();
            switch (v.getId())
            {
                case R.id.rl_item:
                    if(mediaPlayer != null && mediaPlayer.isPlaying())
                    {
                        stopPlayback();
                        // Tapping the playing row just stops it; tapping another row switches to
                        // that row.
                        if(position != currentIndex)
                        {
                            currentIndex = position;
                            playSong(songs.get(currentIndex));
                        }
                    }
                    else
                    {
                        stopPlayback();
                        currentIndex = position;
                        playSong(songs.get(currentIndex));
                    }
                    break;
                case R.id.iv_line_menu:
                    if(!showAd(new AdListener()
                    {
                        @Override
                        public void onAdClosed()
                        {
                            super.onAdClosed();
                            Ringtone item = songs.get(position);
                            Intent intent = new Intent(MainActivity.this, TuneDetailActivity.class);
                            // This putExtra overload needs Ringtone to be Serializable or
                            // Parcelable.
                            intent.putExtra("extra_song_item", item);
                            startActivity(intent);
                        }
                    }))
                    {
                        Ringtone item = songs.get(position);
                        Intent intent = new Intent(MainActivity.this, TuneDetailActivity.class);
                        intent.putExtra("extra_song_item", item);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };
    public Handler progressHandler = new Handler();

    /**
     * Reschedules itself every second only while the player is playing, so the loop ends on its
     * own when playback stops or completes; each tick writes the percent to the bar and to that
     * row's item.
     */
    private Runnable progressUpdater = new Runnable()
    {
        public void run()
        {
            if (mediaPlayer != null && mediaPlayer.isPlaying())
            {
                int percent = RingtoneUtils.percent(
                        mediaPlayer.getCurrentPosition(),
                        mediaPlayer.getDuration());
                progressBar.setProgress(percent);
                adapter.ringtones.get(currentIndex).progress = percent;

                adapter.notifyItemChanged(currentIndex);
                progressHandler.postDelayed(this, 1000);
            }
        }
    };
    private void playSong(Ringtone s)
    {
        try
        {
            // Releases any previous player first so at most one exists at a time.
            stopPlayback();

            Uri contentUri = s.getUri(this);

            mediaPlayer = new MediaPlayer();

            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setDataSource(getApplicationContext(), contentUri);
            // prepare is synchronous; a failure in any step jumps to the catch, which only prints
            // the trace, so the UI updates below are skipped.
            mediaPlayer.prepare();
            mediaPlayer.start();
            playState = 1;
            s.progress = 0;

            updatePlayButton(true);
            progressHandler.removeCallbacks(progressUpdater);
            // The first progress update comes after 100 ms, then progressUpdater repeats every
            // second.
            progressHandler.postDelayed(progressUpdater, 100);

            songNameView.setText(s.title);

            // Keeps the playing row on screen: with rows 2 to 7 visible (range 5) and 100 px rows,
            // index 9 scrolls to offset 500, near the bottom; the first child's height stands for
            // every row.
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) tunesList.getLayoutManager();
            int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();
            int visibleRange = lastVisiblePosition - firstVisiblePosition;
            if (currentIndex > lastVisiblePosition)
            {
                View view = mLayoutManager.getChildAt(0);
                int itemHeight = view.getHeight();
                mLayoutManager.scrollToPositionWithOffset(currentIndex, (visibleRange * itemHeight));
            }
            else if (currentIndex < firstVisiblePosition)
            {
                // A row above the visible area is aligned to the top.
                mLayoutManager.scrollToPositionWithOffset(currentIndex, 0);
            }

            updateFavoriteIcon();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    private void updatePlayButton(boolean status)
    {
        adapter.setItemPlaying(currentIndex, status);
        playPauseButton.setImageResource(status ? R.drawable.ic_pause : R.drawable.ic_play);
    }
    /**
     * Reflects whether songs[currentIndex] is a favorite; an empty list shows the unfavorite icon.
     */
    private void updateFavoriteIcon()
    {
        if(songs.size() > 0)
        {
            String favs = PreferenceUtils.getString(this, "favorite");
            String currentSong = songs.get(currentIndex).title;
            if(isFavorite(favs, currentSong)) favButton.setImageResource(R.drawable.ic_favorite);
            else favButton.setImageResource(R.drawable.ic_unfavorite);
        }
        else favButton.setImageResource(R.drawable.ic_unfavorite);
    }
    /**
     * True when title stands whole in favs, the titles each led by "*@#&", and not only as part
     * of a longer title.
     */
    private static boolean isFavorite(String favs, String title)
    {
        return (favs + "*@#&").contains("*@#&" + title + "*@#&");
    }
    /**
     * Can be called when nothing is loaded; then only the progress loop, bar and play icon are
     * reset.
     */
    private void stopPlayback()
    {
        if(mediaPlayer != null)
        {
            // Stop comes before release, and the field is nulled so later checks see no player.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playState = 0;
        progressHandler.removeCallbacks(progressUpdater);
        progressBar.setProgress(0);
        updatePlayButton(false);
    }
    @Override
    public void onCompletion(MediaPlayer player)
    {
        if (mediaPlayer != null)
        {
            progressHandler.removeCallbacks(progressUpdater);

            // Timer mode wraps around: with 3 songs, index 2 finishing while 120 seconds remain
            // plays index 0; once the timer has reached 0 the flag clears and playback stops.
            if(stopAfterTrack)
            {
                // While the timer runs, keep playing and wrap around to the first song
                if(timerRemaining > 0)
                {
                    if(currentIndex + 1 >= songs.size())
                    {
                        stopPlayback();
                        currentIndex = 0;
                        playSong(songs.get(currentIndex));
                    }
                    else
                    {
                        stopPlayback();
                        currentIndex++;
                        playSong(songs.get(currentIndex));
                    }
                }
                else
                {
                    stopAfterTrack = false;
                    stopPlayback();
                }
            }
            else
            if(currentIndex + 1 < songs.size())
            {
                stopPlayback();
                currentIndex++;
                playSong(songs.get(currentIndex));
            }
            else
            stopPlayback();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        songNameView = findViewById(R.id.tv_song_name);
        timerCountView = findViewById(R.id.tv_timer_count);
        progressBar = findViewById(R.id.rtProgressBar);
        getSupportActionBar().hide();
        ringtonesLayout = findViewById(R.id.ll_ringtones);
        favoritesLayout = findViewById(R.id.ll_favorites);
        informationsLayout = findViewById(R.id.ll_informations);
        moreAppsLayout = findViewById(R.id.ll_more_apps);
        ringtonesLayout.setOnClickListener(menuClickListener);
        favoritesLayout.setOnClickListener(menuClickListener);
        informationsLayout.setOnClickListener(menuClickListener);
        moreAppsLayout.setOnClickListener(menuClickListener);
        // songs gets a copy of the references, so clearing songs later leaves allSongs intact.
        allSongs = RingtoneUtils.getRingtones(this);
        songs.addAll(allSongs);
        tunesList = findViewById(R.id.rvTunes);
        // The adapter gets the songs list itself.
        adapter = new RingtoneAdapter(this, songs);
        adapter.onItemClickListener = itemClickListener;
        tunesList.setAdapter(adapter);
        playPauseButton = findViewById(R.id.iv_media_play_pause);
        backButton = findViewById(R.id.iv_media_back);
        forwardButton = findViewById(R.id.iv_media_forward);
        timerButton = findViewById(R.id.iv_set_timer);
        favButton = findViewById(R.id.iv_set_fav);
        playPauseButton.setOnClickListener(playerClickListener);
        backButton.setOnClickListener(playerClickListener);
        forwardButton.setOnClickListener(playerClickListener);
        timerButton.setOnClickListener(playerClickListener);
        favButton.setOnClickListener(playerClickListener);
        // Opens a share chooser with the body text only when NetworkUtils reports a connection.
        findViewById(R.id.iv_share_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context c = MainActivity.this;
                if(NetworkUtils.isNetworkAvailable(c))
                {
                    String bodyText = c.getString(R.string.text_body);
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, bodyText);
                    c.startActivity(Intent.createChooser(shareIntent, c.getResources().getString(R.string.share_using)));
                }
                else Toast.makeText(c, c.getResources().getString(R.string.nointernet), Toast.LENGTH_LONG).show();
            }
        });

        AdView adView = findViewById(R.id.adView);
        // Loads the banner ad with a request built by AdRequest.Builder.
        adView.loadAd(new AdRequest.Builder().addTestDevice("EC7D4A2303F0A3F7A3BCD5EB6C5D7867").build());
    }
    /**
     * Seconds left on the timer, decremented by countdownTask; 0 means no countdown is running.
     */
    long timerRemaining = 0;
    boolean stopAfterTrack = false;
    /**
     * Each tick subtracts one second, shows the value and reposts only while it stays above 0;
     * from 60, posting ends after 60 ticks, and onCompletion then stops once the current song
     * ends.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            timerRemaining = timerRemaining - 1;
            timerCountView.setText(RingtoneUtils.formatDuration(MainActivity.this, timerRemaining));
            if(timerRemaining > 0) timerHandler.postDelayed(countdownTask, 1000);
        }
    };
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pending countdown ticks are removed so none run after the activity is gone; stopPlayback
        // in onPause has already cancelled the progress updates.
        timerHandler.removeCallbacks(countdownTask);
    }
    @Override
    public void onPause()
    {
        super.onPause();
        // Leaving the foreground, for example by opening TuneDetailActivity or a browser, stops
        // and releases the player.
        stopPlayback();
    }
    /**
     * Refilled each time the timer picker opens.
     */
    List<String> timerLabels = new ArrayList<>();
    List<Integer> timerSeconds = new ArrayList<>();
}
