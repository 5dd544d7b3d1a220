/*
 * Drives a playback panel over a list of file paths. ButterKnife binds the panel's views and
 * clicks to this object, and one MediaPlayer is created per loaded track and released on stop.
 * loadTrack wraps the index and replaces any previous player. play then starts the audio and a
 * handler loop that refreshes the seek bar and the time label once a second, until pause, stop or
 * completion removes it. setPlaylist must supply entries before any track loads, and release
 * unbinds the views once.
 */
package com.quaroria.highquality.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nvp.util.TimeUtils;
import com.nvp.widget.MarqueeTextView;
import com.quaroria.highquality.R;

import java.util.ArrayList;

public class RecordPlayer implements MediaPlayer.OnCompletionListener,
        SeekBar.OnSeekBarChangeListener{

    private Context context;

    @BindView(R.id.record_name)
    MarqueeTextView mRecordName;
    @BindView(R.id.hide_player)
    ImageButton mBtnHidePlayer;
    @BindView(R.id.prev)
    ImageButton mBtnPrevious;
    @BindView(R.id.play_pause)
    ImageButton mBtnPlayPause;
    @BindView(R.id.next)
    ImageButton mBtnNext;
    @BindView(R.id.seekbar)
    SeekBarCompat mSeekBar;
    @BindView(R.id.current_time)
    TextView mCurrentTime;
    @BindView(R.id.duration_time)
    TextView mDurationTime;

    private Animation showAnimation;
    private Animation hideAnimation;
    private View view;

    /**
     * The Handler binds to the thread that constructs this object, so progressUpdater runs there
     * and may touch views.
     */
    private Handler handler = new Handler();
    private MediaPlayer mediaPlayer;

    /**
     * Re-posts itself each second as long as a player exists.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if(mediaPlayer != null) {
                int newPosition = mediaPlayer.getCurrentPosition();
                mSeekBar.setProgress(newPosition);
                mCurrentTime.setText(TimeUtils.formatDuration(
                        mediaPlayer.getCurrentPosition(), 1));
                handler.postDelayed(this, 1000);
            }
        }
    };

    private ArrayList<String> playlist = new ArrayList<>();
    private int currentIndex = 0;
    private Unbinder unbinder;

    public RecordPlayer(Context context, View view){
        this.context = context;
        this.view = view;
        // Binding must come before the listener setup below, since mSeekBar is null until then.
        this.unbinder = ButterKnife.bind(this, this.view);
        mSeekBar.setOnSeekBarChangeListener(this);
        showAnimation = AnimationUtils.loadAnimation(this.context, R.anim.slide_in_bottom);
        hideAnimation = AnimationUtils.loadAnimation(this.context, R.anim.slide_out_bottom);
        // The panel goes GONE only after the slide-out ends, so the animation stays visible while
        // it runs.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RecordPlayer.this.view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    @OnClick({R.id.prev, R.id.play_pause, R.id.next, R.id.hide_player})
    void onClick(View v){
        switch (v.getId()){
            case R.id.prev:
                playPrevious();
                break;
            case R.id.play_pause:
                if(isPlaying()){
                    pause();
                }else{
                    play();
                }
                break;
            case R.id.next:
                playNext();
                break;
            case R.id.hide_player:
                stop();
                setPanelVisible(false);
                break;
            default:
                break;
        }
    }

    public void setPanelVisible(boolean visible){
        if(visible){
            view.setVisibility(View.VISIBLE);
            view.startAnimation(showAnimation);
        }else{
            view.startAnimation(hideAnimation);
        }
    }

    public boolean isPanelVisible(){
        return view.getVisibility() == View.VISIBLE;
    }

    // Wraps around at both ends of the playlist
    public boolean loadTrack(int pos){
        // With 3 entries, pos 3 becomes 0 and pos -1 becomes 2; on an empty playlist both branches
        // leave an index that get rejects.
        if(pos >= playlist.size()){
            pos = 0;
        }else if(pos < 0){
            pos = playlist.size() - 1;
        }
        currentIndex = pos;
        stop();
        // MediaPlayer.create prepares synchronously and returns null when the file can't be opened
        // or decoded, which leads to the error toast.
        mediaPlayer = MediaPlayer.create(context, Uri.parse("file://"+playlist.get(currentIndex)));
        if(mediaPlayer != null){
            mediaPlayer.setOnCompletionListener(this);
            return true;
        }else{
            Toast.makeText(context,
                    context.getString(R.string.format_error) + " " + getCurrentTrackName(), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    public boolean loadTrackByPath(String path){
        // indexOf compares whole path strings; an unknown path yields -1, which loadTrack wraps to
        // the last entry.
        return loadTrack(playlist.indexOf(path));
    }

    public boolean isPlaying(){
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void play(){
        if(mediaPlayer != null) {
            mBtnPlayPause.setImageResource(R.drawable.ic_round_pause_24px);
            mRecordName.setText(getCurrentTrackName());
            mediaPlayer.start();
            // Removing before posting keeps repeated play calls from queuing two updaters.
            handler.removeCallbacks(progressUpdater);
            handler.post(progressUpdater);
        }
    }

    public void playTrackByPath(String path){
        if(loadTrackByPath(path)) {
            // Sets the seek bar's maximum to the new track's duration before playback, so progress
            // updates land in range.
            updateProgressDisplay();
            play();
        }
    }

    public void seekTo(int progress){
        if(mediaPlayer != null) {
            mediaPlayer.seekTo(progress);
        }
    }

    public void pause(){
        if(mediaPlayer != null) {
            mBtnPlayPause.setImageResource(R.drawable.ic_round_play_arrow_24px);
            mediaPlayer.pause();
            handler.removeCallbacks(progressUpdater);
        }
    }

    public void stop(){
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            // Nulling the field after release makes every other method treat the panel as idle.
            mediaPlayer.release();
            mediaPlayer = null;
            handler.removeCallbacks(progressUpdater);
        }
    }

    public void playNext(){
        stop();
        if(loadTrack(currentIndex + 1)) {
            mBtnPlayPause.setImageResource(R.drawable.ic_round_pause_24px);
            updateProgressDisplay();
            play();
        }
    }

    public void playPrevious(){
        stop();
        if(loadTrack(currentIndex - 1)) {
            this.mBtnPlayPause.setImageResource(R.drawable.ic_round_pause_24px);
            updateProgressDisplay();
            play();
        }
    }

    public String getTrackName(int pos){
        String path = playlist.get(pos);
        // e.g. /a/b/rec_1.wav gives rec_1; a path with no dot after its last slash makes substring
        // throw.
        return path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
    }

    public String getCurrentTrackName(){
        return getTrackName(currentIndex);
    }

    public void setPlaylist(ArrayList<String> playlist){
        // A reordered list keeps the current track current, so next and previous follow the new order
        String current = currentIndex < this.playlist.size() ? this.playlist.get(currentIndex) : null;
        this.playlist.clear();
        this.playlist.addAll(playlist);
        if (this.playlist.contains(current)) {
            currentIndex = this.playlist.indexOf(current);
        }
    }

    private void updateProgressDisplay(){
        int maxProgress = mediaPlayer.getDuration();
        int newPosition = mediaPlayer.getCurrentPosition();

        mSeekBar.setMax(maxProgress);
        mSeekBar.setProgress(newPosition);
        mCurrentTime.setText(TimeUtils.formatDuration(newPosition, 1));
        mDurationTime.setText(TimeUtils.formatDuration(maxProgress, 1));
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(progressUpdater);
        mBtnPlayPause.setImageResource(R.drawable.ic_round_play_arrow_24px);
        // Snaps the bar to its end because the last once-a-second update may have fallen short;
        // the player stays loaded, so play starts it again from the beginning.
        mSeekBar.setProgress(mSeekBar.getMax());
        mCurrentTime.setText(TimeUtils.formatDuration(mediaPlayer.getDuration(), 1));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(mediaPlayer != null){
            // progressUpdater's own setProgress also lands here with fromUser false, so the label
            // follows both playback and drags.
            mCurrentTime.setText(TimeUtils.formatDuration(progress, 1));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if(mediaPlayer != null) {
            // Stops the loop so its setProgress calls don't move the thumb under the user's
            // finger.
            handler.removeCallbacks(progressUpdater);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(mediaPlayer != null) {
            int progress = seekBar.getProgress();
            // Seeking and then calling play resumes from the dropped position, even if playback
            // was paused before the drag.
            seekTo(progress);
            play();
            mBtnPlayPause.setImageResource(R.drawable.ic_round_pause_24px);
            handler.removeCallbacks(progressUpdater);
            handler.post(progressUpdater);
        }
    }

    public void release(){
        // Clears view references and click listeners but leaves any MediaPlayer alone, so call
        // stop first when needed; a second call throws from unbind.
        unbinder.unbind();
    }

}
