/*
 * Checks how FilterChain forwards calls to the filters it is given. Recording subclasses Filter
 * and logs each size, texture unit and draw call into calls, so the test can assert the order the
 * chain uses. Sizes go to each filter in list order, then texture units, then one draw per filter:
 * the first draws into an intermediate frame buffer, and the last draws into the chain's output.
 * An empty list is refused at construction.
 */
package com.netease.vcloud.video.effect.vcloud.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VcloudFilterChainTest {
    private final List<String> calls = new ArrayList<>();

    private class Recording extends Filter {
        private final String name;

        Recording(String name) {
            this.name = name;
        }

        @Override
        public void onSizeChanged(int width, int height) {
            // super runs first so Filter's own size handling still happens; the log line is only
            // there for the test.
            super.onSizeChanged(width, height);
            calls.add(name + " size " + width + "x" + height);
        }

        @Override
        public void draw(int inputTexture, int outputFrameBuffer, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
            calls.add(name + " draws " + inputTexture + " into " + outputFrameBuffer);
        }

        @Override
        public void setTextureUnit(int textureUnit) {
            calls.add(name + " unit " + textureUnit);
        }
    }

    @Test
    public void eachFilterDrawsThePreviousPassAndTheLastDrawsIntoTheOutput() {
        FilterChain chain = new FilterChain(Arrays.asList(new Recording("a"), new Recording("b")));
        chain.onSizeChanged(64, 32);
        chain.setTextureUnit(3);
        // Recording ignores the vertex and texture buffers, so one empty eight-float buffer serves
        // as both.
        FloatBuffer quad = FloatBuffer.allocate(8);

        // 7 is the input texture and 9 the output frame buffer.
        chain.draw(7, 9, quad, quad);

        assertEquals(Arrays.asList("a size 64x32", "b size 64x32", "a unit 3", "b unit 3"), calls.subList(0, 4));
        // a draws into its pass's frame buffer, b reads that pass's texture
        assertTrue(calls.get(4).startsWith("a draws 7 into "));
        // The intermediate pass's ids aren't known here, so only prefixes and suffixes are
        // checked: a must not write to 9, and b must.
        assertFalse(calls.get(4).endsWith(" 9"));
        assertTrue(calls.get(5).startsWith("b draws ") && calls.get(5).endsWith(" into 9"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void anEmptyChainIsRefused() {
        new FilterChain(new ArrayList<>());
    }
}
