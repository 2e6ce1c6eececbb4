/*
 * Robolectric tests of the game engine library. They cover the game loop thread's start, pause,
 * resume and stop, how a scene sizes itself and keeps its scroll in range, and sprite frames,
 * collision, flips and spin. They also check that audio calls reach the right SoundPool stream and
 * that touch moves are detected. Each test gets a real activity's Game view through
 * InternetBoosterTest.launch and reads drawing through RecordingCanvas. Background work is awaited
 * with InternetBoosterTest.settle, which also runs what was posted to the main looper.
 */
package calnono.internetbooster;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import calnono.internetbooster.lib.ssAudio;
import calnono.internetbooster.lib.ssGameThread;
import calnono.internetbooster.lib.ssScene;
import calnono.internetbooster.lib.ssSprite;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSoundPool.Playback;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EngineTest
{
    /**
     * Each call builds and resumes a new InternetBooster activity, so every test starts from a
     * fresh Game.
     */
    static Game game()
    {
        return InternetBoosterTest.launch().get().game_view;
    }

    /**
     * Takes the starting count before waiting, so only posts made after the call count; with 3
     * posts so far and more = 10 it waits for 13. settle gives up silently after about 5 s, so the
     * assertion turns a stalled loop into a failure.
     */
    static void waitFor(AtomicInteger posts, int more) throws InterruptedException
    {
        int from = posts.get();
        InternetBoosterTest.settle(() -> posts.get() >= from + more);
        assertTrue("no pass was posted", posts.get() >= from + more);
    }

    @Test
    public void gameLoopRunsPausesResumesAndStops() throws Exception
    {
        Game game = game();
        // The assertion right after surfaceDestroyed needs that call to have ended the thread
        // before it returns.
        game.surfaceCreated(game.getHolder());
        assertTrue(game.game_thread.isAlive());
        game.surfaceDestroyed(game.getHolder());
        assertFalse(game.game_thread.isAlive());

        // A holder whose canvas is a bitmap's, as a real surface gives
        RecordingCanvas canvas = new RecordingCanvas();
        AtomicInteger posts = new AtomicInteger();
        // lockCanvas hands out the recording canvas and each unlockCanvasAndPost counts one
        // finished pass; every other SurfaceHolder method returns null.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
            new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> {
                if (method.getName().equals("lockCanvas")) return canvas;
                if (method.getName().equals("unlockCanvasAndPost")) posts.incrementAndGet();
                return null;
            });
        // With dangle 1, each run() adds 1 to angle, so angle counts the passes that ran.
        ssSprite spinner = new SceneItem(game, R.drawable.icon, 0, 1, 0, 0);
        spinner.dangle = 1;
        game.scenes.get(0).addSprite(spinner);
        // The new thread is bound to the proxy holder; setRunning(true) comes before start() so
        // the loop does not end at once.
        game.game_thread = new ssGameThread(holder, game);
        game.game_thread.setRunning(true);
        game.game_thread.start();
        waitFor(posts, 1);

        game.game_thread.setPausing(true);
        // The 50 ms lets a pass already under way post before the count is taken; the next 300 ms
        // must then add none.
        Thread.sleep(50);
        int paused = posts.get();
        Thread.sleep(300);
        assertEquals(paused, posts.get());
        game.game_thread.setPausing(false);
        waitFor(posts, 10);

        game.game_thread.setPausing(true);
        // Stopping runs on its own thread with a 5 s join, so a loop that never exits fails the
        // assertion below instead of hanging the test.
        Thread stop = new Thread(() -> game.surfaceDestroyed(holder));
        stop.start();
        stop.join(5000);
        assertFalse(game.game_thread.isAlive());
        // each pass ran run() (one spin), then onDraw() (the scene's colour first), then posted
        assertEquals(posts.get(), (int) spinner.angle);
        assertEquals(posts.get(), Collections.frequency(canvas.drawn, Color.BLACK));
    }

    /**
     * The order matches the expected arrays below: width, height, x min, x max, x, y min, y max,
     * y.
     */
    static float[] sizeAndScroll(ssScene scene)
    {
        return new float[] { scene.scene_width, scene.scene_height, scene.scroll_min_x, scene.scroll_max_x,
            scene.scroll_x, scene.scroll_min_y, scene.scroll_max_y, scene.scroll_y };
    }

    @Test
    public void sceneSizesScrollRangeRunAndDraw()
    {
        Game game = game();
        // The view is laid out at 32 x 96 px because the scene takes its size and scroll range
        // from it.
        game.layout(0, 0, 32, 96);
        GameScene scene = new GameScene(game, R.drawable.icon, 1);
        float[] seen = new float[2];
        // run() reads the sprite's own scroll_x and scroll_y, which the scene's run() must have
        // filled in from its checked scroll.
        ssSprite first = new ssSprite(game, R.drawable.icon, 2, 0, 0)
        {
            @Override
            public void run()
            {
                seen[0] = scroll_x;
                seen[1] = scroll_y;
            }
        };
        ssSprite second = new SceneItem(game, R.drawable.icon, 0, 1, 0, 0);
        scene.addSprite(first);
        scene.addSprite(second);

        scene.surfaceCreated(ssScene.SCREEN_AREA);
        assertArrayEquals(new float[] { 32, 96, 0, 0, 0, 0, 0, 0 }, sizeAndScroll(scene), 0);
        // the 48 px background is wider than the view (1.5 views) and less tall (half a view)
        scene.surfaceCreated(ssScene.BACKGROUND_AREA);
        // Scroll is in view sizes. For x, (32 - 48) / 32 gives a range of -0.5..0, starting at the
        // midpoint, -0.25. For y, the 48 px image in a 96 px view is pinned at (96 - 48) / 2 / 96
        // = 0.25.
        assertArrayEquals(new float[] { 48, 48, -0.5f, 0, -0.25f, 0.25f, 0.25f, 0.25f }, sizeAndScroll(scene), 1e-6f);

        scene.scroll_x = 1;
        scene.scroll_y = -1;
        scene.run();
        // 1 is clamped to the x max of 0, and -1 to the fixed y of 0.25.
        assertArrayEquals(new float[] { 0, 0.25f }, seen, 0);
        scene.scroll_x = -1;
        scene.run();
        assertEquals(-0.5f, seen[0], 1e-6f);
        // With check_scroll off, the scene passes the scroll through unclamped.
        scene.check_scroll = false;
        scene.scroll_x = 1;
        scene.run();
        assertEquals(1, seen[0], 0);

        scene.bg_color = Color.BLUE;
        RecordingCanvas canvas = new RecordingCanvas();
        scene.draw(canvas);
        // Drawing order: the scene colour, then its background bitmap, then sprites in the order
        // they were added.
        assertEquals(Arrays.asList(Color.BLUE, scene.background.bitmap, first.frames.get(0), second.frames.get(0)),
                     canvas.drawn);
    }

    @Test
    public void spriteFramesCollisionPlacementFlipsAndSpin()
    {
        Game game = game();
        // The 48 x 48 icon is split into 4 frames of 48 / 4 = 12 px wide and the full 48 px high.
        ssSprite sprite = new ssSprite(game, R.drawable.icon, 4, 0.5f, 0.25f);
        assertEquals(4, sprite.frames.size());
        assertEquals(12, sprite.frames.get(3).getWidth());
        assertEquals(48, sprite.frames.get(3).getHeight());
        assertEquals(1, new SceneItem(game, R.drawable.icon, 0, 4, 0, 0).frames.size());

        // area-relative: x 0.5 and y 0.25 of a 256 x 128 area put the 12 x 48 frame at 128..140, 32..80
        sprite.setAreaXY(256, 128);
        // Both edges are inclusive: x 128..140 and y 32..80 hit, while 141 and 31 miss.
        assertTrue(sprite.checkCollision(128, 32));
        assertTrue(sprite.checkCollision(140, 80));
        assertFalse(sprite.checkCollision(141, 50));
        assertFalse(sprite.checkCollision(130, 31));
        // A disabled sprite never reports a hit, even inside its frame.
        sprite.enabled = false;
        assertFalse(sprite.checkCollision(130, 50));
        ssSprite absolute = new ssSprite(game, R.drawable.icon, 4, 10, 20)
        {
            {
                // The flag is set in the instance initializer, after ssSprite's constructor has
                // run. It makes 10 and 20 pixel positions, so the frame spans 10..22 and 20..68.
                useXYAbsolute = true;
            }
        };
        assertTrue(absolute.checkCollision(22, 68));
        assertFalse(absolute.checkCollision(23, 68));

        // a flip mirrors the 12 x 48 frame about its own far edge, in place
        RecordingCanvas canvas = new RecordingCanvas();
        // After HFlip, the frame's corner (0, 0) lands at 10 + 12 = 22 on x, and y stays at 20.
        absolute.HFlip();
        absolute.draw(canvas);
        float[] corner = { 0, 0 };
        canvas.last_matrix.mapPoints(corner);
        assertArrayEquals(new float[] { 22, 20 }, corner, 0);
        // VFlip is added on top of HFlip: (1, 1) maps to (22 - 1, 68 - 1), so both mirrors hold.
        absolute.VFlip();
        absolute.draw(canvas);
        corner = new float[] { 1, 1 };
        canvas.last_matrix.mapPoints(corner);
        assertArrayEquals(new float[] { 21, 67 }, corner, 0);

        // the spin turns the frame about its own centre
        absolute.dangle = 5;
        // Each run() adds dangle to angle: 5 + 5 = 10.
        absolute.run();
        absolute.run();
        assertEquals(10, absolute.angle, 0);
        absolute.draw(canvas);
        // The frame centre (6, 24) still maps to (10 + 6, 20 + 24) after rotating, so the turn is
        // about that centre; the tolerance absorbs float error.
        float[] centre = { 6, 24 };
        canvas.last_matrix.mapPoints(centre);
        assertArrayEquals(new float[] { 16, 44 }, centre, 1e-4f);
    }

    /** Robolectric's SoundPool, giving each play its own stream and listing what reaches a stream. */
    @Implements(SoundPool.class)
    public static class StreamsShadow extends ShadowSoundPool
    {
        /**
         * Static so the test can read it without reaching the shadow instance.
         */
        static List<String> calls = new ArrayList<>();
        /**
         * The count is per pool, so the stream ids of each new SoundPool start at 1.
         */
        int streams;

        @Override
        @Implementation
        protected int _play(int sound_id, float left, float right, int priority, int loop, float rate)
        {
            // super keeps Robolectric's playback record, which getResourcePlaybacks reads; the
            // return hands out streams 1, 2, and so on.
            super._play(sound_id, left, right, priority, loop, rate);
            return ++streams;
        }

        @Implementation
        protected void stop(int stream)
        {
            calls.add("stop " + stream);
        }

        @Implementation
        protected void setRate(int stream, float rate)
        {
            calls.add("rate " + stream + " " + rate);
        }

        @Implementation
        protected void setLoop(int stream, int loop)
        {
            calls.add("loop " + stream + " " + loop);
        }
    }

    @Test
    @Config(shadows = StreamsShadow.class)
    public void audioPlaysTheSoundOfAnIdAndReachesItsLastStream()
    {
        Game game = game();
        ssAudio audio = game.audio;
        // Sound id 1 is played twice, giving streams 1 and 2; the stop, rate and loop calls must
        // all reach stream 2, the latest.
        audio.playSound(1);
        audio.playLoopedSound(1, 1.5f);
        audio.stopSound(1);
        audio.setRate(1, 2);
        audio.setLoop(1, 0);

        // sound_pool is private to ssAudio, so it is read by reflection.
        SoundPool pool = ReflectionHelpers.getField(audio, "sound_pool");
        List<Playback> plays = shadowOf(pool).getResourcePlaybacks(R.raw.way);
        assertEquals(2, plays.size());
        assertEquals(0, plays.get(0).loop);
        assertEquals(1, plays.get(0).rate, 0);
        // A looped play passes loop -1, which SoundPool treats as endless, along with the rate it
        // was given.
        assertEquals(-1, plays.get(1).loop);
        assertEquals(1.5f, plays.get(1).rate, 0);
        assertEquals(Arrays.asList("stop 2", "rate 2 2.0", "loop 2 0"), StreamsShadow.calls);

        // stopping all, with fewer than four sounds, stops the stream of each id
        ssAudio three = new ssAudio(game.getContext(), 3);
        // This pool has its own shadow, so id 1's play gets stream 1; ids that were never played
        // stop stream 0.
        three.addSound(1, R.raw.way);
        three.playSound(1);
        StreamsShadow.calls.clear();
        three.stopSoundAll();
        assertEquals(Arrays.asList("stop 0", "stop 1", "stop 0"), StreamsShadow.calls);
    }

    static void touch(Game game, int action, float x, float y)
    {
        // The event has down and event times of 0 and no meta state.
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void touchMarksMovesOfMoreThan4Px()
    {
        Game game = game();
        touch(game, MotionEvent.ACTION_DOWN, 10, 10);
        // A move of 4 px on each axis is not marked, even though it covers about 5.7 px in a
        // straight line.
        touch(game, MotionEvent.ACTION_MOVE, 14, 6);
        assertFalse(game.isMoved);
        // 5 px on y from the down point marks a move.
        touch(game, MotionEvent.ACTION_MOVE, 10, 15);
        assertTrue(game.isMoved);
        // Lifting the finger clears the mark.
        touch(game, MotionEvent.ACTION_UP, 10, 15);
        assertFalse(game.isMoved);
    }
}
