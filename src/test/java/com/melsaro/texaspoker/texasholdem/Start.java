/*
 * Runs the app under Robolectric beside a GameServer on port 9933 and drives it from a text file
 * of calls. Each line that is not blank and does not start with # names a class with slashes, a
 * public static method and its arguments. call finds the method by name and argument count,
 * converts each word to its parameter type and invokes it. settle then runs pending work and
 * replays activities started for result before the next line is read.
 */
package com.melsaro.texaspoker.texasholdem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import gameserver.GameServer;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: with Robolectric as the host, starts AppActivity beside the game server stand-in on
 * 127.0.0.1:9933, then does the script engine's part for each call in the file that -Dcalls names
 * ("package/Class method arg ...", '' for an empty string).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Real time for socket replies to arrive before the main looper is drained.
     */
    private static final long NETWORK_PAUSE_MS = 300;

    @Test
    public void run() throws Exception {
        // Log output, including the script calls the bridge logs, is printed to the console.
        ShadowLog.stream = System.out;
        try (GameServer server = new GameServer(9933)) {
            AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
            System.out.println("started " + app.getClass().getName() + " in " + app.getPackageName());
            settle(app);
            for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example.calls")))) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // Splitting on runs of spaces means no argument can contain a space;
                // com/norvolio/dynamic/DynamicHelper installNewFeature rummy gives that class,
                // method installNewFeature and one argument.
                String[] words = line.split(" +");
                System.out.println("call " + line);
                System.out.println("  returned " + call(Class.forName(words[0].replace('/', '.')), words[1], words));
                settle(app);
            }
        }
    }

    private static Object call(Class<?> cls, String name, String[] words) throws Exception {
        for (Method m : cls.getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            // The first public method with this name and words.length - 2 parameters is used;
            // overloads with the same parameter count are not told apart.
            if (!m.getName().equals(name) || types.length != words.length - 2) {
                continue;
            }
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Splitting a trimmed line never yields an empty word, so '' is the only way to
                // pass an empty string.
                String word = words[i + 2].equals("''") ? "" : words[i + 2];
                // Only boolean, int and long are parsed; every other parameter type receives the
                // raw word, so true, 3 and x become Boolean.TRUE, 3 and "x".
                args[i] = types[i] == boolean.class ? (Object) Boolean.parseBoolean(word)
                        : types[i] == int.class ? (Object) Integer.parseInt(word)
                        : types[i] == long.class ? (Object) Long.parseLong(word) : word;
            }
            // The null target works only for static methods.
            return m.invoke(null, args);
        }
        throw new NoSuchMethodException(cls.getName() + "." + name);
    }

    /** Lets pending work run and hands the results of activities started for one back. */
    private static void settle(AppActivity app) throws Exception {
        Thread.sleep(NETWORK_PAUSE_MS);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started;
        // Each started child is run through setup, and its result code and intent are fed back to
        // the app. The looper is then drained again, since handling the result can queue more work
        // or start another activity.
        while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
            Class<? extends Activity> cls =
                    Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity child = Robolectric.buildActivity(cls, started.intent).setup().get();
            ShadowActivity shadow = shadowOf(child);
            shadowOf(app).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
