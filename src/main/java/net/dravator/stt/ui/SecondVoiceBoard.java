/*
 * The voice board: pressing the speech button starts recording, letting go stops it and spins the loading icon
 * while the recogniser works; the text heard goes to the callback and the board closes (nothing heard asks
 * again). The recogniser comes from the provider set on the board.
 */
package net.dravator.stt.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravator.basic.common.service.WordRecognizer;
import com.dravator.basic.common.service.WordRecognizerProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import net.dravator.stt.R;

/**
 * The public view fields and rotateAnimation are used without null checks in onTouch and onHeard.
 * They must all be set before the speech button is touched.
 */
public class SecondVoiceBoard extends Dialog implements View.OnTouchListener {
    public LinearLayout llSpeechCancleRoot;
    public RelativeLayout rlVoiceInputRoot;
    public ImageView ivDismissVoiceBoard;
    public ImageView ivSpeechBtn;
    public TextView tvSpeechOperationHint;
    public TextView tvSpeechResult;
    public ImageView ivSpeechLoding;
    public RotateAnimation rotateAnimation;
    private WordRecognizerProvider wordRecognizerProvider;
    private WordRecognizer wordRecognizer;
    private Function1<String, Unit> callback;
    private int pageId;
    private int channelId;
    private int articleId;
    private int articleType;

    public SecondVoiceBoard(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public void setActivity(Activity activity) {
        setOwnerActivity(activity);
    }

    public void setCallback(Function1<String, Unit> callback) {
        this.callback = callback;
    }

    public void setWordRecognizerProvider(WordRecognizerProvider provider) {
        wordRecognizerProvider = provider;
    }

    /**
     * Null until initRecord runs with a provider set.
     */
    public WordRecognizer getWordRecognizer() {
        return wordRecognizer;
    }

    /** Makes the recogniser once a provider is set, and starts it when record is true. */
    public void initRecord(boolean record) {
        // The recogniser is made once and reused on later presses. With no provider, nothing is
        // made, so pressing changes the hint but never records.
        if (wordRecognizer == null && wordRecognizerProvider != null) {
            // Every result, including an empty one, comes back through onHeard.
            wordRecognizer = wordRecognizerProvider.create(text -> {
                onHeard(text);
                return Unit.INSTANCE;
            });
        }
        if (record && wordRecognizer != null) wordRecognizer.start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction is not masked, so a second finger's pointer actions fall to the default case.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press clears the last result and prompts the user to let go to finish.
                tvSpeechResult.setText("");
                tvSpeechOperationHint.setText(R.string.voice_release_to_end);
                initRecord(true);
                return true;
            case MotionEvent.ACTION_UP:
            // Cancel counts as letting go, so recording also stops when a parent takes the gesture
            // away.
            case MotionEvent.ACTION_CANCEL:
                // With no recogniser nothing is recording, so there is nothing to stop.
                if (wordRecognizer == null) return true;
                tvSpeechOperationHint.setText(R.string.voice_recognizing);
                ivSpeechLoding.setVisibility(View.VISIBLE);
                // The icon keeps spinning until onHeard clears it.
                ivSpeechLoding.startAnimation(rotateAnimation);
                wordRecognizer.stop();
                return true;
            default:
                return false;
        }
    }

    private void onHeard(String text) {
        ivSpeechLoding.clearAnimation();
        ivSpeechLoding.setVisibility(View.GONE);
        tvSpeechOperationHint.setText(R.string.voice_hold_to_talk);
        // An empty result keeps the board open with the not-heard message, so the user can press
        // again.
        if (text.isEmpty()) {
            tvSpeechResult.setText(R.string.voice_not_heard);
            return;
        }
        tvSpeechResult.setText(text);
        // The callback gets the text before the board closes. Without a callback the board still
        // closes.
        if (callback != null) callback.invoke(text);
        dismiss();
    }
}
