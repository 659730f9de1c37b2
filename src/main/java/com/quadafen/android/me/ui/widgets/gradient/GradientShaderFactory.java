/*
 * Produces a shader that paints a vertical linear gradient with four stops, from the top to the
 * bottom of the height it is given. It can also wrap itself in a rectangular PaintDrawable. The
 * Builder collects the colors and stop positions and copies them into the factory when build is
 * called; stops that are never set are transparent at position 0. The drawable calls resize when
 * its size changes, which rebuilds the gradient for the new height.
 */
package com.quadafen.android.me.ui.widgets.gradient;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

/**
 * A {@link ShapeDrawable.ShaderFactory} which creates a vertical 4 color
 * gradient spanning the height of the shape.
 */
public class GradientShaderFactory extends ShapeDrawable.ShaderFactory {
    private float position0, position1, position2, position3;
    private int color0, color1, color2, color3;

    private GradientShaderFactory(Builder builder) {
        position0 = builder.position0;
        position1 = builder.position1;
        position2 = builder.position2;
        position3 = builder.position3;
        color0 = builder.color0;
        color1 = builder.color1;
        color2 = builder.color2;
        color3 = builder.color3;
    }

    @Override public Shader resize (int width, int height){
        // x stays at 0 at both ends, so color only varies vertically. Positions are fractions of
        // the height: for a height of 200, positions 0, 0.3, 0.7 and 1 put the stops at 0, 60, 140
        // and 200 px.
        return new LinearGradient(0, 0, 0, height,
                new int[] { color0, color1, color2, color3},
                new float[] { position0, position1, position2, position3},
                Shader.TileMode.REPEAT);
    }

    public static class Builder {
        private float position0 = 0, position1 = 0, position2 = 0, position3 = 0;
        private int color0 = Color.TRANSPARENT, color1 = Color.TRANSPARENT, color2 = Color.TRANSPARENT, color3 = Color.TRANSPARENT;

        public Builder setPosition0(float position0) {
            this.position0 = position0;
            return this;
        }

        public Builder setPosition1(float position1) {
            this.position1 = position1;
            return this;
        }

        public Builder setPosition2(float position2) {
            this.position2 = position2;
            return this;
        }

        public Builder setPosition3(float position3) {
            this.position3 = position3;
            return this;
        }

        public Builder setColor0(int color0) {
            this.color0 = color0;
            return this;
        }

        public Builder setColor1(int color1) {
            this.color1 = color1;
            return this;
        }

        public Builder setColor2(int color2) {
            this.color2 = color2;
            return this;
        }

        public Builder setColor3(int color3) {
            this.color3 = color3;
            return this;
        }

        public GradientShaderFactory build() {
            return new GradientShaderFactory(this);
        }
    }

    /**
     * The drawable keeps this factory, whose values were copied at build time, so later Builder
     * calls do not change it.
     */
    public Drawable toDrawable() {
        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());
        paintDrawable.setShaderFactory(this);

        return paintDrawable;
    }
}
