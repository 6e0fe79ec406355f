/*
 * Builds a seek bar from two quads under one parent: the full-width bar and a played part drawn
 * over it. setTime and setDuration store their value and redraw the played part only on a change,
 * rebuilding its quad at the new width and re-centring it so its left edge stays at the bar's left
 * end. glow and unglow only recolour the bar. getRatio turns a gaze direction into a seek position
 * by intersecting it with the controller plane.
 */
package com.sohu.vr.daxiang.video.vrplayviewhelmet.video;

import android.graphics.Color;

import org.gearvrf.GVRContext;
import org.gearvrf.GVRSceneObject;

/**
 * 进度条：控制面板上、按钮一行之上的横条，已播放的部分另有一段盖在上面，被注视时高亮。
 * Positions are in the controller's own (untilted) frame: the bar lies across x = -3.5..3.5 at
 * y = -0.2 on the controller's plane z = -8.
 */
public class Seekbar extends GVRSceneObject {

    private static final float WIDTH = 7f;
    private static final float HEIGHT = 0.2f;
    private static final float CENTER_Y = -0.2f;
    private static final float CENTER_Z = -8f;

    private static final int COLOR_BAR = Color.GRAY;
    private static final int COLOR_GLOW = Color.WHITE;
    private static final int COLOR_PLAYED = Color.rgb(48, 112, 208);

    private final GVRSceneObject bar;
    private final GVRSceneObject played;
    private int time = 0;
    private int duration = 0;

    public Seekbar(GVRContext gvrContext) {
        super(gvrContext);
        // Centred on x = 0, so the bar's ends are at -WIDTH/2 and WIDTH/2.
        bar = new GVRSceneObject(gvrContext, gvrContext.createQuad(WIDTH, HEIGHT));
        bar.getTransform().setPosition(0f, CENTER_Y, CENTER_Z);
        bar.getRenderData().setRenderingOrder(3001);
        bar.getRenderData().getMaterial().setColor(COLOR_BAR);
        addChildObject(bar);
        // 已播放部分在整条之上绘制
        played = new GVRSceneObject(gvrContext, gvrContext.createQuad(0f, HEIGHT));
        played.getRenderData().setRenderingOrder(3002);
        played.getRenderData().getMaterial().setColor(COLOR_PLAYED);
        addChildObject(played);
        showPlayed(gvrContext);
    }

    /**
     * 3 shows the bar to both eyes, 0 hides it.
     */
    public void setRenderMask(int renderMask) {
        bar.getRenderData().setRenderMask(renderMask);
        played.getRenderData().setRenderMask(renderMask);
    }

    /**
     * @param time the position in ms
     */
    public void setTime(GVRContext gvrContext, int time) {
        // Skipping unchanged values avoids building a new quad mesh on every repeated update.
        if (this.time != time) {
            this.time = time;
            showPlayed(gvrContext);
        }
    }

    /**
     * @param duration the length in ms; 0 or less for an unknown length, which shows nothing played
     */
    public void setDuration(GVRContext gvrContext, int duration) {
        if (this.duration != duration) {
            this.duration = duration;
            showPlayed(gvrContext);
        }
    }

    public void glow() {
        bar.getRenderData().getMaterial().setColor(COLOR_GLOW);
    }

    public void unglow() {
        bar.getRenderData().getMaterial().setColor(COLOR_BAR);
    }

    /**
     * Where the look-at direction meets the bar, as a share of its length from the left end
     * (0..1), or null when it passes beside the bar.
     *
     * @param lookAt the direction the viewer looks along, in the controller's own frame
     */
    public Float getRatio(float[] lookAt) {
        // A direction with z of zero or more runs along or away from the plane at z = -8, so it
        // never meets the plane in front of the viewer.
        if (lookAt[2] >= 0) {
            return null;
        }
        // 视线与控制面板所在平面的交点
        float scale = CENTER_Z / lookAt[2];
        float x = lookAt[0] * scale;
        float y = lookAt[1] * scale;
        // Both bounds are inclusive, so a gaze exactly on an edge still counts.
        if (Math.abs(y - CENTER_Y) > HEIGHT / 2 || Math.abs(x) > WIDTH / 2) {
            return null;
        }
        return (x + WIDTH / 2) / WIDTH;
    }

    /**
     * The played part runs from the bar's left end for time / duration of its length.
     */
    private void showPlayed(GVRContext gvrContext) {
        // The float cast avoids integer division; for example, time 30000 of duration 120000 gives
        // 0.25, a quad 1.75 wide centred at -3.5 + 0.875 = -2.625, which spans -3.5 to -1.75.
        // Clamping to 0..1 means a time past the end shows the full bar.
        float ratio = duration > 0 ? Math.max(0f, Math.min(1f, (float) time / duration)) : 0f;
        // A new mesh is made on every change rather than scaling the old one.
        played.getRenderData().setMesh(gvrContext.createQuad(WIDTH * ratio, HEIGHT));
        played.getTransform().setPosition(-WIDTH / 2 + WIDTH * ratio / 2, CENTER_Y, CENTER_Z);
    }
}
