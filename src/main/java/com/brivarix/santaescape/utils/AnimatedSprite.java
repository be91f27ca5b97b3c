/*
 * A scene2d actor that plays a frame animation on its own clock. The play and stop methods decide
 * whether draw advances that clock, and draw renders the last chosen frame either way, so a
 * stopped sprite freezes on its current frame.
 */
package com.brivarix.santaescape.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class AnimatedSprite extends Actor {
    private float          stateTime   = 0f;
    private Animation      animation;
    private TextureRegion  currentFrame;
    private boolean        state       = false;
    private boolean        looping;

    public AnimatedSprite(TextureRegion[] frames, float frameDuration, boolean looping) {
        this.looping = looping;
        // The actor's size comes from the first frame, so the frames array must not be empty.
        setWidth(frames[0].getRegionWidth());
        setHeight(frames[0].getRegionHeight());
        animation = new Animation(frameDuration, frames);
        currentFrame = animation.getKeyFrame(stateTime, looping);
    }

    public void play() {
        state = true;
    }

    public void stop() {
        state = false;
    }

    public void resetAnimation() {
        // The shown frame does not change here; the next draw while playing picks the frame for
        // time zero.
        stateTime = 0f;
    }

    public boolean isAnimationFinished() {
        return animation.isAnimationFinished(stateTime);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if (state) {
            stateTime += Gdx.graphics.getDeltaTime();
            currentFrame = animation.getKeyFrame(stateTime, looping);
        }
        batch.draw(currentFrame, getX(), getY());
    }
}
