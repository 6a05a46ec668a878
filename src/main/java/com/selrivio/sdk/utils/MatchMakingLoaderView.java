/*
 * Runs a matchmaking animation in which eight stacked player icons scroll upward in a loop until
 * onMatchFound supplies the chosen player's image path. A CountDownTimer started during
 * construction drives each frame from onTick. Once the path is set, the next tick puts the chosen
 * image in the second slot and hands off to finishAnim, which cancels the timer and eases all
 * icons upward. Detaching the view also cancels the timer.
 */
package com.selrivio.sdk.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selrivio.inappmarket.R;

import java.util.ArrayList;
import java.util.List;

public class MatchMakingLoaderView extends FrameLayout {
    private String playerImageUrl;
    /**
     * Guards the match-found branch, so the icon swap and the finishing animation run only on the
     * first tick after onMatchFound.
     */
    private boolean isMatchFound;
    private CountDownTimer timer;

    public MatchMakingLoaderView(Context context) {
        // the two-argument constructor already runs init
        this(context, null);
    }

    public MatchMakingLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MatchMakingLoaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context);
        init(context);
    }

    /**
     * Records each icon's starting offset, then on every frame sets offset = start - animY *
     * fraction, so the icons decelerate to a stop after moving up by animY. For example, an icon
     * at 1.5h with animY 1.5h ends at 0.
     */
    private void finishAnim(final List<ImageView> loaders, final float animY) {
        // Stops the scrolling ticks so they no longer move icons while this animation runs.
        if (timer != null) {
            timer.cancel();
        }

        final List<Float> initialValues = new ArrayList<>();
        for (ImageView loader : loaders) {
            initialValues.add(loader.getTranslationY());
        }

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(1000);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (int i = 0; i < loaders.size(); i++) {
                    loaders.get(i).setTranslationY(initialValues.get(i) - (animY * animation.getAnimatedFraction()));
                }
            }
        });
        valueAnimator.start();
    }

    private void init(final Context context) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.matchmaking_loader_view, this, true);

        // One icon height h, used both as the spacing between icons and as the unit for every
        // offset below.
        final float height = getResources().getDimension(R.dimen.icon_90);

        final List<ImageView> loaders = new ArrayList<>();
        loaders.add(findViewById(R.id.iv_matchmaking_loader_1));
        loaders.add(findViewById(R.id.iv_matchmaking_loader_2));
        loaders.add(findViewById(R.id.iv_matchmaking_loader_3));
        loaders.add(findViewById(R.id.iv_matchmaking_loader_4));
        loaders.add(findViewById(R.id.iv_matchmaking_loader_5));
        loaders.add(findViewById(R.id.iv_matchmaking_loader_6));
        loaders.add(findViewById(R.id.iv_matchmaking_loader_7));
        loaders.add(findViewById(R.id.iv_matchmaking_loader_8));

        // The first icon starts at -h and each next one sits h lower, so the eight icons cover
        // offsets -h through 6h.
        float initialY = -height;
        for (int i = 0; i < loaders.size(); i++) {
            ImageView loader = loaders.get(i);
            loader.setImageBitmap(SDKUiUtils.getBitmap(context, "player_icons/icon" + (i + 1) + ".png"));
            loader.setTranslationY(initialY);
            initialY += height;
        }

        // A one-hour countdown that ticks every millisecond serves as a repeating frame clock, and
        // onFinish does nothing.
        timer = new CountDownTimer(3600_000, 1) {

            @Override
            public void onTick(long l) {
                if (playerImageUrl == null) {
                    for (int i = 0; i < loaders.size(); i++) {
                        ImageView loader = loaders.get(i);
                        // Each tick moves an icon up by h/200. An icon leaving at -h re-enters one
                        // slot below the lowest icon, at the bottom of the eight-slot ring, so the
                        // gaps stay even.
                        loader.setTranslationY(loader.getTranslationY() - (height / 200));
                        if (loader.getTranslationY() <= -height) {
                            loader.setTranslationY(loader.getTranslationY() + loaders.size() * height);
                        }
                    }
                } else {
                    if (!isMatchFound) {
                        isMatchFound = true;
                        int correctIdx = 0;
                        for (int i = 0; i < loaders.size(); i++) {
                            ImageView loader = loaders.get(i);
                            // Picks the first icon whose offset lies in (h, 2.25h], and keeps
                            // index 0 if none does. With h = 90px, an icon at 150px qualifies and
                            // one at 90px does not.
                            if (loader.getTranslationY() > height * 1 &&
                                    loader.getTranslationY() <= height * 2.25) {
                                correctIdx = i;
                                break;
                            }

                        }
                        for (int i = 0; i < loaders.size(); i++) {
                            // If the chosen path names one of the eight stock icons and that icon
                            // is not in the chosen slot, it is swapped for the ninth stock icon,
                            // so the same face is not shown twice.
                            if (("player_icons/icon" + (i + 1) + ".png").equals(playerImageUrl)) {
                                if (correctIdx != i) {
                                    loaders.get(i).setImageBitmap(
                                            SDKUiUtils.getBitmap(context, "player_icons/icon" + (loaders.size() + 1) + ".png"));
                                }
                                break;
                            }
                        }
                        loaders.get(correctIdx).setImageBitmap(SDKUiUtils.getBitmap(context, playerImageUrl));
                        isMatchFound = true;

                        // Passing the chosen icon's own offset makes finishAnim end with that icon
                        // at offset 0.
                        finishAnim(loaders, loaders.get(correctIdx).getTranslationY());
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Only stores the path, which the next timer tick acts on; a null value keeps the scroll
     * going.
     */
    public void onMatchFound(String playerImageUrl) {
        this.playerImageUrl = playerImageUrl;
    }

}
