/*
 * The start: launches MainActivity under Robolectric (the Android host here) against the stand-in
 * servers on 127.0.0.1 and plays the engine's part, delivering the JS messages of a session file
 * (one JSON object a line, named by -Dsession) one after another, each once the app has handled
 * the one before. Host prints every screen, toast and dialog; the engine stand-in prints every
 * message the app sends to JS. Run it as the README says.
 */
package standin;

import com.cyrelia.demoofzh.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameStart {
    private String splash = "";

    @Test
    public void run() throws Exception {
        Host host = new Host();
        MainActivity main = host.launch();
        printSplash(main);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("session")), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                host.js(line.trim());
                printSplash(main);
            }
        }
    }

    /** Prints the splash text whenever it changes. */
    private void printSplash(MainActivity main) {
        List<String> texts = new ArrayList<>();
        Host.texts(main.getWindow().getDecorView(), texts);
        String now = String.join(" | ", texts);
        if (!now.equals(splash)) {
            System.out.println("[splash] " + now);
            splash = now;
        }
    }
}
